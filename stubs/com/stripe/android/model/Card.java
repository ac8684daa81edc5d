// Stand-in for the Stripe SDK's Card (billing is not rebuilt here). The brand comes from the
// number's prefix; c() checks the number (length and Luhn), the expiry and the CVC locally.
package com.stripe.android.model;

import java.util.Calendar;

public class Card extends StripeJsonModel {

    public static final String AMERICAN_EXPRESS = "American Express";
    public static final String DISCOVER = "Discover";
    public static final String JCB = "JCB";
    public static final String DINERS_CLUB = "Diners Club";
    public static final String VISA = "Visa";
    public static final String MASTERCARD = "MasterCard";
    public static final String UNIONPAY = "UnionPay";
    public static final String UNKNOWN = "Unknown";

    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;
    private final String name;
    private final String addressLine1;
    private final String addressCity;
    private final String addressZip;
    private final String addressCountry;
    private final String addressState;
    private final String brand;
    private final String last4;

    private Card(Builder builder) {
        this.number = builder.number == null ? null : builder.number.replaceAll("[\\s-]", "");
        this.expMonth = builder.expMonth;
        this.expYear = builder.expYear;
        this.cvc = builder.cvc == null ? null : builder.cvc.trim();
        this.name = builder.name;
        this.addressLine1 = builder.addressLine1;
        this.addressCity = builder.addressCity;
        this.addressZip = builder.addressZip;
        this.addressCountry = builder.addressCountry;
        this.addressState = builder.addressState;
        this.brand = brandOf(this.number);
        this.last4 = this.number != null && this.number.length() >= 4
                ? this.number.substring(this.number.length() - 4) : this.number;
    }

    private Card(String brand, String last4) {
        this.number = null;
        this.expMonth = null;
        this.expYear = null;
        this.cvc = null;
        this.name = null;
        this.addressLine1 = null;
        this.addressCity = null;
        this.addressZip = null;
        this.addressCountry = null;
        this.addressState = null;
        this.brand = brand;
        this.last4 = last4;
    }

    static Card fromBrandAndLast4(String brand, String last4) {
        return new Card(brand, last4);
    }

    /**
     * Whether number, expiry and CVC make a usable card.
     */
    public boolean c() {
        return isNumberValid() && isExpiryValid() && isCvcValid();
    }

    /**
     * The card brand, e.g. "Visa".
     */
    public String r() {
        return brand;
    }

    /**
     * The last four digits of the number.
     */
    public String s() {
        return last4;
    }

    private boolean isNumberValid() {
        // Any brand passes here with 12 to 19 digits, and only American Express is held to one
        // length (15), unlike the Stripe SDK, which fixes a length for each brand and rejects an
        // Unknown brand; so a 13-digit number starting with 4 that passes the Luhn sum counts as
        // valid only in this stub.
        if (number == null || !number.matches("\\d{12,19}")) {
            return false;
        }
        if (AMERICAN_EXPRESS.equals(brand) && number.length() != 15) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    private boolean isExpiryValid() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) {
            return false;
        }
        int year = expYear < 100 ? 2000 + expYear : expYear;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        return year > thisYear || (year == thisYear && expMonth >= thisMonth);
    }

    private boolean isCvcValid() {
        if (cvc == null) {
            return false;
        }
        return AMERICAN_EXPRESS.equals(brand) ? cvc.matches("\\d{4}") : cvc.matches("\\d{3}");
    }

    private static String brandOf(String number) {
        if (number == null || number.isEmpty()) {
            return UNKNOWN;
        }
        if (number.startsWith("34") || number.startsWith("37")) {
            return AMERICAN_EXPRESS;
        }
        if (number.startsWith("4")) {
            return VISA;
        }
        int two = number.length() >= 2 ? Integer.parseInt(number.substring(0, 2)) : -1;
        int three = number.length() >= 3 ? Integer.parseInt(number.substring(0, 3)) : -1;
        int four = number.length() >= 4 ? Integer.parseInt(number.substring(0, 4)) : -1;
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
            return MASTERCARD;
        }
        if (four == 6011 || two == 65 || (three >= 644 && three <= 649)) {
            return DISCOVER;
        }
        if (two == 35) {
            return JCB;
        }
        if ((three >= 300 && three <= 305) || two == 36 || two == 38 || two == 39) {
            return DINERS_CLUB;
        }
        if (two == 62) {
            return UNIONPAY;
        }
        return UNKNOWN;
    }

    public static class Builder {
        private final String number;
        private final Integer expMonth;
        private final Integer expYear;
        private final String cvc;
        private String name;
        private String addressLine1;
        private String addressCity;
        private String addressZip;
        private String addressCountry;
        private String addressState;

        public Builder(String number, Integer expMonth, Integer expYear, String cvc) {
            this.number = number;
            this.expMonth = expMonth;
            this.expYear = expYear;
            this.cvc = cvc;
        }

        /** Cardholder name. */
        public Builder a(String name) {
            this.name = name;
            return this;
        }

        /** First address line. */
        public Builder b(String addressLine1) {
            this.addressLine1 = addressLine1;
            return this;
        }

        /** City. */
        public Builder e(String addressCity) {
            this.addressCity = addressCity;
            return this;
        }

        /** State or region. */
        public Builder f(String addressState) {
            this.addressState = addressState;
            return this;
        }

        /** Postal code. */
        public Builder g(String addressZip) {
            this.addressZip = addressZip;
            return this;
        }

        /** Country. */
        public Builder i(String addressCountry) {
            this.addressCountry = addressCountry;
            return this;
        }

        /** Builds the card. */
        public Card a() {
            return new Card(this);
        }
    }
}
