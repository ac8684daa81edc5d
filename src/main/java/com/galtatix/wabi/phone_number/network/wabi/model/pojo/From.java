/*
 * Describes the sender of a contact request: a phone number, plus a picture URL held in an
 * Optional, read from the JSON keys "phone_number" and "picture_url".
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.annimon.stream.Optional;
import com.google.gson.annotations.SerializedName;

public class From {

    @SerializedName(value = "phone_number")
    private String phoneNumber;

    @SerializedName(value = "picture_url")
    private Optional<String> pictureUrl;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Optional<String> getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public String toString() {
        return "From{" +
                "phoneNumber='" + phoneNumber + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                '}';
    }
}
