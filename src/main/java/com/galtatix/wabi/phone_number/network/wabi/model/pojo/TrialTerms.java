/*
 * Holds an int number and a billing-required flag read by Gson; when a key is absent the field
 * keeps its default, 0 or false. setBillingRequired is the only mutator, and toString omits the
 * flag.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class TrialTerms {
    @SerializedName("number")
    int number;
    @SerializedName("billing_required")
    boolean billingRequired;

    public int getNumber() {
        return number;
    }

    public boolean isBillingRequired() {
        return billingRequired;
    }

    public void setBillingRequired(boolean billingRequired) {
        this.billingRequired = billingRequired;
    }

    @Override
    public String toString() {
        return "TrialTerms{" +
                "number = '" + number + '\'' +
                '}';
    }
}
