/*
 * Carries an analytics event request: the event name from "event_name" and every other data entry
 * as its parameters.
 */
package com.galtatix.wabi.phone_number.fcm.messages;

import java.util.HashMap;
import java.util.Map;

public class FCMDataLogAnalyticsEvent extends FCMData {

    String eventName;
    Map<String, String> params;

    public FCMDataLogAnalyticsEvent(Map<String, String> map) {
        super("log_analytics_event");
        this.eventName = map.get("event_name");

        // Copying before removing the two control keys leaves the caller's map intact; e.g.
        // {type=..., event_name=x, a=1} gives params {a=1}.
        this.params = new HashMap<>(map);
        this.params.remove("event_name");
        this.params.remove("type");
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
