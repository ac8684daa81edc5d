/*
 * Request body that Gson serializes into "contact_ids" and "deleted"; the values are kept as
 * given, and either may be null.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeleteContactRequestRequest {
    @SerializedName(value = "contact_ids")
    private List<String> contactIds;
    @SerializedName(value = "deleted")
    private Boolean deleted;

    public DeleteContactRequestRequest(List<String> contactIds, Boolean deleted) {
        this.contactIds = contactIds;
        this.deleted = deleted;
    }

    @Override
    public String toString() {
        // deleted is not included in this text.
        return "DeleteContactRequestRequest{" +
                "contactIds=" + contactIds +
                '}';
    }
}
