/*
 * Holds a user's optional payment method, read by Gson from "payment_method" and parcelled by
 * Parceler. The field starts empty, and clearing sets it back to empty rather than null.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.annimon.stream.Optional;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class UserBilling {
    @SerializedName(value = "payment_method")
    Optional<PaymentMethod> paymentMethod = Optional.empty();

    public Optional<PaymentMethod> getPaymentMethod() {
        return paymentMethod;
    }

    public void clearPaymentMethod() {
        // Resets to an empty Optional so getPaymentMethod never returns null after a clear.
        paymentMethod = Optional.empty();
    }

    @Override
    public String toString() {
        return "Response{" +
                "payment_method = '" + paymentMethod + '\'' +
                '}';
    }

}
