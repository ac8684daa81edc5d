/*
 * JSON payload set only through the constructor and with no getters. Under Gson's default settings
 * a null payment method or a null trial flag is left out of the output.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.pojo;

import com.google.gson.annotations.SerializedName;

public class BillingUpdate
{
    @SerializedName("payment_method")
    private PaymentMethod paymentMethod;
    @SerializedName("activate_trial")
    private Boolean activateTrial;

    public BillingUpdate(PaymentMethod paymentMethod, Boolean activateTrial)
    {
        this.paymentMethod = paymentMethod;
        this.activateTrial = activateTrial;
    }
}
