/*
 * Request body for obtaining a virtual phone number from an offer. Gson writes the offer id, the
 * requested features, the address, and "mcc" and "mnc" from the country and network code strings.
 * Every value comes from the single constructor and is stored exactly as given, without any
 * checks.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.request;

import com.galtatix.wabi.phone_number.network.wabi.model.pojo.Address;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.RequestedFeatures;
import com.google.gson.annotations.SerializedName;

public class VirtualPhoneGetRequest {

    @SerializedName(value = "offer_id")
    String offerId;

    @SerializedName(value = "requested_features")
    private RequestedFeatures requestedFeatures;

    @SerializedName(value = "address")
    private Address address;

    @SerializedName(value = "mcc")
    String mobileCountryCode;

    @SerializedName(value = "mnc")
    String mobileNetworkCode;

    public VirtualPhoneGetRequest(String offerId, RequestedFeatures requestedFeatures, Address address, String mobileCountryCode, String mobileNetworkCode) {
        this.offerId = offerId;
        this.requestedFeatures = requestedFeatures;
        this.address = address;
        this.mobileCountryCode = mobileCountryCode;
        this.mobileNetworkCode = mobileNetworkCode;
    }

    @Override
    public String toString() {
        // mobileCountryCode and mobileNetworkCode are not included in this text.
        return "VirtualPhoneGetRequest{" +
                "offerId='" + offerId + '\'' +
                ", requestedFeatures=" + requestedFeatures +
                ", address=" + address +
                '}';
    }
}
