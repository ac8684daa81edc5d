// Stand-in for Firebase Instance ID (push cannot be had here): the push token of this app
// install, made once per process and made anew when the token is refreshed.
package com.google.firebase.iid;

import android.util.Log;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String TAG = "FirebaseInstanceId";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = "fcm-" + UUID.randomUUID();
            Log.i(TAG, "push token " + token);
        }
        return token;
    }

    /**
     * Drops the token, so the next getToken() makes a new one.
     */
    synchronized void refresh() {
        token = null;
    }
}
