/*
 * Keeps app-wide Wabi settings in the default SharedPreferences file: the FCM token, whether that
 * token has reached the server, and the last user data saved as JSON. Optional-valued entries go
 * through BasePrefs.getOptionalPreference, which returns an empty Optional when there is no value.
 */
package com.galtatix.wabi.phone_number.network.wabi.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.annimon.stream.Optional;
import com.galtatix.wabi.phone_number.network.wabi.model.response.UserResponse;
import com.galtatix.wabi.phone_number.prefs.utils.JsonConverterFactory;
import com.f2prateek.rx.preferences2.Preference;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

public class WabiPrefs extends BasePrefs {

    public WabiPrefs(Context context, JsonConverterFactory jsonConverterFactory, Gson gson) {
        super(context, jsonConverterFactory, gson);
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    public Preference<Optional<String>> getFcmToken() {
        // The fallback is Firebase's current token, read again each time this method is called.
        // When nothing is stored and Firebase has no token yet, the fallback is null, so reads
        // return an empty Optional.
        return getOptionalPreference("PREF_KEY_FCM_TOKEN", FirebaseInstanceId.getInstance().getToken(), String.class);
    }

    public Preference<Boolean> getSentFcmTokenToServer() {
        return getRxPreferences().getBoolean("PREF_KEY_SENT_FCM_TOKEN_TO_SERVER", false);
    }

    public Preference<Optional<UserResponse>> getLastUserData() {
        // Without a default, a read stays empty until a UserResponse has been saved under this
        // key.
        return getOptionalPreference("PREF_KEY_LAST_USER_DATA", UserResponse.class);
    }
}
