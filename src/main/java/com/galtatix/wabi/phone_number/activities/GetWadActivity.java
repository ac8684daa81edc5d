package com.galtatix.wabi.phone_number.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.base.BaseActivity;
import com.galtatix.wabi.phone_number.util.IntentUtils;
import com.galtatix.wabi.phone_number.util.StringUtils;

import jonathanfinerty.once.Once;

/**
 * The WhatsApp dialer: opens a WhatsApp Business chat with a typed number without saving it as a
 * contact. Opened from the drawer, or as a prompt (modal) from the account tab; the prompt has a
 * close button and, once shown, is not offered again.
 */
public class GetWadActivity extends BaseActivity {

    /**
     * Required launch extra.
     */
    boolean modal;

    private EditText phoneInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_wad);

        phoneInput = findViewById(R.id.wad_phone_input);
        findViewById(R.id.wad_open_chat_btn).setOnClickListener(v -> onOpenChatClicked());

        View closeButton = findViewById(R.id.wad_close_btn);
        if (modal) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(v -> {
                trackScreenEvent("close");
                finish();
            });
            // The account tab offers the prompt until this tag is recorded.
            Once.markDone("HAS_GET_WAD_SHOWN");
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    private void onOpenChatClicked() {
        String number = phoneInput.getText().toString().trim();
        if (StringUtils.isBlank(number)) {
            phoneInput.setError(getString(R.string.field_blank, getString(R.string.wad_phone_number)));
            return;
        }
        trackScreenEvent("open_chat");
        IntentUtils.openWhatsAppChat(asContext(), number, null);
    }

    @NonNull
    @Override
    public String getScreenKey() {
        return "get_wad";
    }
}
