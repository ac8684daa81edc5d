/*
 * Finds the device country code from telephony data and formats phone numbers with libphonenumber.
 * The formatting methods choose national format when two numbers share a country calling code and
 * international format otherwise. Every result has surrounding whitespace trimmed and its spaces
 * turned into hyphens. Parsing runs with a null default region, so input parses only in
 * international form with a leading '+'; parse failures are swallowed and the fallback value is
 * used.
 */
package com.galtatix.wabi.phone_number.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.Locale;

public class PhoneUtils {

    /**
     * Returns the ISO 3166-1 alpha-2 country code equivalent.
     */
    public static String getCountryIso(Context context) {
        try {
            TelephonyManager teleMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //First attempt: use the SIM country
            String simCountry = teleMgr.getSimCountryIso();
            // Only a two-letter SIM code is trusted; it is uppercased with Locale.US so the result
            // does not depend on the device locale.
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available 
                return simCountry.toUpperCase(Locale.US);
            } else if (teleMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { //For CDMA we only rely on the SIM code
                //Second attempt: use the network country
                String networkCountry = teleMgr.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toUpperCase(Locale.US);
                }
            }
            // Reached when the SIM code is unusable and the phone is CDMA, or when the network
            // code is also unusable.
            return null;
        } catch (Exception e) {
            // Any exception, such as a missing telephony service, is reported the same way as
            // "unknown": null.
            return null;
        }
    }

    @NonNull
    public static String getCountryIsoOrDefault(Context context, @NonNull String defaultCountry) {
        String parsedCountry = getCountryIso(context);
        // A null from getCountryIso becomes defaultCountry, so the result is non-null whenever
        // defaultCountry is.
        return parsedCountry == null ? defaultCountry : parsedCountry;
    }


    public static String formatInternational(String phoneNumber, PhoneNumberUtil phoneNumberUtil) {
        try {
            // If parsing fails, for example because the number has no leading '+', the input
            // string is kept and only the space-to-hyphen rewrite applies.
            phoneNumber = phoneNumberUtil.format(phoneNumberUtil.parse(phoneNumber, null), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (Exception e) {
        }
        return phoneNumber.trim().replace(" ", "-");
    }

    /**
     * With relativeTo null, or either string unparsable, the input comes back unformatted apart
     * from trimming and hyphens.
     */
    public static String formatNumberRelativeTo(String phoneNumber, String relativeTo, PhoneNumberUtil phoneNumberUtil) {
        try {
            if (relativeTo != null) {
                Phonenumber.PhoneNumber relativePhoneNumber = phoneNumberUtil.parse(relativeTo, null);
                Phonenumber.PhoneNumber phoneNumberE164 = phoneNumberUtil.parse(phoneNumber, null);
                // Numbers sharing a country calling code with relativeTo are shown without that
                // code, in national form; all others keep it in international form.
                if (phoneNumberE164.getCountryCode() == relativePhoneNumber.getCountryCode()) {
                    phoneNumber = phoneNumberUtil.format(phoneNumberE164, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
                } else {
                    phoneNumber = phoneNumberUtil.format(phoneNumberE164, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                }
            }
        } catch (Exception e) {
        }
        return phoneNumber.trim().replace(" ", "-");
    }

    /**
     * Here region is parsed as a phone number, not as a region code; only its country calling code
     * is compared.
     */
    public static String formatNumberForRegion(Phonenumber.PhoneNumber phoneNumber, String region, PhoneNumberUtil phoneNumberUtil) {
        String formateNumber = null;
        try {
            if (region != null) {
                Phonenumber.PhoneNumber relativePhoneNumber = phoneNumberUtil.parse(region, null);
                if (phoneNumber.getCountryCode() == relativePhoneNumber.getCountryCode()) {
                    formateNumber = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
                }
            }
        } catch (Exception e) {
        }

        // Covers a null region, a parse failure and a different country code, so this method
        // always returns a formatted number.
        if (formateNumber == null) {
            formateNumber = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        }
        return formateNumber.trim().replace(" ", "-");
    }

}
