package com.galtatix.wabi.phone_number.model.wa_verify.media_player;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.galtatix.wabi.phone_number.application.WabiApplication;
import com.galtatix.wabi.phone_number.model.wa_verify.media_player.model.MusicProvider;
import com.galtatix.wabi.phone_number.model.wa_verify.media_player.model.RecordingItem;
import com.galtatix.wabi.phone_number.model.wa_verify.media_player.playback.LocalPlayback;
import com.galtatix.wabi.phone_number.model.wa_verify.media_player.playback.PlaybackManager;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

import timber.log.Timber;

/**
 * Service that plays a recording item. It is started with an intent that carries the
 * recording to play, or with an ACTION_CMD intent carrying a command; other intents are
 * handed to {@link MediaButtonReceiver}.
 * <p>
 * This class implements {@link PlaybackManager.PlaybackServiceCallback} in order to be registered
 * to {@link PlaybackManager} events.
 * <p>
 * The service creates an instance of {@link PlaybackManager} with a {@link LocalPlayback},
 * a {@link MediaSessionCompat} and a {@link MediaNotificationManager}.
 */
public class MusicService extends MediaBrowserServiceCompat implements
        PlaybackManager.PlaybackServiceCallback {

    /**
     * Must match the action string MediaNotificationManager sends for stop-casting. Only CMD_PAUSE
     * is acted on here.
     */
    private static final String ACTION_CMD = "com.galtatix.wabi.model.wa_verify.media_player.ACTION_CMD";
    private static final String ACTION_PLAY_RECORDING_ITEM =
            "com.galtatix.wabi.model.wa_verify.media_player.ACTION_PLAY_RECORDING_ITEM";
    private static final String EXTRA_RECORDING_ITEM =
            "com.galtatix.wabi.model.wa_verify.media_player.EXTRA_RECORDING_ITEM";
    private static final String CMD_NAME = "CMD_NAME";
    private static final String CMD_PAUSE = "CMD_PAUSE";

    @Inject
    WabiService wabiService;

    private MusicProvider musicProvider;
    private PlaybackManager playbackManager;

    private MediaSessionCompat mediaSession;
    private MediaNotificationManager notificationManager;
    private RecordingItem recordingItem;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("onCreate");

        musicProvider = new MusicProvider(this);

        injectDependencies();
    }

    /**
     * Fills wabiService, which startPlayback() later passes to MediaNotificationManager, so this
     * must run first.
     */
    private void injectDependencies() {
        WabiApplication.get(this).getComponent().injectMusicService(this);
    }

    /**
     * Start up the audio player by creating the playback and the media session,
     * then show the notification.
     */
    private void startPlayback() {
        // A recording already playing is stopped, and its notification removed, before the new
        // one replaces it.
        if (playbackManager != null) {
            playbackManager.handleStopRequest(null);
        }
        if (notificationManager != null) {
            notificationManager.stop();
        }

        // musicProvider must already hold the recording set in onStartCommand, because its
        // metadata describes both the queue item and the session.
        LocalPlayback playback = new LocalPlayback(this, musicProvider);
        playbackManager = new PlaybackManager(this,
                new MediaSessionCompat.QueueItem(musicProvider.getMetadata().getDescription(), 0), playback);

        // One MediaSession serves every recording: the service takes its token only once.
        if (mediaSession == null) {
            mediaSession = new MediaSessionCompat(this, MusicService.class.getSimpleName());
            // The token must be set before MediaNotificationManager is constructed, since its
            // constructor reads it to build its controller.
            setSessionToken(mediaSession.getSessionToken());
        }
        mediaSession.setCallback(playbackManager.getSessionCallback());
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        mediaSession.setMetadata(musicProvider.getMetadata());
        playbackManager.updatePlaybackState(null);


        try {
            notificationManager = new MediaNotificationManager(this, recordingItem, wabiService);
            notificationManager.start();
        } catch (RemoteException e) {
            // Turns the checked exception into an unchecked one so a failed notification setup
            // ends onStartCommand instead of leaving playback without controls.
            throw new IllegalStateException("Could not create a MediaNotificationManager", e);
        }
    }


    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        // With START_STICKY the system may restart the service with a null intent, which is
        // ignored here.
        if (startIntent != null) {
            String action = startIntent.getAction();
            String command = startIntent.getStringExtra(CMD_NAME);
            if (ACTION_CMD.equals(action)) {
                if (CMD_PAUSE.equals(command)) {
                    playbackManager.handlePauseRequest();
                }
            } else if (ACTION_PLAY_RECORDING_ITEM.equals(action)) {
                // Each play intent replaces the recording and builds a new playback and
                // notification manager.
                recordingItem = Parcels.unwrap(startIntent.getParcelableExtra(
                        EXTRA_RECORDING_ITEM));
                musicProvider.setRecording(recordingItem);
                startPlayback();
            } else {
                // Try to handle the intent as a media button event wrapped by
                // MediaButtonReceiver
                MediaButtonReceiver.handleIntent(mediaSession, startIntent);
            }
        }
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removing the app's task stops the service, and onDestroy then releases playback, the
        // notification and the session.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");
        // The null checks cover a service destroyed before any recording was started.
        if (playbackManager != null) {
            playbackManager.handleStopRequest(null);
        }

        if (notificationManager != null) {
            notificationManager.stop();
        }

        if (mediaSession != null) {
            mediaSession.release();
        }
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid,
                                 Bundle rootHints) {
        Timber.d("OnGetRoot: clientPackageName=%s; clientUid=%s ; rootHints=%s",
                clientPackageName, clientUid, rootHints);
        // Returning null refuses every browser client, so playback is controlled only through the
        // session and the notification.
        return null;
    }

    @Override
    public void onLoadChildren(@NonNull String parentMediaId,
                               @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        Timber.d("OnLoadChildren: parentMediaId=%s", parentMediaId);
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        mediaItems.add(musicProvider.getMediaItem());

        result.sendResult(mediaItems);
    }

    /**
     * Callback method called from PlaybackManager whenever the music is about
     * to play.
     */
    @Override
    public void onPlaybackStart() {
        mediaSession.setActive(true);

        // Start the service explicitly so it keeps running after bound clients disconnect.
        startService(new Intent(getApplicationContext(), MusicService.class));
    }

    /**
     * Callback method called from PlaybackManager whenever the music stops playing.
     */
    @Override
    public void onPlaybackStop() {
        mediaSession.setActive(false);
    }

    /**
     * Callback method called from PlaybackManager when the media metadataItem or
     * the playback state has changed.
     */
    @Override
    public void onNotificationRequired() {
        // start() ignores repeat calls once started, so only the first request posts the
        // notification.
        notificationManager.start();
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat newState) {
        // Report the state to the media session.
        mediaSession.setPlaybackState(newState);

    }
}
