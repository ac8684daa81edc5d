// Stand-in for Facebook AccountKit's phone sign-in screen (sign-in is not rebuilt here).
// Use: startActivityForResult(new Intent(context, AccountKitLoginActivity.class), requestCode).
// The user types a phone number with its country code and taps OK. An empty number is refused
// on this screen. On OK the token made from the number becomes AccountKit's current token
// (stored until AccountKit.logOut()) and the screen finishes with RESULT_OK and an Intent whose
// extra AccountKitLoginResult.RESULT_KEY holds an AccountKitLoginResult (getAccessToken()).
// Back or Cancel finishes with RESULT_CANCELED. The views are built in code.
package com.facebook.accountkit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AccountKitLoginActivity extends Activity {

    private EditText phoneInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Sign in");

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("Enter your phone number");
        root.addView(title);

        phoneInput = new EditText(this);
        phoneInput.setHint("Phone number with country code, e.g. +1 555 123 4567");
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        phoneInput.setOnEditorActionListener((v, actionId, event) -> {
            onOkClicked();
            return true;
        });
        root.addView(phoneInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        buttons.addView(cancel);
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(v -> onOkClicked());
        buttons.addView(ok);
        root.addView(buttons);

        setContentView(root);
    }

    private void onOkClicked() {
        String digits = phoneInput.getText().toString().replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            phoneInput.setError("Enter your phone number");
            return;
        }
        AccessToken accessToken = AccessToken.forPhoneNumber(digits);
        AccountKit.logIn(this, accessToken);
        setResult(RESULT_OK, new Intent().putExtra(AccountKitLoginResult.RESULT_KEY,
                new AccountKitLoginResult(accessToken)));
        finish();
    }
}
