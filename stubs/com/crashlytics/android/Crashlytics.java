// Stand-in for Fabric Crashlytics (crash reporting cannot be had here): what it is given is
// recorded in the log and goes nowhere else.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/**
 * Unlike Fabric Crashlytics, which attaches these to crash reports, each static method here writes
 * one logcat line, and build() keeps its kits only for toString().
 */
public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    private final Answers answers;
    private final CrashlyticsCore core;

    private Crashlytics(Answers answers, CrashlyticsCore core) {
        this.answers = answers;
        this.core = core;
    }

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "user identifier " + identifier);
    }

    public static void setString(String key, String value) {
        Log.i(TAG, "key " + key + "=" + value);
    }

    public static void log(String message) {
        Log.i(TAG, "log " + message);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "exception", throwable);
    }

    @Override
    public String toString() {
        return "Crashlytics{" + answers + ", " + core + "}";
    }

    public static class Builder {
        private Answers answers;
        private CrashlyticsCore core;

        public Builder answers(Answers answers) {
            this.answers = answers;
            return this;
        }

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(answers, core);
        }
    }
}
