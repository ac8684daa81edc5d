// Stand-in for Google Pay's CardRequirements (billing is not rebuilt here).
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds accepted card networks in memory; unlike the Parcelable Google Pay class, this stub cannot
 * be parcelled.
 */
public final class CardRequirements {

    final List<Integer> allowedCardNetworks;

    private CardRequirements(List<Integer> allowedCardNetworks) {
        this.allowedCardNetworks = allowedCardNetworks;
    }

    /** A new builder. */
    public static Builder a() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "CardRequirements{allowedCardNetworks=" + allowedCardNetworks + "}";
    }

    public static final class Builder {
        private final List<Integer> allowedCardNetworks = new ArrayList<>();

        /** Adds the allowed card networks. */
        public Builder a(Collection<Integer> cardNetworks) {
            allowedCardNetworks.addAll(cardNetworks);
            return this;
        }

        public CardRequirements a() {
            return new CardRequirements(new ArrayList<>(allowedCardNetworks));
        }
    }
}
