/*
 * Drives the media-style foreground notification for one recording played by MusicService, and
 * turns taps on its buttons back into transport commands. The constructor binds a
 * MediaControllerCompat to the service's session token and builds one broadcast PendingIntent per
 * button. start reads the controller's metadata and playback state, posts the notification, and
 * registers the controller callback and this receiver; stop undoes those steps. Controller
 * callbacks rebuild and re-post the notification under one fixed ID. onReceive maps each button
 * action to transport controls and analytics events, and sends a one-time "code played" report to
 * the server.
 */
package com.galtatix.wabi.phone_number.model.wa_verify.media_player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.app.NotificationCompat.MediaStyle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.analytics.AnalyticsHelper;
import com.galtatix.wabi.phone_number.model.wa_verify.media_player.model.RecordingItem;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.WAActivityStatusEnum;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.galtatix.wabi.phone_number.util.ResourceHelper;

import jonathanfinerty.once.Once;

import timber.log.Timber;

public class MediaNotificationManager extends BroadcastReceiver {

    /**
     * One fixed ID is shared by startForeground, notify and cancel, so every rebuild replaces the
     * same notification.
     */
    private static final int NOTIFICATION_ID = 412;
    private static final int REQUEST_CODE = 100;

    /**
     * These strings are the Intent actions inside the PendingIntents and also the actions the
     * receiver filter accepts in start, so the two must match exactly.
     */
    private static final String ACTION_PAUSE = "com.galtatix.wabi.model.wa_verify.media_player.pause";
    private static final String ACTION_PLAY = "com.galtatix.wabi.model.wa_verify.media_player.play";
    private static final String ACTION_PREV = "com.galtatix.wabi.model.wa_verify.media_player.prev";
    private static final String ACTION_NEXT = "com.galtatix.wabi.model.wa_verify.media_player.next";
    private static final String ACTION_STOP = "com.galtatix.wabi.model.wa_verify.media_player.stop";
    private static final String ACTION_OPEN_LINK = "com.galtatix.wabi.model.wa_verify.media_player.open_link";
    private static final String ACTION_STOP_CASTING = "com.galtatix.wabi.model.wa_verify.media_player.stop_cast";

    private final String channelId;
    private final MusicService service;
    private final int color;
    private final NotificationManager notificationManager;
    /**
     * All six PendingIntents share REQUEST_CODE but differ in Intent action, so Android keeps them
     * apart. FLAG_CANCEL_CURRENT replaces any earlier intent with the same action.
     */
    private final PendingIntent pauseIntent;
    private final PendingIntent playIntent;
    private final PendingIntent previousIntent;
    private final PendingIntent nextIntent;
    private final PendingIntent stopIntent;
    private final PendingIntent openLinkIntent;
    private final RecordingItem recordingItem;

    private final WabiService wabiService;

    /**
     * All three are set together by updateSessionToken whenever the token changes to a non-null
     * value.
     */
    private MediaSessionCompat.Token sessionToken;
    private MediaControllerCompat mediaController;
    private MediaControllerCompat.TransportControls transportControls;

    private PlaybackStateCompat playbackState;
    private MediaMetadataCompat metadata;

    /**
     * Guards start and stop, so repeated calls neither register twice nor unregister something
     * that was never registered.
     */
    private boolean started = false;

