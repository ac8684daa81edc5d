// Stand-in for Firebase Cloud Messaging's RemoteMessage (push cannot be had here): a push as it
// is delivered, a data map from a sender, with an optional notification part.
package com.google.firebase.messaging;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(String from, Map<String, String> data) {
        this(from, data, null);
    }

    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = notification;
    }

    /**
     * The sender.
     */
    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * The notification part, or null for a data-only message.
     */
    public Notification getNotification() {
        return notification;
    }

    @Override
    public String toString() {
        return "RemoteMessage{from=" + from + ", data=" + data + ", notification=" + notification + "}";
    }

    /**
     * The notification part of a push: localisation keys (resource names) with their arguments,
     * icon, sound, channel and link.
     */
    public static final class Notification {
        private final String titleLocKey;
        private final String[] titleLocArgs;
        private final String bodyLocKey;
        private final String[] bodyLocArgs;
        private final String icon;
        private final String sound;
        private final String channelId;
        private final Uri link;

        public Notification(String titleLocKey, String[] titleLocArgs, String bodyLocKey, String[] bodyLocArgs,
                            String icon, String sound, String channelId, Uri link) {
            this.titleLocKey = titleLocKey;
            this.titleLocArgs = titleLocArgs;
            this.bodyLocKey = bodyLocKey;
            this.bodyLocArgs = bodyLocArgs;
            this.icon = icon;
            this.sound = sound;
            this.channelId = channelId;
            this.link = link;
        }

        /** Title localisation key. */
        public String getTitleLocalizationKey() {
            return titleLocKey;
        }

        /** Title localisation arguments. */
        public String[] getTitleLocalizationArgs() {
            return titleLocArgs;
        }

        /** Body localisation key. */
        public String getBodyLocalizationKey() {
            return bodyLocKey;
        }

        /** Body localisation arguments. */
        public String[] getBodyLocalizationArgs() {
            return bodyLocArgs;
        }

        /** Icon name. */
        public String getIcon() {
            return icon;
        }

        /** Sound name. */
        public String getSound() {
            return sound;
        }

        /** Notification channel id. */
        public String getChannelId() {
            return channelId;
        }

        /** Link to open. */
        public Uri getLink() {
            return link;
        }

        @Override
        public String toString() {
            return "Notification{title=" + titleLocKey + ", body=" + bodyLocKey + ", channel=" + channelId + "}";
        }
    }
}
