/*
 * Holds the list of service compatibility values that Gson reads from the JSON key "services";
 * Parceler can write it to a Parcel.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Compatibility {

    @SerializedName(value = "services")
    List<ServiceCompatEnum> services;

    public List<ServiceCompatEnum> getServices() {
        return services;
    }

}
