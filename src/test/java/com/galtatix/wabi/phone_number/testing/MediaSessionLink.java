package com.galtatix.wabi.phone_number.testing;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The device's media-session service, which Robolectric leaves out: a controller made
 * from a session's token reads that session's metadata, and its transport controls reach the
 * session's callback on the callback's handler, as on a phone. Use all three shadows together.
 */
public final class MediaSessionLink {
  private static final Map<MediaSession.Token, MediaSession.Callback> callbacks = new HashMap<>();
  private static final Map<MediaSession.Token, Handler> handlers = new HashMap<>();
  private static final Map<MediaSession.Token, MediaMetadata> metadata = new HashMap<>();

  private MediaSessionLink() {
  }

  /** The session side: keeps the callback and metadata the app sets. */
  @Implements(MediaSession.class)
  public static class Session extends ShadowMediaSession {
    @RealObject private MediaSession session;

    @Implementation
    protected void setCallback(MediaSession.Callback callback, Handler handler) {
      callbacks.put(session.getSessionToken(), callback);
      handlers.put(session.getSessionToken(), handler != null ? handler : new Handler());
    }

    @Implementation
    protected void setMetadata(MediaMetadata data) {
      metadata.put(session.getSessionToken(), data);
    }

    @Resetter
    public static void reset() {
      ShadowMediaSession.reset();
      callbacks.clear();
      handlers.clear();
      metadata.clear();
    }
  }

  /** The controller side: reads the metadata of the session it was made for. */
  @Implements(MediaController.class)
  public static class Controller extends ShadowMediaController {
    @RealObject private MediaController controller;

    @Override
    @Implementation
    protected MediaMetadata getMetadata() {
      return metadata.get(controller.getSessionToken());
    }
  }

  /** The controller's transport controls: each command reaches the session's callback. */
  @Implements(MediaController.TransportControls.class)
  public static class Controls {
    @RealObject private MediaController.TransportControls controls;

    private void send(Consumer<MediaSession.Callback> command) {
      MediaController controller = ReflectionHelpers.getField(controls, "this$0");
      MediaSession.Token token = controller.getSessionToken();
      MediaSession.Callback callback = callbacks.get(token);
      if (callback != null) {
        handlers.get(token).post(() -> command.accept(callback));
      }
    }

    @Implementation
    protected void play() {
      send(MediaSession.Callback::onPlay);
    }

    @Implementation
    protected void pause() {
      send(MediaSession.Callback::onPause);
    }

    @Implementation
    protected void stop() {
      send(MediaSession.Callback::onStop);
    }

    @Implementation
    protected void seekTo(long position) {
      send(callback -> callback.onSeekTo(position));
    }

    @Implementation
    protected void skipToNext() {
      send(MediaSession.Callback::onSkipToNext);
    }
  }
}
