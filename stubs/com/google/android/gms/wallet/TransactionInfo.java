// Stand-in for Google Pay's TransactionInfo (billing is not rebuilt here).
package com.google.android.gms.wallet;

/**
 * Holds price status, total price and currency code in memory; unlike the Parcelable Google Pay
 * class, this stub cannot be parcelled.
 */
public final class TransactionInfo {

    final int totalPriceStatus;
    final String totalPrice;
    final String currencyCode;

    private TransactionInfo(int totalPriceStatus, String totalPrice, String currencyCode) {
        this.totalPriceStatus = totalPriceStatus;
        this.totalPrice = totalPrice;
        this.currencyCode = currencyCode;
    }

    /** A new builder. */
    public static Builder a() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "TransactionInfo{" + totalPrice + " " + currencyCode + ", status=" + totalPriceStatus + "}";
    }

    public static final class Builder {
        private int totalPriceStatus;
        private String totalPrice;
        private String currencyCode;

        /** The total price status. */
        public Builder a(int totalPriceStatus) {
            this.totalPriceStatus = totalPriceStatus;
            return this;
        }

        /** The total price. */
        public Builder a(String totalPrice) {
            this.totalPrice = totalPrice;
            return this;
        }

        /** The currency code. */
        public Builder b(String currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        public TransactionInfo a() {
            return new TransactionInfo(totalPriceStatus, totalPrice, currencyCode);
        }
    }
}
