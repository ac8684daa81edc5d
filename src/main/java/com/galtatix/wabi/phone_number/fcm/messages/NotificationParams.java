/*
 * Display options for a notification, decoded by Gson from the show_foreground and auto_cancel
 * JSON keys.
 */
package com.galtatix.wabi.phone_number.fcm.messages;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationParams implements Serializable {

    /**
     * Used when a message sends no params: the notification is shown in the foreground and
     * auto-cancelled.
     */
    public static final NotificationParams DEFAULT = new NotificationParams(true, true);

    @SerializedName(value = "show_foreground")
    boolean showForeground;
    @SerializedName(value = "auto_cancel")
    boolean autoCancel;

    /**
     * Gson sets only the keys present after this constructor runs, so an absent key stays false;
     * e.g. {"auto_cancel":true} gives showForeground false.
     */
    public NotificationParams() {}

    public NotificationParams(boolean showForeground, boolean autoCancel) {
        this.showForeground = showForeground;
        this.autoCancel = autoCancel;
    }

    public boolean isShowForeground() {
        return showForeground;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }
}
