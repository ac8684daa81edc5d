// Stand-in for the Stripe Android SDK client (billing is not rebuilt here).
// a(SourceParams) makes a card source locally from the entered card: brand from the number's
// prefix, last four digits and a fresh "src_" id. Nothing is sent anywhere and no charge is
// ever made here.
package com.stripe.android;

import android.content.Context;
import android.util.Log;

import com.stripe.android.model.Card;
import com.stripe.android.model.Source;
import com.stripe.android.model.SourceCardData;
import com.stripe.android.model.SourceParams;

import java.util.UUID;

public class Stripe {

    private static final String TAG = "Stripe";

    private final Context context;
    private final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        this.context = context.getApplicationContext();
        this.publishableKey = publishableKey;
    }

    /**
     * Creates a card source from the params, synchronously.
     */
    public Source a(SourceParams sourceParams) {
        Card card = sourceParams.getCard();
        String id = "src_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        Source source = new Source(id, new SourceCardData(card.r(), card.s()));
        Log.i(TAG, "created card source " + id + " (" + card.r() + " ending " + card.s() + ")");
        return source;
    }
}
