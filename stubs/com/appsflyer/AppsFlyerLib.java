// Stand-in for the AppsFlyer attribution SDK (cannot be had here): what it is given is recorded
// in the log and goes nowhere else.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * conversionListener would receive install-conversion data; none arrives here.
     */
    public void init(String devKey, Object conversionListener, Context context) {
        Log.i(TAG, "init");
    }

    public void enableUninstallTracking(String senderId) {
        Log.i(TAG, "uninstall tracking with sender " + senderId);
    }

    public void setCurrencyCode(String currencyCode) {
        Log.i(TAG, "currency " + currencyCode);
    }

    public void startTracking(Application application) {
        Log.i(TAG, "tracking started");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "event " + eventName + " " + eventValues);
    }

    public void setCustomerUserId(String customerUserId) {
        Log.i(TAG, "customer user id " + customerUserId);
    }

    public void updateServerUninstallToken(Context context, String token) {
        Log.i(TAG, "uninstall token " + token);
    }
}
