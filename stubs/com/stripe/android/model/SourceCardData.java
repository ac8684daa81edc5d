// Stand-in for the Stripe SDK's card data of a source (billing is not rebuilt here).
package com.stripe.android.model;

public class SourceCardData extends StripeJsonModel {

    private final String brand;
    private final String last4;

    public SourceCardData(String brand, String last4) {
        this.brand = brand;
        this.last4 = last4;
    }

    /**
     * Last four digits of the card number.
     */
    public String c() {
        return last4;
    }

    /**
     * Card brand, e.g. "Visa".
     */
    public String d() {
        return brand;
    }
}
