/*
 * Resolves a push notification's resource names into local resource ids and keeps the fields
 * needed to build a system notification. create drops messages that lack a notification or a title
 * key. The constructor then looks up the icon, title and body names among the app's drawable and
 * string resources. It also copies the localisation args, link and channel, and maps the sound
 * name to a ringtone URI. Missing display options fall back to NotificationParams.DEFAULT.
 */
package com.galtatix.wabi.phone_number.fcm.messages;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.util.StringUtils;
import com.google.firebase.messaging.RemoteMessage;

public class FCMNotification {

    private final NotificationParams params;

    @DrawableRes private Integer iconResId;
    @NonNull @StringRes private Integer titleResId;
    private String[] titleArgs;
    @Nullable @StringRes private Integer bodyResId;
    private String[] bodyArgs;
    private Uri link;
    private final String channelId;
    private Uri sound;

    public static FCMNotification create(Context context, RemoteMessage.Notification rawNotification, NotificationParams params) {
        // A notification is built only when a title key exists, which keeps titleResId from being
        // null.
        if (rawNotification == null || StringUtils.isBlank(rawNotification.getTitleLocalizationKey())) return null;
        else return new FCMNotification(context,rawNotification, params);
    }

    public FCMNotification(Context context, RemoteMessage.Notification notification, NotificationParams params) {
        this.params = params != null ? params : NotificationParams.DEFAULT;
        // The fallback icon is used only when no icon name was sent; a name that matches no
        // drawable gives 0, because getIdentifier returns 0 for unknown names.
        iconResId = resolveResourceOrDefault(context,"drawable",notification.getIcon(), R.drawable.ic_stat_wabi_notif);
        titleResId = resolveResource(context, "string", notification.getTitleLocalizationKey());
        titleArgs = notification.getTitleLocalizationArgs();
        // The body is optional, unlike the title: with no body key, bodyResId stays null.
        bodyResId = resolveResource(context, "string", notification.getBodyLocalizationKey());
        bodyArgs = notification.getBodyLocalizationArgs();
        link = notification.getLink();
        channelId = notification.getChannelId();
        sound = parseSound(notification.getSound());
    }

    /**
     * Only the literal name "default" maps to the system's default notification sound; any other
     * name, or none, yields null.
     */
    private Uri parseSound(String sound) {
        if (sound != null) {
            if (sound.equals("default")) {
                return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } else {
                return null;
            }
        } else return null;
    }

    private Integer resolveResource(Context context, String type, String name) {
        return resolveResourceOrDefault(context,type,name, null);
    }

    /**
     * Looks the name up among the app package's resources of the given type, e.g. "string" or
     * "drawable"; the default is returned only for a null name.
     */
    private Integer resolveResourceOrDefault(Context context, String type, String name, Integer defaultVal) {
        if (name != null) {
            return context.getResources().getIdentifier(name,type, context.getPackageName());
        } else {
            return defaultVal;
        }
    }

    public NotificationParams getParams() {
        return params;
    }

    public Integer getIconResId() {
        return iconResId;
    }

    @NonNull
    public Integer getTitleResId() {
        return titleResId;
    }

    public String[] getTitleArgs() {
        return titleArgs;
    }

    @Nullable
    public Integer getBodyResId() {
        return bodyResId;
    }

    public String[] getBodyArgs() {
        return bodyArgs;
    }

    public String getChannelId() {
        return channelId;
    }

    public Uri getSound() {
        return sound;
    }
}
