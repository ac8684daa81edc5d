// Stand-in for the Stripe SDK's SourceParams (billing is not rebuilt here).
package com.stripe.android.model;

public class SourceParams {

    private final Card card;

    private SourceParams(Card card) {
        this.card = card;
    }

    /**
     * Params for a card source.
     */
    public static SourceParams a(Card card) {
        return new SourceParams(card);
    }

    public Card getCard() {
        return card;
    }
}
