// Stand-in for Google Places' autocomplete screen (play-services-places cannot be had here).
// A plain screen, views built in code: the user types an address and taps OK; it finishes with
// RESULT_OK and a Place whose id carries that text (PlaceAutocomplete.getPlace(context, data) reads it).
// An empty address is refused on this screen. Back or Cancel finishes with RESULT_CANCELED.
// Started through PlaceAutocomplete.IntentBuilder.
package com.google.android.gms.location.places.ui;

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

public class PlaceAutocompleteActivity extends Activity {

    private EditText addressInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Search address");

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        String country = getIntent().getStringExtra(PlaceAutocomplete.EXTRA_COUNTRY);
        TextView title = new TextView(this);
        title.setText(country != null ? "Enter an address in " + country : "Enter an address");
        root.addView(title);

        addressInput = new EditText(this);
        addressInput.setHint("Street and number, city, postal code, country");
        addressInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        addressInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        addressInput.setOnEditorActionListener((v, actionId, event) -> {
            onOkClicked();
            return true;
        });
        root.addView(addressInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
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
        String address = addressInput.getText().toString().trim();
        if (address.isEmpty()) {
            addressInput.setError("Enter an address");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(PlaceAutocomplete.EXTRA_PLACE_ID, address));
        finish();
    }
}
