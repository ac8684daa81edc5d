// Stand-in for Google Pay's PaymentData (billing is not rebuilt here): the payment method token
// a payment returned.
package com.google.android.gms.wallet;

import android.content.Intent;

public final class PaymentData {

    private static final String EXTRA_TOKEN = "com.google.android.gms.wallet.PaymentData.token";

    private final PaymentMethodToken paymentMethodToken;

    PaymentData(PaymentMethodToken paymentMethodToken) {
        this.paymentMethodToken = paymentMethodToken;
    }

    /**
     * The payment data in a result Intent, or null when there is none.
     */
    public static PaymentData b(Intent data) {
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        return token == null ? null : new PaymentData(new PaymentMethodToken(token));
    }

    /**
     * The payment method token.
     */
    public PaymentMethodToken a() {
        return paymentMethodToken;
    }

    void writeTo(Intent data) {
        data.putExtra(EXTRA_TOKEN, paymentMethodToken.a());
    }
}