    public MediaNotificationManager(MusicService service,
                                    RecordingItem recordingItem,
                                    WabiService wabiService) throws RemoteException {
        this.wabiService = wabiService;
        channelId = service.getApplicationContext().getString(R.string.default_notification_channel_id);
        this.service = service;
        // Binds mediaController to the service's current token. The callback is not registered
        // here because started is still false.
        updateSessionToken();

        color = ResourceHelper.getThemeColor(this.service, R.attr.colorPrimary, Color.DKGRAY);

        notificationManager = (NotificationManager) this.service
                .getSystemService(Context.NOTIFICATION_SERVICE);

        String pkg = this.service.getPackageName();
        // setPackage limits each broadcast to this app's own package.
        pauseIntent = PendingIntent.getBroadcast(this.service, REQUEST_CODE,
                new Intent(ACTION_PAUSE).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        playIntent = PendingIntent.getBroadcast(this.service, REQUEST_CODE,
                new Intent(ACTION_PLAY).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        previousIntent = PendingIntent.getBroadcast(this.service, REQUEST_CODE,
                new Intent(ACTION_PREV).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        nextIntent = PendingIntent.getBroadcast(this.service, REQUEST_CODE,
                new Intent(ACTION_NEXT).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        stopIntent = PendingIntent.getBroadcast(this.service, REQUEST_CODE,
                new Intent(ACTION_STOP).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        openLinkIntent = PendingIntent.getBroadcast(this.service, REQUEST_CODE,
                new Intent(ACTION_OPEN_LINK).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);

        this.recordingItem = recordingItem;

        // Clears any notifications this app already shows before the first post.
        notificationManager.cancelAll();
    }

    /**
     * Posts the notification and starts tracking the session to keep it
     * updated.
     */
    public void start() {
        if (!started) {
            // The callback only reports changes made after it is registered, so the current values
            // are read here first.
            metadata = mediaController.getMetadata();
            playbackState = mediaController.getPlaybackState();

            // If metadata or playback state is missing, nothing is registered and started stays
            // false. A later start call, such as the one from MusicService's
            // onNotificationRequired, can then try again.
            Notification notification = buildNotification();
            if (notification != null) {
                mediaController.registerCallback(mediaCallback);
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_NEXT);
                filter.addAction(ACTION_PAUSE);
                filter.addAction(ACTION_PLAY);
                filter.addAction(ACTION_PREV);
                filter.addAction(ACTION_STOP);
                filter.addAction(ACTION_OPEN_LINK);
                service.registerReceiver(this, filter);

                // startForeground posts the notification and also keeps the service in the
                // foreground. started flips only after the callback, the receiver and the
                // foreground state are all in place.
                service.startForeground(NOTIFICATION_ID, notification);
                started = true;
            }
        }
    }

    /**
     * Removes the notification and stops tracking the session.
     */
    public void stop() {
        if (started) {
            // Cleared first, so a following start call can register everything again.
            started = false;
            mediaController.unregisterCallback(mediaCallback);
            try {
                notificationManager.cancel(NOTIFICATION_ID);
                service.unregisterReceiver(this);
            } catch (IllegalArgumentException ex) {
                // ignore if the receiver is not registered.
            }
            // Runs after the try, so the foreground state is dropped even when unregistering
            // fails; passing true also removes the notification.
            service.stopForeground(true);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        Timber.d("Received intent with action %s", action);
        // The code ID comes from the final recordingItem, so a different recording needs a new
        // manager.
        String codeId = recordingItem.getCodeId();

        switch (action) {
            case ACTION_PAUSE:
                AnalyticsHelper.getInstance(context).trackEvent("wa_verif_code_recording_pause");
                transportControls.pause();
                break;
            case ACTION_PLAY:
                AnalyticsHelper.getInstance(context).trackEvent("wa_verif_code_recording_play");
                transportControls.play();
                // Playing and opening the link both count as the code being played;
                // reportCodePlayed skips IDs that are already marked done.
                reportCodePlayed(codeId);
                break;
            case ACTION_NEXT:
                transportControls.skipToNext();
                break;
            // Restarts the same recording by pausing, seeking to 0 ms and playing again, instead
            // of moving to another item.
            case ACTION_PREV:
                AnalyticsHelper.getInstance(context).trackEvent("wa_verif_code_recording_prev");
                transportControls.pause();
                transportControls.seekTo(0);
                transportControls.play();
                break;
            case ACTION_STOP:
                AnalyticsHelper.getInstance(context).trackEvent("wa_verif_code_recording_close");
                // stop removes the notification and the registrations before stopSelf ends the
                // service.
                stop();
                service.stopSelf();
                break;
            // Opens the recording URL outside the app. FLAG_ACTIVITY_NEW_TASK is needed because
            // the activity is started from a service context.
            case ACTION_OPEN_LINK:
                AnalyticsHelper.getInstance(context).trackEvent("wa_verif_code_recording_open_link");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(recordingItem.getRecordingUrl()));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(browserIntent);
                reportCodePlayed(codeId);
                break;
            // Forwards a command to MusicService through an explicit start intent instead of
            // acting here.
            case ACTION_STOP_CASTING:
                Intent i = new Intent(context, MusicService.class);
                i.setAction("com.galtatix.wabi.model.wa_verify.media_player.ACTION_CMD");
                i.putExtra("CMD_NAME", "CMD_STOP_CASTING");
                service.startService(i);
                break;
            default:
                Timber.w("Unknown intent ignored. Action=%s", action);
        }
    }

    /**
     * The code ID is marked done only in the success handler, so a failed post is tried again on
     * the next play or link tap. A second tap that comes before the first response is not blocked
     * and posts again.
     */
    private void reportCodePlayed(String codeId) {
        // The key is built per code: for example, code ID 57 gives
        // SENT_PLAY_CODE_TO_SERVER_PREFIX_57.
        if (Once.beenDone("SENT_PLAY_CODE_TO_SERVER_PREFIX_" + codeId)) return;

        wabiService.postWhatsappActivity(codeId, WAActivityStatusEnum.CODE_PLAYED)
                .subscribe(() -> {
                    // Errors are only logged, and the key stays unmarked.
                    Once.markDone("SENT_PLAY_CODE_TO_SERVER_PREFIX_" + codeId);
                    Timber.d("Successfully updated server of code played, with codeId: %s", codeId);
                }, e -> Timber.e(e));
    }

    /**
     * Update the state based on a change on the session token. Called either when
     * we are running for the first time or when the media session owner has destroyed the session
     * (see {@link MediaControllerCompat.Callback#onSessionDestroyed()})
     */
    private void updateSessionToken() throws RemoteException {
        MediaSessionCompat.Token freshToken = service.getSessionToken();
        // True when a token appears, disappears or changes. An equal token leaves the controller
        // and its callback untouched.
        if (sessionToken == null && freshToken != null ||
                sessionToken != null && !sessionToken.equals(freshToken)) {
            // The old controller's callback is dropped before switching, so events from the
            // destroyed session stop reaching this manager.
            if (mediaController != null) {
                mediaController.unregisterCallback(mediaCallback);
            }
            sessionToken = freshToken;
            if (sessionToken != null) {
                mediaController = new MediaControllerCompat(service, sessionToken);
                transportControls = mediaController.getTransportControls();
                // Before start, the callback stays unregistered because start registers it itself;
                // registering it here too would double the callbacks.
                if (started) {
                    mediaController.registerCallback(mediaCallback);
                }
            }
        }
    }

    private Notification buildNotification() {
        Timber.d("updateNotificationMetadata. mMetadata=%s", metadata);
        // Title, text and buttons all need both values. Returning null tells start and the
        // callback to post nothing.
        if (metadata == null || playbackState == null) {
            return null;
        }

        MediaDescriptionCompat description = metadata.getDescription();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, channelId);
        addPlayPauseAction(builder);

        // The compact-view indexes point into the order in which actions are added: prev if
        // enabled, play/pause, next if enabled, Link, then Close. With no skip actions, 0 is
        // play/pause and 1 is Link. With previous enabled, 0 is previous and 1 is play/pause.
        NotificationCompat.Style style = new MediaStyle()
                .setShowActionsInCompactView(0, 1)
                .setShowCancelButton(true)
                .setCancelButtonIntent(stopIntent)
                .setMediaSession(sessionToken);
        // stopIntent serves the cancel button, dismissal and the Close action alike, so all three
        // arrive as ACTION_STOP.
        builder
                .setStyle(style)
                .setDeleteIntent(stopIntent)
                .setColor(color)
                .setSmallIcon(R.drawable.ic_stat_wabi_notif)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setOnlyAlertOnce(true)
                .addAction(R.drawable.baseline_close_white_24dp,
                        service.getString(R.string.close), stopIntent)
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setPriority(NotificationCompat.PRIORITY_MAX);

        // Called last, so the ongoing flag is applied on top of the finished builder setup.
        updatePlaybackState(builder);

        return builder.build();
    }

    /**
     * Actions are added in the order the compact view relies on. Previous and next appear only
     * when the playback state advertises them; Link is always added.
     */
    private int addPlayPauseAction(NotificationCompat.Builder builder) {
        Timber.d("updatePlayPauseAction");

        // If skip to previous action is enabled
        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
            builder.addAction(R.drawable.ic_skip_previous_white_24dp,
                    service.getString(R.string.label_previous), previousIntent);
        }

        String label;
        int icon;
        PendingIntent intent;
        // Only STATE_PLAYING shows Pause; paused, stopped, buffering or any other state shows
        // Play.
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            label = service.getString(R.string.label_pause);
            icon = R.drawable.uamp_ic_pause_white_24dp;
            intent = pauseIntent;
        } else {
            label = service.getString(R.string.label_play);
            icon = R.drawable.uamp_ic_play_arrow_white_24dp;
            intent = playIntent;
        }
        builder.addAction(new NotificationCompat.Action(icon, label, intent));

        // If skip to next action is enabled
        if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
            builder.addAction(R.drawable.ic_skip_next_white_24dp,
                    service.getString(R.string.label_next), nextIntent);
        }

        builder.addAction(R.drawable.baseline_link_white_24dp, "Link", openLinkIntent);

        return 0;
    }

