package com.galtatix.wabi.phone_number.countrycodes.util;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.application.WabiApplication;
import com.galtatix.wabi.phone_number.countrycodes.model.CountryCode;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Country data for the pickers and lists: every region libphonenumber knows, with its dial code
 * and its English display name, and the flag drawable for a country.
 */
public final class CountryUtils {

    private static List<CountryCode> countryCodes;

    private CountryUtils() {
    }

    /**
     * All countries, sorted by name. Built once, on the first call, and shared afterwards.
     */
    @NonNull
    public static synchronized List<CountryCode> getCountryCodes(Context context) {
        if (countryCodes == null) {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(context.getApplicationContext());
            List<CountryCode> codes = new ArrayList<>();
            // Read from libphonenumber's calling-code table, which needs none of its per-region
            // metadata files. Calling codes of no country (the "001" entities) are left out.
            for (Integer callingCode : phoneNumberUtil.getSupportedCallingCodes()) {
                for (String isoCode : phoneNumberUtil.getRegionCodesForCountryCode(callingCode)) {
                    if (PhoneNumberUtil.REGION_CODE_FOR_NON_GEO_ENTITY.equals(isoCode)) {
                        continue;
                    }
                    // English names, so a name compared in code (e.g. "United States") does not
                    // depend on the device language.
                    String name = new Locale("", isoCode).getDisplayCountry(Locale.ENGLISH);
                    codes.add(new CountryCode(isoCode, String.valueOf(callingCode), name));
                }
            }
            Collections.sort(codes, (o1, o2) -> o1.getName().compareToIgnoreCase(o2.getName()));
            countryCodes = Collections.unmodifiableList(codes);
        }
        return countryCodes;
    }

    /**
     * The country with this two-letter ISO code, in any case; null for a null or unknown code.
     */
    @Nullable
    public static CountryCode findCountryByCode(Context context, @Nullable String isoCode) {
        if (isoCode == null) {
            return null;
        }
        for (CountryCode countryCode : getCountryCodes(context)) {
            if (countryCode.getIsoCode().equalsIgnoreCase(isoCode)) {
                return countryCode;
            }
        }
        return null;
    }

    /**
     * The drawable flag_&lt;iso in lower case&gt; (e.g. flag_us), or flag_placeholder for a null
     * country or one without a flag.
     */
    @DrawableRes
    public static int getFlagResource(@Nullable CountryCode countryCode) {
        if (countryCode == null) {
            return R.drawable.flag_placeholder;
        }
        Context context = WabiApplication.getAppContext();
        int resId = context.getResources().getIdentifier(
                "flag_" + countryCode.getIsoCode().toLowerCase(Locale.US), "drawable", context.getPackageName());
        return resId != 0 ? resId : R.drawable.flag_placeholder;
    }
}
