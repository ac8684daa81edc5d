/*
 * Marker for the user_update type; no entries are read from the data map.
 */
package com.galtatix.wabi.phone_number.fcm.messages;

import java.util.Map;

public class FCMDataUserUpdate extends FCMData {

    public FCMDataUserUpdate(Map<String, String> map) {
        super("user_update");
    }

}
