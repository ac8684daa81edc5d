// Stand-in for Fabric Answers (analytics cannot be had here): each event it is given is
// recorded in the log and goes nowhere else.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        log(event);
    }

    public void logSignUp(SignUpEvent event) {
        log(event);
    }

    public void logLogin(LoginEvent event) {
        log(event);
    }

    public void logStartCheckout(StartCheckoutEvent event) {
        log(event);
    }

    public void logPurchase(PurchaseEvent event) {
        log(event);
    }

    public void logInvite(InviteEvent event) {
        log(event);
    }

    private static void log(AnswersEvent<?> event) {
        Log.i(TAG, "event " + event);
    }

    @Override
    public String toString() {
        return "Answers";
    }
}
