/*
 * Holds what the JSON reports about a number's provider: a Requirements object under requirements,
 * and the date_retrieved value kept as a plain string. Gson and Parceler both work directly on the
 * package-private fields.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class ProviderData {

    @SerializedName("requirements")
    Requirements requirements;

    @SerializedName("date_retrieved")
    String dateRetrieved;

    public Requirements getRequirements() {
        return requirements;
    }

    public String getDateRetrieved() {
        return dateRetrieved;
    }

    @Override
    public String toString() {
        return "ProviderData{" +
                "dateRetrieved='" + dateRetrieved + '\'' +
                ", requirements=" + requirements +
                '}';
    }
}
