/*
 * Plays one queue item at a time through a single MediaPlayer. play looks up the item's source URL
 * and builds a fresh player, and prepareAsync then leads to onPrepared, which seeks and starts.
 * The state field mirrors PlaybackStateCompat values, and setState reports every change to the
 * callback. currentPosition stands in for the player while there is none or while it is still
 * buffering. Errors release the player, set STATE_ERROR and are reported through onError.
 */
package com.galtatix.wabi.phone_number.model.wa_verify.media_player.playback;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.galtatix.wabi.phone_number.model.wa_verify.media_player.model.MusicProvider;

import java.io.IOException;

import timber.log.Timber;

/**
 * Plays the recording on the device with Android's MediaPlayer. The item's metadata comes from the
 * MusicProvider, and its "__SOURCE__" entry is the URL streamed.
 */
public class LocalPlayback implements Playback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String SOURCE_KEY = "__SOURCE__";

    private final Context context;
    private final MusicProvider musicProvider;

    /**
     * Null until play creates a player, and null again after releasePlayer; every use checks for
     * null first.
     */
    private MediaPlayer mediaPlayer;
    private Callback callback;
    /**
     * Starts at STATE_NONE. stop and onErrorMessage write it directly; the other changes go
     * through setState.
     */
    private int state = PlaybackStateCompat.STATE_NONE;
    private String currentMediaId;
    /**
     * The position to start from once the player is prepared, and the one reported while there is
     * no player.
     */
    private long currentPosition;

    public LocalPlayback(Context context, MusicProvider musicProvider) {
        this.context = context.getApplicationContext();
        this.musicProvider = musicProvider;
    }

    @Override
    public boolean isConnected() {
        // Always true, since playback needs no connection to a remote player.
        return true;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public long getCurrentPosition() {
        // While buffering, the player is not yet prepared, so the stored position is reported
        // instead. For example, after seekTo(5000) during buffering this returns 5000 until
        // onPrepared has started the player.
        return mediaPlayer != null && state != PlaybackStateCompat.STATE_BUFFERING
                ? mediaPlayer.getCurrentPosition()
                : currentPosition;
    }

    /**
     * Resumes when the same item is paused; otherwise starts the item from the beginning.
     */
    @Override
    public void play(MediaSessionCompat.QueueItem item) {
        String mediaId = item.getDescription().getMediaId();
        // A null media id never counts as the same item, so it always takes the fresh-start path.
        boolean sameItem = mediaId != null && mediaId.equals(currentMediaId);

        // Resume happens only from a paused player on the same item. Playing the item that is
        // already playing restarts it from zero.
        if (sameItem && mediaPlayer != null && state == PlaybackStateCompat.STATE_PAUSED) {
            mediaPlayer.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
            return;
        }

        currentMediaId = mediaId;
        // A position of zero makes the new item start from the beginning in onPrepared, unless
        // seekTo changes it while buffering.
        currentPosition = 0;

        MediaMetadataCompat metadata = musicProvider.getMetadataFor(mediaId);
        String source = metadata == null ? null : metadata.getString(SOURCE_KEY);
        if (source == null) {
            onErrorMessage("No source for media " + mediaId);
            return;
        }

        // The previous player is released first, so only one MediaPlayer is ever held.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        // The listeners are attached before prepareAsync, so the prepared, completion and error
        // events reach this object.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(context, android.net.Uri.parse(source));
            // BUFFERING is set before prepareAsync, so the callback sees BUFFERING and then
            // PLAYING from onPrepared.
            setState(PlaybackStateCompat.STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Timber.e(e, "Couldn't play %s", source);
            releasePlayer();
            onErrorMessage(e.getMessage());
        }
    }

    @Override
    public void pause() {
        // The position is saved only when the player was actually playing. Pausing in any other
        // state just records PAUSED.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentPosition = mediaPlayer.getCurrentPosition();
        }
        setState(PlaybackStateCompat.STATE_PAUSED);
    }

    @Override
    public void stop(boolean notifyListeners) {
        // The position is read before releasePlayer, because getCurrentPosition needs the player
        // to still exist.
        currentPosition = getCurrentPosition();
        releasePlayer();
        // The state is set directly, not through setState, so listeners hear of the stop only when
        // notifyListeners is true.
        state = PlaybackStateCompat.STATE_STOPPED;
        if (notifyListeners && callback != null) {
            callback.onPlaybackStatusChanged(state);
        }
    }

    @Override
    public void seekTo(long position) {
        // The position is always stored, so a seek made while buffering is applied later in
        // onPrepared. Positions are milliseconds and must fit in an int for the cast below.
        currentPosition = position;
        if (mediaPlayer != null && state != PlaybackStateCompat.STATE_BUFFERING) {
            mediaPlayer.seekTo((int) position);
            if (callback != null) {
                callback.onPlaybackStatusChanged(state);
            }
        }
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // This applies any stored position. For example, seekTo(3000) during buffering makes
        // playback start at 3000 ms.
        if (currentPosition > 0) {
            player.seekTo((int) currentPosition);
        }
        player.start();
        setState(PlaybackStateCompat.STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // The state is left unchanged here; what follows the end of the item is up to the
        // callback.
        if (callback != null) {
            callback.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Timber.e("Media player error: what=%d, extra=%d", what, extra);
        releasePlayer();
        onErrorMessage("MediaPlayer error " + what + " (" + extra + ")");
        // Handled here, so onCompletion is not called as well.
        return true;
    }

    private void setState(int newState) {
        state = newState;
        if (callback != null) {
            callback.onPlaybackStatusChanged(state);
        }
    }

    /**
     * Errors bypass setState, so the callback gets onError rather than onPlaybackStatusChanged for
     * the move to STATE_ERROR.
     */
    private void onErrorMessage(String message) {
        state = PlaybackStateCompat.STATE_ERROR;
        if (callback != null) {
            callback.onError(message);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            // The player is reset before release, and the field is nulled so isPlaying and
            // getCurrentPosition fall back to their no-player paths.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
