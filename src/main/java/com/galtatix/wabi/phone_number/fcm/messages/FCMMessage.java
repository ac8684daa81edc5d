/*
 * Wraps one incoming push message as an optional typed payload and an optional displayable
 * notification. The payload is parsed first because its notification options feed
 * FCMNotification.create. A payload of type "empty" is then dropped, so getData is empty both for
 * untyped messages and for unrecognised ones.
 */
package com.galtatix.wabi.phone_number.fcm.messages;

import android.content.Context;

import com.annimon.stream.Optional;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

public class FCMMessage {

    private Optional<FCMData> data;
    private Optional<FCMNotification> notification;

    public FCMMessage(Context context, Gson gson, RemoteMessage remoteMessage) {
        data = Optional.ofNullable(FCMData.parse(gson, remoteMessage.getData()));

        NotificationParams params = null;
        if (data.isPresent()) {
            params = data.get().getNotificationParams();
            // Params are read before the empty payload is discarded, so notif_params still apply
            // to a message that has no type.
            if (data.get().getType().equals("empty")) {
                data = Optional.empty();
            }
        }

        RemoteMessage.Notification rawNotification = remoteMessage.getNotification();
        notification = Optional.ofNullable(FCMNotification.create(context, rawNotification, params));
    }

    public Optional<FCMData> getData() {
        return data;
    }

    public Optional<FCMNotification> getNotification() {
        return notification;
    }
}
