// Stand-in for Google Pay's IsReadyToPayRequest (billing is not rebuilt here).
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds allowed payment methods in memory; unlike the Parcelable Google Pay class, this stub
 * cannot be parcelled.
 */
public final class IsReadyToPayRequest {

    final List<Integer> allowedPaymentMethods;

    private IsReadyToPayRequest(List<Integer> allowedPaymentMethods) {
        this.allowedPaymentMethods = allowedPaymentMethods;
    }

    /** A new builder. */
    public static Builder a() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "IsReadyToPayRequest{allowedPaymentMethods=" + allowedPaymentMethods + "}";
    }

    public static final class Builder {
        private final List<Integer> allowedPaymentMethods = new ArrayList<>();

        /** Adds an allowed payment method. */
        public Builder a(int paymentMethod) {
            allowedPaymentMethods.add(paymentMethod);
            return this;
        }

        public IsReadyToPayRequest a() {
            return new IsReadyToPayRequest(new ArrayList<>(allowedPaymentMethods));
        }
    }
}
