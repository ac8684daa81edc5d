/*
 * Holds one page of contact requests as Gson maps it from the JSON keys contact_requests, has_more
 * and unread, and exposes the values read-only through getters.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.response;

import com.galtatix.wabi.phone_number.network.wabi.model.pojo.ContactRequest;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactRequestsResponse {
    @SerializedName(value = "contact_requests")
    private List<ContactRequest> contactRequests;

    @SerializedName(value = "has_more")
    private boolean hasMore;

    /**
     * Boxed, so it stays null when the JSON has no unread key.
     */
    @SerializedName(value = "unread")
    private Integer unread;

    public List<ContactRequest> getContactRequests() {
        return contactRequests;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public Integer getUnread() {
        return unread;
    }

    @Override
    public String toString() {
        // Leaves out the unread count.
        return "ContactRequestsResponse{" +
                "contact_requests = '" + contactRequests + '\'' +
                ",has_more = '" + hasMore + '\'' +
                "}";
    }
}
