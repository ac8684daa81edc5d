/*
 * Marker for the new_contact_requests type; the data map is accepted but nothing is read from it.
 */
package com.galtatix.wabi.phone_number.fcm.messages;

import java.util.Map;

public class FCMDataNewContactRequests extends FCMData {

    public FCMDataNewContactRequests(Map<String, String> map) {
        super("new_contact_requests");
    }
}
