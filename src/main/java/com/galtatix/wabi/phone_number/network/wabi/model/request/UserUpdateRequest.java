/*
 * Request body for a user update in which each constructor fills exactly one field, either the
 * push token or the billing data, and leaves the other null. Under Gson's default settings null
 * fields are left out, so the JSON carries only the part that was set.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.request;

import com.galtatix.wabi.phone_number.network.wabi.model.pojo.BillingUpdate;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PushToken;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserUpdateRequest {

    @Expose
    @SerializedName(value = "push_token")
    private PushToken pushToken;

    @SerializedName(value = "billing")
    private BillingUpdate billing;

    public UserUpdateRequest(PushToken pushToken) {
        this.pushToken = pushToken;
    }

    public UserUpdateRequest(BillingUpdate billing) {
        this.billing = billing;
    }

    @Override
    public String toString() {
        return "UserUpdateRequest{" +
                "pushToken=" + pushToken +
                ", billing=" + billing +
                '}';
    }
}
