// Stand-in for the Stripe SDK's Source (billing is not rebuilt here): a card source made
// locally by the Stripe stand-in.
package com.stripe.android.model;

public class Source extends StripeJsonModel {

    private final String id;
    private final StripeJsonModel sourceTypeData;

    public Source(String id, StripeJsonModel sourceTypeData) {
        this.id = id;
        this.sourceTypeData = sourceTypeData;
    }

    /**
     * The data of the source's type; a SourceCardData for a card source.
     */
    public StripeJsonModel c() {
        return sourceTypeData;
    }

    /**
     * The source id ("src_...").
     */
    public String t() {
        return id;
    }
}
