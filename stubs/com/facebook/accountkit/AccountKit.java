// Stand-in for Facebook AccountKit (phone-number sign-in), which is not rebuilt here.
// The sign-in itself is the plain screen AccountKitLoginActivity: the user types a phone number
// and gets back an AccountKitLoginResult whose AccessToken is made from that number. The current
// token persists in shared preferences until logOut(). AccountKitInitProvider (declared in the
// manifest) hands this class the application context at process start so a stored token is read
// back after a restart.
package com.facebook.accountkit;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class AccountKit {

    private static final String TAG = "AccountKit";
    private static final String PREFS_NAME = "com.facebook.accountkit.stand_in";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    private static Context appContext;
    private static AccessToken currentAccessToken;
    private static boolean loaded;

    private AccountKit() {
    }

    /**
     * Takes the application context and forgets any token read before, so the next
     * getCurrentAccessToken() reads the stored one.
     */
    static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        currentAccessToken = null;
        loaded = false;
    }

    /**
     * The token of the signed-in user, or null when nobody is signed in.
     */
    public static synchronized AccessToken getCurrentAccessToken() {
        if (!loaded && appContext != null) {
            String token = prefs().getString(KEY_ACCESS_TOKEN, null);
            currentAccessToken = token != null ? new AccessToken(token) : null;
            loaded = true;
        }
        return currentAccessToken;
    }

    /**
     * Called by the login screen when the user confirmed a number.
     */
    static synchronized void logIn(Context context, AccessToken accessToken) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        currentAccessToken = accessToken;
        loaded = true;
        prefs().edit().putString(KEY_ACCESS_TOKEN, accessToken.getToken()).apply();
        Log.i(TAG, "logged in, token " + accessToken.getToken());
    }

    public static synchronized void logOut() {
        currentAccessToken = null;
        loaded = true;
        if (appContext != null) {
            prefs().edit().remove(KEY_ACCESS_TOKEN).apply();
        }
        Log.i(TAG, "logged out");
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
