// Stand-in for Google Pay's PaymentDataRequest (billing is not rebuilt here).
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the transaction, allowed payment methods, card requirements and tokenization settings in
 * memory; unlike the Parcelable Google Pay class, this stub cannot be parcelled.
 */
public final class PaymentDataRequest {

    final TransactionInfo transactionInfo;
    final List<Integer> allowedPaymentMethods;
    final CardRequirements cardRequirements;
    final PaymentMethodTokenizationParameters tokenizationParameters;

    private PaymentDataRequest(Builder builder) {
        this.transactionInfo = builder.transactionInfo;
        this.allowedPaymentMethods = new ArrayList<>(builder.allowedPaymentMethods);
        this.cardRequirements = builder.cardRequirements;
        this.tokenizationParameters = builder.tokenizationParameters;
    }

    /** A new builder. */
    public static Builder a() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "PaymentDataRequest{" + transactionInfo + ", allowedPaymentMethods=" + allowedPaymentMethods
                + ", " + cardRequirements + ", " + tokenizationParameters + "}";
    }

    public static final class Builder {
        private TransactionInfo transactionInfo;
        private final List<Integer> allowedPaymentMethods = new ArrayList<>();
        private CardRequirements cardRequirements;
        private PaymentMethodTokenizationParameters tokenizationParameters;

        /** The transaction (price and currency). */
        public Builder a(TransactionInfo transactionInfo) {
            this.transactionInfo = transactionInfo;
            return this;
        }

        /** Adds an allowed payment method. */
        public Builder a(int paymentMethod) {
            allowedPaymentMethods.add(paymentMethod);
            return this;
        }

        /** The accepted cards. */
        public Builder a(CardRequirements cardRequirements) {
            this.cardRequirements = cardRequirements;
            return this;
        }

        /** How the payment method is tokenized. */
        public Builder a(PaymentMethodTokenizationParameters tokenizationParameters) {
            this.tokenizationParameters = tokenizationParameters;
            return this;
        }

        public PaymentDataRequest a() {
            return new PaymentDataRequest(this);
        }
    }
}
