/*
 * Request body for updating contacts, which Gson serializes into "read", "folder" and
 * "contact_ids"; FolderEnum handles its own JSON form.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.request;

import com.galtatix.wabi.phone_number.network.wabi.model.pojo.FolderEnum;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateContactRequestRequest {
    @SerializedName(value = "read")
    private Boolean read;
    @SerializedName(value = "folder")
    private FolderEnum folder;
    @SerializedName(value = "contact_ids")
    private List<String> contactIds;

    /**
     * The parameter order (ids, folder, read) differs from the field order, so callers must pass
     * the arguments in the constructor's order.
     */
    public UpdateContactRequestRequest(List<String> contactIds, FolderEnum folder, Boolean read) {
        this.read = read;
        this.folder = folder;
        this.contactIds = contactIds;
    }

    @Override
    public String toString() {
        // The text is labelled "Response" and does not include read.
        return "Response{" +
                "folder = '" + folder + '\'' +
                ",contact_ids = '" + contactIds + '\'' +
                "}";
    }
}
