/*
 * Turns the string key-value data of a push message into a typed object. parse reads the "type"
 * key and picks the matching subclass, which pulls its own keys from the same map. It then
 * attaches notification options decoded from the "notif_params" JSON. A missing type is treated as
 * "empty"; an unrecognised type returns null before the params step.
 */
package com.galtatix.wabi.phone_number.fcm.messages;

import com.google.gson.Gson;

import java.util.Map;

public class FCMData {

    String type;
    NotificationParams notificationParams;

    protected FCMData(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public NotificationParams getNotificationParams() {
        return notificationParams;
    }

    public static FCMData parse(Gson gson, Map<String, String> map) {
        String type = map.get("type");
        // An absent type falls back to a plain base instance rather than null, so a message with
        // no type can still deliver notif_params.
        if (type == null) type = "empty";

        FCMData data;
        switch (type) {
            case "empty":
                data = new FCMData("empty");
                break;
            case "wa_verification_code":
                data = new FCMDataWAVerifCode(map);
                break;
            case "user_update":
                data = new FCMDataUserUpdate(map);
                break;
            case "new_contact_requests":
                data = new FCMDataNewContactRequests(map);
                break;
            case "log_analytics_event":
                data = new FCMDataLogAnalyticsEvent(map);
                break;
            case "show_wa_code_feedback_dialog":
                data = new FCMDataShowWACodeFeedbackDialog(map);
                break;
            case "log_purchase_event":
                data = new FCMDataLogPurchaseEvent(gson, map);
                break;
            default:
                return null;
        }

        String paramsJson = map.get("notif_params");
        // Gson returns null for a null string, so a message without notif_params leaves
        // notificationParams null, and FCMNotification then substitutes
        // NotificationParams.DEFAULT.
        data.notificationParams = gson.fromJson(paramsJson, NotificationParams.class);
        return data;
    }
}
