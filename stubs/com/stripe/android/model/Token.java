// Stand-in for the Stripe SDK's Token (billing is not rebuilt here): read from the token JSON a
// wallet returns, {"id": "tok_...", "card": {"brand": "Visa", "last4": "4242", ...}}.
package com.stripe.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Token extends StripeJsonModel {

    private final String id;
    private final Card card;

    private Token(String id, Card card) {
        this.id = id;
        this.card = card;
    }

    /**
     * Parses a token from its JSON; null when the text is not a token.
     */
    public static Token a(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            String id = object.optString("id", null);
            JSONObject cardObject = object.optJSONObject("card");
            if (id == null || cardObject == null) {
                return null;
            }
            Card card = Card.fromBrandAndLast4(cardObject.optString("brand", Card.UNKNOWN),
                    cardObject.optString("last4", ""));
            return new Token(id, card);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The tokenized card.
     */
    public Card a() {
        return card;
    }

    /**
     * The token id ("tok_...").
     */
    public String t() {
        return id;
    }
}
