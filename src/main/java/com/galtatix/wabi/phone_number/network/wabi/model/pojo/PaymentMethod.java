/*
 * Describes a saved payment method: name, brand, a token, a verify URL and a status. Gson maps it
 * from JSON and Parceler can write it to a Parcel. There is no no-argument constructor, so the
 * Parcel reader builds it with the three-argument one.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class PaymentMethod {

    public PaymentMethod(String name, String brand) {
        this.name = name;
        this.brand = brand;
    }

    @SerializedName(value = "name")
    String    name;

    public PaymentMethod(String name, String brand, String stripeToken) {
        this.name = name;
        this.brand = brand;
        this.stripeToken = stripeToken;
    }

    @SerializedName(value = "brand")
    String brand;

    @SerializedName(value = "stripe_token")
    String stripeToken;

    @SerializedName(value = "verify_url")
    String verifyUrl;

    @SerializedName(value = "status")
    PaymentMethodStatusEnum status;

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * A missing status counts as ACTIVE, so callers never get null; JSON without "status" reports
     * ACTIVE.
     */
    public PaymentMethodStatusEnum getStatus() {
        return status != null ? status : PaymentMethodStatusEnum.ACTIVE;
    }

    public String getVerifyUrl() {
        return verifyUrl;
    }

    @Override
    public String toString() {
        return "PaymentMethod{" +
                "name = '" + name + '\'' +
                "}";
    }
}
