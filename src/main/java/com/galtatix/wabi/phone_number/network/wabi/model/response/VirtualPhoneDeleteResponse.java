/*
 * Carries the id the server returns after a phone number delete, along with the base status and
 * error fields.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Delete phone number model
 */
public class VirtualPhoneDeleteResponse extends WBBaseResponse implements Serializable {
    @SerializedName(value = "id")
    private String id;

    public String getId() {
        return id;
    }
}
