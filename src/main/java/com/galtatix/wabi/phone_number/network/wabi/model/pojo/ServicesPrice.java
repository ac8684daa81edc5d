/*
 * Holds one Price that Gson reads from the JSON key "number" and that Parceler can parcel;
 * toString prints that price.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class ServicesPrice {
    @SerializedName("number")
    Price number;

    public Price getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return "Price{" +
                "number=" + number +
                '}';
    }
}
