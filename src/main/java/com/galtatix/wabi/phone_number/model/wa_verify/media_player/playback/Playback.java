package com.galtatix.wabi.phone_number.model.wa_verify.media_player.playback;

import android.support.v4.media.session.MediaSessionCompat;

public interface Playback {

     boolean isConnected();

     boolean isPlaying();

     int getState();

     long getCurrentPosition();

     void play(MediaSessionCompat.QueueItem item);

     void pause();

     void stop(boolean notifyListeners);

     void seekTo(long position);

     void setCallback(Callback callback);

     /**
      * PlaybackManager registers itself through setCallback. Each event then leads to a fresh
      * PlaybackState being published.
      */
     interface Callback {
          /**
           * On current music completed.
           */
          void onCompletion();

          /**
           * on Playback status changed
           * Implementations can use this callback to update
           * playback state on the media sessions.
           */
          void onPlaybackStatusChanged(int state);

          /**
           * @param error to be added to the PlaybackState
           */
          void onError(String error);
     }
}
