package com.galtatix.wabi.phone_number.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.base.BaseActivity;
import com.galtatix.wabi.phone_number.util.IntentUtils;

/**
 * Explains the click-to-chat widget for the user's website, whose visitors reach the user as
 * contact requests, and opens the website where it is set up.
 */
public class ChatWidgetActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_widget);

        findViewById(R.id.chat_widget_setup_btn).setOnClickListener(v -> {
            trackScreenEvent("setup");
            IntentUtils.openUrlInBrowser(asContext(), getString(R.string.wabi_website_url));
        });
    }

    @NonNull
    @Override
    public String getScreenKey() {
        return "chat_widget";
    }
}
