/*
 * Holds the address and identity requirements as two enum values mapped from the address and
 * identity JSON keys. Either may be null, and Requirements$$Parcelable keeps that null across
 * parceling.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Requirements {

    @SerializedName("address")
    AddressRequirementEnum addressRequirements;

    @SerializedName("identity")
    IdentityRequirementEnum identity;

    public IdentityRequirementEnum getIdentity() {
        return identity;
    }

    public AddressRequirementEnum getAddressRequirements() {
        return addressRequirements;
    }

    @Override
    public String toString() {
        return "Requirements{" +
                "addressRequirements=" + addressRequirements +
                ", identity='" + identity + '\'' +
                '}';
    }
}
