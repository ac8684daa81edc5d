/*
 * Marker for the show_wa_code_feedback_dialog type; the data map is accepted but no entry is read
 * from it.
 */
package com.galtatix.wabi.phone_number.fcm.messages;

import java.util.Map;

public class FCMDataShowWACodeFeedbackDialog extends FCMData {

    public FCMDataShowWACodeFeedbackDialog(Map<String, String> map) {
        super("show_wa_code_feedback_dialog");
    }
}