    private void updatePlaybackState(NotificationCompat.Builder builder) {
        Timber.d("updateNotificationPlaybackState. mPlaybackState=%s", playbackState);
        // Inside start, started is still false when this runs. The first notification therefore
        // goes out without the ongoing flag, and only rebuilds from the callback set it.
        if (playbackState == null || !started) {
            Timber.d("updateNotificationPlaybackState. cancelling notification!");
            service.stopForeground(true);
            return;
        }
        // Ongoing is set only while the state is playing.
        builder.setOngoing(playbackState.getState() == PlaybackStateCompat.STATE_PLAYING);
    }

    // Receives callbacks from the MediaController, stores the new metadata and
    // playback state and updates the notification.
    private final MediaControllerCompat.Callback mediaCallback = new MediaControllerCompat.Callback() {
        // Each change rebuilds and re-posts under NOTIFICATION_ID, replacing the notification in
        // place. A null build leaves the previous notification showing.
        @Override
        public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
            playbackState = state;
            Timber.d("Received new playback state %s", state);
            Notification notification = buildNotification();
            if (notification != null) {
                notificationManager.notify(NOTIFICATION_ID, notification);
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat newMetadata) {
            // A null newMetadata makes buildNotification return null, so nothing is re-posted.
            metadata = newMetadata;
            Timber.d("Received new metadata %s", newMetadata);
            Notification notification = buildNotification();
            if (notification != null) {
                notificationManager.notify(NOTIFICATION_ID, notification);
            }
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            Timber.d("Session was destroyed, resetting to the new session token");
            try {
                // Rebinds to whatever token the service reports now; a failure while creating the
                // controller is only logged.
                updateSessionToken();
            } catch (RemoteException e) {
                Timber.e(e, "could not connect media controller");
            }
        }
    };
}
