/*
 * Reports whether the active network is connected or connecting, logging the state whenever the
 * answer is not a plain connected result.
 */
package com.galtatix.wabi.phone_number.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import timber.log.Timber;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null)
        {
            boolean isConnectedOrConnecting = netInfo.isConnectedOrConnecting();
            if (!isConnectedOrConnecting) {
                Timber.d("Network State: " + netInfo.getState().toString());
            }
            return isConnectedOrConnecting;
        }
        else
        {
            Timber.d("Network State: null");
            // With no active network info at all, the method still reports the network as
            // available and only logs a null state.
            return true;
        }
    }
}
