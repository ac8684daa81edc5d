// Stand-in for Google Pay / Wallet (billing is not rebuilt here). Google Pay answers "not ready
// to pay", so the app hides that option. Only a test's own call may make it ready
// (setReadyToPay(true)) or give it a payment token to return (setPaymentToken); a test that does
// so resets both afterwards (setReadyToPay(false), setPaymentToken(null)).
package com.google.android.gms.wallet;

import android.app.Activity;

public final class Wallet {

    private static boolean readyToPay;
    private static String paymentToken;

    private Wallet() {
    }

    /**
     * The payments client for an activity.
     */
    public static PaymentsClient a(Activity activity, WalletOptions options) {
        return new PaymentsClient(activity, options);
    }

    /** For tests only: makes the readiness check answer ready (true) or not ready (false). */
    public static synchronized void setReadyToPay(boolean ready) {
        readyToPay = ready;
    }

    /**
     * For tests only: the token JSON a payment returns, or null so a payment request fails.
     */
    public static synchronized void setPaymentToken(String tokenJson) {
        paymentToken = tokenJson;
    }

    static synchronized boolean isReadyToPay() {
        return readyToPay;
    }

    static synchronized String getPaymentToken() {
        return paymentToken;
    }

    public static final class WalletOptions {
        final int environment;

        private WalletOptions(int environment) {
            this.environment = environment;
        }

        @Override
        public String toString() {
            return "WalletOptions{environment=" + environment + "}";
        }

        public static final class Builder {
            private int environment;

            /** The wallet environment. */
            public Builder a(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions a() {
                return new WalletOptions(environment);
            }
        }
    }
}
