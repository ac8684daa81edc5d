package com.galtatix.wabi.phone_number.util.device;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.annimon.stream.Optional;

import java.util.Locale;

import io.reactivex.Single;

/**
 * Reads identifiers and network data from the device itself.
 */
public class DeviceUtils {

    /**
     * The locale the device's resources use, e.g. "en_US".
     */
    public static String getDeviceLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale.toString();
    }

    /**
     * The device's own id (Settings.Secure.ANDROID_ID), read when subscribed; empty when the device
     * has none.
     */
    public static Single<Optional<String>> getUniqueId(Context context) {
        final Context appContext = context.getApplicationContext();
        return Single.fromCallable(() -> Optional.ofNullable(
                Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID)));
    }

    /**
     * Throws IllegalStateException when the device has no telephony service.
     */
    public static CellularInfo getCellularInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            throw new IllegalStateException("No telephony service");
        }

        // The operator strings are MCC (3 digits) followed by MNC (2 or 3 digits).
        String simOperator = tm.getSimOperator();
        String mcc = null;
        String mnc = null;
        if (simOperator != null && simOperator.length() > 3) {
            mcc = simOperator.substring(0, 3);
            mnc = simOperator.substring(3);
        }

        String networkOperator = tm.getNetworkOperator();
        String networkMcc = null;
        String networkMnc = null;
        if (networkOperator != null && networkOperator.length() > 3) {
            networkMcc = networkOperator.substring(0, 3);
            networkMnc = networkOperator.substring(3);
        }
        return new CellularInfo(mcc, mnc, tm.getSimCountryIso(), networkMcc, networkMnc, mcc, mnc);
    }
}
