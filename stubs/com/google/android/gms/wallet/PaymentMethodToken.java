// Stand-in for Google Pay's PaymentMethodToken (billing is not rebuilt here).
package com.google.android.gms.wallet;

public final class PaymentMethodToken {

    private final String token;

    PaymentMethodToken(String token) {
        this.token = token;
    }

    /**
     * The token text (the gateway's token JSON).
     */
    public String a() {
        return token;
    }
}
