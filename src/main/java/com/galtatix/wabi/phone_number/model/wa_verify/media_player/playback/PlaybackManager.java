/*
 * Connects media session commands, a Playback engine and a service callback. Session commands
 * arrive through getSessionCallback and go to the handle request methods, which drive the playback
 * and tell the service. The playback reports back through the Callback methods, and each report
 * rebuilds a PlaybackStateCompat in updatePlaybackState for the service. One queue item, fixed at
 * construction, is what every play request plays.
 */
package com.galtatix.wabi.phone_number.model.wa_verify.media_player.playback;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import timber.log.Timber;

public class PlaybackManager implements Playback.Callback {

    private PlaybackServiceCallback serviceCallback;
    private MediaSessionCallback sessionCallback;
    private Playback playback;
    private MediaSessionCompat.QueueItem queueItem;

    public PlaybackManager(PlaybackServiceCallback serviceCallback, MediaSessionCompat.QueueItem queueItem, Playback playback) {
        this.serviceCallback = serviceCallback;
        this.sessionCallback = new MediaSessionCallback();
        this.playback = playback;
        // Registering here routes the playback's completion, status and error events into
        // onCompletion, onPlaybackStatusChanged and onError below.
        this.playback.setCallback(this);
        this.queueItem = queueItem;
    }

    /**
     * Handle a request to play music
     */
    public void handlePlayRequest() {
        Timber.d("handlePlayRequest: mState=" + playback.getState());

        // The service hears about the start before play is asked of the engine.
        serviceCallback.onPlaybackStart();

        playback.play(queueItem);
    }

    /**
     * Handle a request to pause music
     */
    public void handlePauseRequest() {
        Timber.d("handlePauseRequest: mState=" + playback.getState());

        // Pausing when not playing does nothing, so the service is told to stop only when playback
        // was actually paused.
        if (playback.isPlaying()) {
            playback.pause();
            serviceCallback.onPlaybackStop();
        }
    }

    /**
     * Handle a request to stop music
     *
     * @param withError Error message in case the stop has an unexpected cause. The error
     *                  message will be set in the PlaybackState and will be visible to
     *                  MediaController clients.
     */
    public void handleStopRequest(String withError) {
        Timber.d("handleStopRequest: mState=" + playback.getState() + " error=" + withError);

        // Order matters: the engine stops and notifies its listeners, then the service is told,
        // then the final state is published with the error if one was given.
        playback.stop(true);

        serviceCallback.onPlaybackStop();

        updatePlaybackState(withError);
    }

    public void updatePlaybackState(String error) {
        Timber.d("updatePlaybackState, playback state=" + playback.getState());
        // The position stays PLAYBACK_POSITION_UNKNOWN unless the playback reports that it is
        // connected.
        long position = PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
        if (playback != null && playback.isConnected()) {
            position = playback.getCurrentPosition();
        }

        //noinspection ResourceType
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(getAvailableActions());

        int state = playback.getState();

        //If there is an error message, send it to the playback state:
        if (error != null) {
            stateBuilder.setErrorMessage(error);
            // An error overrides the engine's state; for example, onError while playing publishes
            // STATE_ERROR with the message.
            state = PlaybackStateCompat.STATE_ERROR;
        }
        //noinspection ResourceType
        stateBuilder.setState(state, position, 1.0f, SystemClock.elapsedRealtime());

        // Set the activeQueueItemId if there is a queue item.
        if (queueItem != null) {
            // The queue id lets controller clients tell which item is active.
            stateBuilder.setActiveQueueItemId(queueItem.getQueueId());
        }

        serviceCallback.onPlaybackStateChanged(stateBuilder.build());

        // Only playing and paused states ask for a notification; an error or stopped state is
        // published without one.
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED) {
            serviceCallback.onNotificationRequired();
        }
    }

    /**
     * Play/pause and skip-to-previous are always offered; pause is added while playing and play
     * otherwise, so a paused engine offers PLAY_PAUSE, SKIP_TO_PREVIOUS and PLAY.
     */
    private long getAvailableActions() {
        long actions = PlaybackStateCompat.ACTION_PLAY_PAUSE |
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;

        if (playback.isPlaying()) {
            actions |= PlaybackStateCompat.ACTION_PAUSE;
        } else {
            actions |= PlaybackStateCompat.ACTION_PLAY;
        }
        return actions;
    }

    @Override
    public void onCompletion() {
        // Completion is handled as a stop without an error, so the engine stops, the service hears
        // onPlaybackStop and a final state is published.
        handleStopRequest(null);
    }

    @Override
    public void onPlaybackStatusChanged(int state) {
        // The state argument is not used; updatePlaybackState reads the current state from the
        // playback again.
        updatePlaybackState(null);
    }

    @Override
    public void onError(String error) {
        updatePlaybackState(error);
    }

    public interface PlaybackServiceCallback {
        void onPlaybackStart();

        void onPlaybackStateChanged(PlaybackStateCompat newState);

        void onPlaybackStop();

        void onNotificationRequired();
    }

    public MediaSessionCompat.Callback getSessionCallback() {
        return sessionCallback;
    }


    /**
     * Turns session transport commands into the handle request methods above.
     */
    private class MediaSessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onPlay() {
            Timber.d("play");
            handlePlayRequest();
        }

        @Override
        public void onSkipToQueueItem(long queueId) {
            Timber.d("OnSkipToQueueItem:" + queueId);
        }

        @Override
        public void onSeekTo(long position) {
            Timber.d("onSeekTo:" + position);
            playback.seekTo((int) position);
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            Timber.d("playFromMediaId mediaId:" + mediaId + "  extras=" + extras);
            // The mediaId is not used; the fixed queue item is played.
            handlePlayRequest();
        }

        @Override
        public void onPause() {
            Timber.d("pause. current state=" + playback.getState());
            handlePauseRequest();
        }

        @Override
        public void onStop() {
            Timber.d("stop. current state=" + playback.getState());
            handleStopRequest(null);
        }

        @Override
        public void onSkipToNext() {
            // With a single queue item, skipping in either direction just plays that item again.
            handlePlayRequest();
        }

        @Override
        public void onSkipToPrevious() {
            handlePlayRequest();
        }

        @Override
        public void onCustomAction(@NonNull String action, Bundle extras) {
            // Custom actions are only logged at error level and otherwise ignored.
            Timber.e("Unsupported action: " + action);
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            Timber.d("playFromSearch  query=" + query + " extras=" + extras);
        }
    }
}
