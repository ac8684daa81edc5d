/*
 * Wraps the single phone package the server returns under the package key, alongside the base
 * status and error fields, and exposes it through getPackage.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.response;

import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Get phone number model
 */
public class VirtualPhoneGetResponse extends WBBaseResponse implements Serializable {

    @SerializedName(value = "package")
    private PhonePackage phonePackage;

    public PhonePackage getPackage() {
        return phonePackage;
    }
}
