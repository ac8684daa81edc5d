// Stand-in for card-form's CardType (the served card-form 3.1.1 lacks forCardBrandName): the
// card brands, found by their brand name ("Visa", "MasterCard", "American Express", ...), each
// with its card-front icon from card-form's served resources.
package com.braintreepayments.cardform.utils;

import com.braintreepayments.cardform.R;

import java.util.Locale;

public enum CardType {
    VISA("Visa", R.drawable.bt_ic_visa),
    MASTERCARD("MasterCard", R.drawable.bt_ic_mastercard),
    AMEX("American Express", R.drawable.bt_ic_amex),
    DISCOVER("Discover", R.drawable.bt_ic_discover),
    JCB("JCB", R.drawable.bt_ic_jcb),
    DINERS_CLUB("Diners Club", R.drawable.bt_ic_diners_club),
    MAESTRO("Maestro", R.drawable.bt_ic_maestro),
    UNIONPAY("UnionPay", R.drawable.bt_ic_unionpay),
    UNKNOWN("Unknown", R.drawable.bt_ic_unknown);

    private final String brandName;
    private final int frontResource;

    CardType(String brandName, int frontResource) {
        this.brandName = brandName;
        this.frontResource = frontResource;
    }

    /**
     * The type of a brand name, compared without case, spaces or dashes ("Amex" also gives
     * AMEX); UNKNOWN for any other name or null.
     */
    public static CardType forCardBrandName(String brandName) {
        if (brandName == null) {
            return UNKNOWN;
        }
        String wanted = normalize(brandName);
        if ("amex".equals(wanted)) {
            return AMEX;
        }
        for (CardType type : values()) {
            if (normalize(type.brandName).equals(wanted)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * The drawable of the card's front for this brand.
     */
    public int getFrontResource() {
        return frontResource;
    }

    private static String normalize(String name) {
        return name.replaceAll("[\\s_-]", "").toLowerCase(Locale.US);
    }
}
