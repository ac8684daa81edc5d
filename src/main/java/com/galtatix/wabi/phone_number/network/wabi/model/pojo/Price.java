/*
 * Pairs an amount with a currency code and formats it for display with java.text currency
 * formatting, in the caller's locale or the default one.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.annotations.SerializedName;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import org.parceler.Parcel;

@Parcel
public class Price {
    @SerializedName("unit")
    String unit;

    @SerializedName("sum")
    float sum;

    public String getUnit() {
        return unit;
    }

    public float getSum() {
        return sum;
    }


    public String toFriendlyName() {
        return toFriendlyName(0);
    }

    public String toFriendlyName(int minimalFractionDigits) {
        return toFriendlyName(minimalFractionDigits, Locale.getDefault());
    }

    /**
     * unit is passed to Currency.getInstance, which throws for a string that is not an ISO 4217
     * code. The maximum is set after the minimum, so a minimum above 2 is pulled back to 2. With
     * unit USD and Locale.US, sum 5.5 gives $5.5 for a minimum of 0 and $5.50 for a minimum of 2,
     * and sum 1.239 rounds to $1.24.
     */
    public String toFriendlyName(int minimalFractionDigits, Locale locale) {


        NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(locale);
        currencyFormatter.setCurrency(Currency.getInstance(unit));
        currencyFormatter.setMinimumFractionDigits(minimalFractionDigits);
        currencyFormatter.setMaximumFractionDigits(2);

        return currencyFormatter.format(sum);
    }

    @Override
    public String toString() {
        return "Number{" +
                "unit = '" + unit + '\'' +
                ",sum = '" + sum + '\'' +
                "}";
    }
}
