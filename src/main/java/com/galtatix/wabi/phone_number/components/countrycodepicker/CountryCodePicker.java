package com.galtatix.wabi.phone_number.components.countrycodepicker;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;

import com.galtatix.wabi.phone_number.application.WabiApplication;
import com.galtatix.wabi.phone_number.countrycodes.model.CountryCode;
import com.galtatix.wabi.phone_number.countrycodes.util.CountryUtils;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

/**
 * A form field holding one country: it shows the country's flag, name and dial code, and a tap
 * opens the country dialog to pick another. It injects itself when created from a layout.
 */
public class CountryCodePicker extends AppCompatTextView implements CountryCodeDialog.OnCountryCodeSelectedListener {

    PhoneNumberUtil phoneNumberUtil;

    @Nullable private CountryCode selectedCountry;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            WabiApplication.get(context).getComponent().injectCountryCodePicker(this);
        }
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(v -> {
            CountryCodeDialog dialog = new CountryCodeDialog(getContext(), this, CountryCodeDialog.Mode.USER_NUM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.show();
        });
    }

    /**
     * A null country clears the field.
     */
    public void setSelectedCountry(@Nullable CountryCode countryCode) {
        selectedCountry = countryCode;
        if (countryCode == null) {
            setText(null);
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }
        // The dial code comes from libphonenumber, e.g. "United States (+1)".
        int dialCode = phoneNumberUtil.getCountryCodeForRegion(countryCode.getIsoCode());
        setText(countryCode.getName() + " (+" + dialCode + ")");
        setCompoundDrawablesWithIntrinsicBounds(CountryUtils.getFlagResource(countryCode), 0, 0, 0);
    }

    /**
     * The selected country's two-letter ISO code, e.g. "US"; null while nothing is selected.
     */
    @Nullable
    public String getSelectedCountryNameCode() {
        return selectedCountry != null ? selectedCountry.getIsoCode() : null;
    }

    @Override
    public void onCountryCodeSelected(CountryCode code) {
        setSelectedCountry(code);
    }
}
