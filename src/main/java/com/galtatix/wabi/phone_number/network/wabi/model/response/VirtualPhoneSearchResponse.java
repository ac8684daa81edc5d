/*
 * Holds the list of offers returned by a phone number search, on top of the base status and error
 * fields.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.response;

import com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Phone search model
 */
public class VirtualPhoneSearchResponse extends WBBaseResponse implements Serializable {

    @SerializedName(value = "offers")
    private List<OffersItem> offers;

    public List<OffersItem> getOffers() {
        return offers;
    }

    @Override
    public String toString() {
        // The offers list is printed under the label phone_numbers.
        return "VirtualPhoneSearchResponse{" +
                "phone_numbers = '" + offers + '\'' +
                "}";
    }
}
