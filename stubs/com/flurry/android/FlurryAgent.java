// Stand-in for the Flurry analytics SDK (cannot be had here): what it is given is recorded in
// the log and goes nowhere else.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "Flurry";

    private FlurryAgent() {
    }

    /**
     * Logs an event with its parameters.
     */
    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "event " + eventId + " " + parameters);
    }

    /**
     * Sets the user id.
     */
    public static void setUserId(String userId) {
        Log.i(TAG, "user id " + userId);
    }

    public static void logPayment(String productName, String productId, int quantity, double price,
                                  String currency, String transactionId, Map<String, String> parameters) {
        Log.i(TAG, "payment " + quantity + " x " + productName + " (" + productId + ") " + price + " " + currency
                + ", transaction " + transactionId + " " + parameters);
    }

    public static class Builder {
        private boolean logEnabled;
        private boolean captureUncaughtExceptions;

        /** Whether Flurry writes its own log. */
        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        /** Whether Flurry reports uncaught exceptions. */
        public Builder withCaptureUncaughtExceptions(boolean captureUncaughtExceptions) {
            this.captureUncaughtExceptions = captureUncaughtExceptions;
            return this;
        }

        public void build(Context context, String apiKey) {
            Log.i(TAG, "started (log " + logEnabled + ", crash capture " + captureUncaughtExceptions + ")");
        }
    }
}
