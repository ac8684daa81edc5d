// Stand-in for card-form's CardForm (the served card-form 3.1.1 lacks the cardholder name and
// address parts and the address-pick listener the code calls): a form of text fields built in
// code: card number, expiration (MM/YY), CVV, postal code and, as extra fields, name on card,
// street, city, state and country. Which fields show is set by the *Required calls and
// extraFieldsRequired(boolean, listener) and applied by setup(activity). It checks the entries locally (card number length and Luhn check, an
// expiration month not past, CVV digits, non-empty name and address).
package com.braintreepayments.cardform.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardForm extends LinearLayout {

    /**
     * Told when the user taps the street field or the city field of the address part, so an
     * address can be picked instead of typed.
     */
    public interface AddressPickListener {
        void onStreetAddressClicked();

        void onCityClicked();
    }

    private static final Pattern EXPIRATION = Pattern.compile("^\\s*(\\d{1,2})\\s*/?\\s*(\\d{2}|\\d{4})\\s*$");

    private final EditText customerName;
    private final EditText cardNumber;
    private final EditText expiration;
    private final EditText cvv;
    private final EditText streetAddress;
    private final EditText city;
    private final EditText postal;
    private final EditText state;
    private final EditText country;

    private boolean cardRequired;
    private boolean expirationRequired;
    private boolean cvvRequired;
    private boolean postalCodeRequired;
    private boolean extraFieldsRequired;
    private AddressPickListener addressPickListener;
    private String actionLabel;

    public CardForm(Context context) {
        this(context, null);
    }

    public CardForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        customerName = addField("Name on card", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        cardNumber = addField("Card number", InputType.TYPE_CLASS_NUMBER);
        expiration = addField("Expiration (MM/YY)", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        cvv = addField("CVV", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        streetAddress = addField("Street address", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        city = addField("City", InputType.TYPE_CLASS_TEXT);
        postal = addField("Postal code", InputType.TYPE_CLASS_TEXT);
        state = addField("State / region", InputType.TYPE_CLASS_TEXT);
        country = addField("Country", InputType.TYPE_CLASS_TEXT);
    }

    private EditText addField(String hint, int inputType) {
        EditText field = new EditText(getContext());
        field.setHint(hint);
        field.setInputType(inputType);
        field.setSingleLine(true);
        field.setVisibility(GONE);
        addView(field, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return field;
    }

    public CardForm cardRequired(boolean required) {
        cardRequired = required;
        return this;
    }

    /** The label of the keyboard's action on the last field. */
    public CardForm actionLabel(String label) {
        actionLabel = label;
        return this;
    }

    public CardForm expirationRequired(boolean required) {
        expirationRequired = required;
        return this;
    }

    public CardForm cvvRequired(boolean required) {
        cvvRequired = required;
        return this;
    }

    public CardForm postalCodeRequired(boolean required) {
        postalCodeRequired = required;
        return this;
    }

    /**
     * Whether the extra fields are asked for (name on card, street, city, state and country),
     * and who is told when the user taps the street or city field (null for nobody; the fields
     * are then typed in).
     */
    public CardForm extraFieldsRequired(boolean required, AddressPickListener listener) {
        extraFieldsRequired = required;
        addressPickListener = listener;
        return this;
    }

    /**
     * Shows the fields asked for.
     */
    public void setup(Activity activity) {
        customerName.setVisibility(extraFieldsRequired ? VISIBLE : GONE);
        cardNumber.setVisibility(cardRequired ? VISIBLE : GONE);
        expiration.setVisibility(expirationRequired ? VISIBLE : GONE);
        cvv.setVisibility(cvvRequired ? VISIBLE : GONE);
        for (EditText field : addressFields()) {
            field.setVisibility(extraFieldsRequired ? VISIBLE : GONE);
        }
        postal.setVisibility(postalCodeRequired || extraFieldsRequired ? VISIBLE : GONE);
        setPickOnTap(streetAddress, addressPickListener == null ? null : v -> addressPickListener.onStreetAddressClicked());
        setPickOnTap(city, addressPickListener == null ? null : v -> addressPickListener.onCityClicked());

        List<EditText> visible = visibleFields();
        for (int i = 0; i < visible.size(); i++) {
            EditText field = visible.get(i);
            boolean last = i == visible.size() - 1;
            field.setImeOptions(last ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
            if (last && actionLabel != null) {
                field.setImeActionLabel(actionLabel, EditorInfo.IME_ACTION_DONE);
            }
        }
    }

    private static void setPickOnTap(EditText field, View.OnClickListener onTap) {
        // With a listener the field is filled by picking, so a tap opens the picker.
        field.setFocusable(onTap == null);
        field.setFocusableInTouchMode(onTap == null);
        field.setOnClickListener(onTap);
    }

    public void setCustomerNameIconDrawable(Drawable drawable) {
        setIcon(customerName, drawable);
    }

    public void setCardNumberIconDrawable(Drawable drawable) {
        setIcon(cardNumber, drawable);
    }

    public void setExpirationIconDrawable(Drawable drawable) {
        setIcon(expiration, drawable);
    }

    public void setCVVIconDrawable(Drawable drawable) {
        setIcon(cvv, drawable);
    }

    private static void setIcon(EditText field, Drawable drawable) {
        field.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        field.setCompoundDrawablePadding(field.getPaddingLeft());
    }

    /**
     * Whether every field asked for holds a valid entry.
     */
    public boolean isValid() {
        for (EditText field : visibleFields()) {
            if (errorOf(field) != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Marks each field asked for with its error, or clears it.
     */
    public void validate() {
        for (EditText field : visibleFields()) {
            field.setError(errorOf(field));
        }
    }

    /**
     * Fills the address fields.
     */
    public void setAddress(String streetAddress, String city, String postal, String country, String state) {
        this.streetAddress.setText(streetAddress);
        this.city.setText(city);
        this.postal.setText(postal);
        this.country.setText(country);
        this.state.setText(state);
        for (EditText field : addressFields()) {
            field.setError(null);
        }
        this.postal.setError(null);
    }

    public String getCardNumber() {
        return cardNumber.getText().toString().replaceAll("[\\s-]", "");
    }

    /** The month of the expiration, e.g. "07", or "" when it cannot be read. */
    public String getExpirationMonth() {
        Matcher matcher = EXPIRATION.matcher(expiration.getText().toString());
        return matcher.matches() ? matcher.group(1) : "";
    }

    /** The year of the expiration as typed ("27" or "2027"), or "" when it cannot be read. */
    public String getExpirationYear() {
        Matcher matcher = EXPIRATION.matcher(expiration.getText().toString());
        return matcher.matches() ? matcher.group(2) : "";
    }

    public String getCvv() {
        return cvv.getText().toString().trim();
    }

    public String getCustomerName() {
        return customerName.getText().toString().trim();
    }

    public String getStreetAddress() {
        return streetAddress.getText().toString().trim();
    }

    public String getCity() {
        return city.getText().toString().trim();
    }

    public String getPostal() {
        return postal.getText().toString().trim();
    }

    public String getCountry() {
        return country.getText().toString().trim();
    }

    public String getState() {
        return state.getText().toString().trim();
    }

    private List<EditText> addressFields() {
        List<EditText> fields = new ArrayList<>();
        fields.add(streetAddress);
        fields.add(city);
        fields.add(state);
        fields.add(country);
        return fields;
    }

    private List<EditText> visibleFields() {
        List<EditText> fields = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText && child.getVisibility() == VISIBLE) {
                fields.add((EditText) child);
            }
        }
        return fields;
    }

    /**
     * The error of a field's entry, or null when it is valid. The state is optional.
     */
    private String errorOf(EditText field) {
        if (field == cardNumber) {
            return isCardNumberValid(getCardNumber()) ? null : "Card number is invalid";
        }
        if (field == expiration) {
            return isExpirationValid() ? null : "Expiration date is invalid";
        }
        if (field == cvv) {
            boolean amex = getCardNumber().startsWith("34") || getCardNumber().startsWith("37");
            return getCvv().matches(amex ? "\\d{4}" : "\\d{3}") ? null : "CVV is invalid";
        }
        if (field == state) {
            return null;
        }
        return field.getText().toString().trim().isEmpty() ? "Required" : null;
    }

    private boolean isExpirationValid() {
        String monthText = getExpirationMonth();
        String yearText = getExpirationYear();
        if (monthText.isEmpty() || yearText.isEmpty()) {
            return false;
        }
        int month = Integer.parseInt(monthText);
        int year = Integer.parseInt(yearText);
        if (year < 100) {
            year += 2000;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        return month >= 1 && month <= 12 && (year > thisYear || (year == thisYear && month >= thisMonth));
    }

    private static boolean isCardNumberValid(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
