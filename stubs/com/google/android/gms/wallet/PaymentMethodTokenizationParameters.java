// Stand-in for Google Pay's PaymentMethodTokenizationParameters (billing is not rebuilt here).
package com.google.android.gms.wallet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the tokenization type and gateway parameters in insertion order; unlike the Parcelable
 * Google Pay class, this stub cannot be parcelled.
 */
public final class PaymentMethodTokenizationParameters {

    final int tokenizationType;
    final Map<String, String> parameters;

    private PaymentMethodTokenizationParameters(int tokenizationType, Map<String, String> parameters) {
        this.tokenizationType = tokenizationType;
        this.parameters = parameters;
    }

    /** A new builder. */
    public static Builder a() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "PaymentMethodTokenizationParameters{type=" + tokenizationType + ", parameters=" + parameters.keySet() + "}";
    }

    public static final class Builder {
        private int tokenizationType;
        private final Map<String, String> parameters = new LinkedHashMap<>();

        /** The tokenization type. */
        public Builder a(int tokenizationType) {
            this.tokenizationType = tokenizationType;
            return this;
        }

        /** Adds a parameter for the gateway. */
        public Builder a(String name, String value) {
            parameters.put(name, value);
            return this;
        }

        public PaymentMethodTokenizationParameters a() {
            return new PaymentMethodTokenizationParameters(tokenizationType, new LinkedHashMap<>(parameters));
        }
    }
}
