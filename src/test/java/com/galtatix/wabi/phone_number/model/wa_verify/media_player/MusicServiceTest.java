/*
 * Runs MusicService on Robolectric against a loopback HTTP server that serves a generated silent
 * WAV. setUp makes ShadowMediaPlayer find each recording's length by fetching its URL.
 * startFromPush imitates a recording push and delivers the resulting start intent to one service
 * controller per test. tap fires a notification action and advances the main looper's clock. Tests
 * then check the current player shadow, the media session's playback state, the notification's
 * buttons and the code_played reports on the backend.
 */
package com.galtatix.wabi.phone_number.model.wa_verify.media_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.galtatix.wabi.phone_number.testing.MediaSessionLink;
import com.galtatix.wabi.phone_number.testing.PlayServicesShadow;
import com.galtatix.wabi.phone_number.testing.AccountFlow;
import com.galtatix.wabi.phone_number.testing.PushFlow;
import com.galtatix.wabi.phone_number.testing.TestDevice;

import com.sun.net.httpserver.HttpServer;

import jonathanfinerty.once.Once;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The verification-code recording player, playing a WAV that a server on this machine
 * serves (Robolectric's MediaPlayer is a shadow: it reads the recording's length from the URL).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayServicesShadow.class, MediaSessionLink.Session.class,
    MediaSessionLink.Controller.class, MediaSessionLink.Controls.class})
public class MusicServiceTest {
  // Started in setUp and stopped in tearDown, one per test.
  private HttpServer server;
  // Built from the port the server was actually bound to.
  private String recordingUrl;
  // Created on the first push of a test and reused for later pushes, so a second recording reaches
  // the running service instance.
  private ServiceController<MusicService> controller;
  // The started service, set after each start command.
  private MusicService service;
  // Shadow of the most recently created MediaPlayer; the create listener replaces it, so it
  // changes whenever the service builds a new player.
  private ShadowMediaPlayer player;

  @Before
  public void setUp() throws Exception {
    TestDevice.backend();
    // Port 0 picks a free loopback port, and a backlog of 0 uses the system default.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    // 12000 samples at 8000 Hz last 1.5 s, the 1500 ms that the first test expects as the
    // duration.
    byte[] wav = wav(8000, 12000);
    server.createContext("/recordings/code.wav", exchange -> {
      exchange.getResponseHeaders().set("Content-Type", "audio/wav");
      // Content length is the exact byte count, so the response is not chunked.
      exchange.sendResponseHeaders(200, wav.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(wav);
      }
    });
    server.start();
    recordingUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/recordings/code.wav";
    // The shadow player learns the recording's length by reading it from the URL it was given.
    ShadowMediaPlayer.setMediaInfoProvider(source ->
        new ShadowMediaPlayer.MediaInfo(durationOf(ReflectionHelpers.getField(source, "dataSource")), 100));
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  /** A mono 16-bit PCM WAV of the given sample rate and sample count. */
  private static byte[] wav(int rate, int samples) {
    // A 44-byte header plus 2 bytes per 16-bit mono sample; the sample bytes stay zero, so the
    // audio is silence.
    ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
    // The RIFF size is the file length minus 8, that is 36 header bytes after it plus the data.
    b.put(ascii("RIFF")).putInt(36 + samples * 2).put(ascii("WAVE"));
    // fmt chunk: size 16, format 1 (PCM), 1 channel, the sample rate, byte rate rate*2, block
    // align 2, 16 bits per sample.
    b.put(ascii("fmt ")).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate)
        .putInt(rate * 2).putShort((short) 2).putShort((short) 16);
    // The data chunk size, which durationOf reads back at offset 40.
    b.put(ascii("data")).putInt(samples * 2);
    return b.array();
  }

  private static byte[] ascii(String text) {
    return text.getBytes(StandardCharsets.US_ASCII);
  }

  /** Reads the WAV from the URL; its length in milliseconds. */
  private static int durationOf(String url) {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (InputStream in = connection.getInputStream()) {
        byte[] chunk = new byte[4096];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(chunk)) > 0; ) {
          bytes.write(chunk, 0, n);
        }
      }
      ByteBuffer b = ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
      // Data bytes at offset 40 divided by the byte rate at offset 28: 24000 * 1000 / 16000 = 1500
      // ms. The long multiply keeps large sizes from overflowing int.
      return (int) (b.getInt(40) * 1000L / b.getInt(28));
    } catch (Exception e) {
      // The provider lambda cannot throw checked exceptions, so any failure is rethrown unchecked.
      throw new IllegalStateException(e);
    }
  }

  /** A push with the recording starts the player as FCMMessagesHandler does (again if it runs). */
  private void startFromPush(String codeId, String url) {
    // Registered before the push so the player the service creates is captured into the field.
    ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    Map<String, String> data = new HashMap<>();
    data.put("type", "wa_verification_code");
    data.put("recording_url", url);
    data.put("code_id", codeId);
    PushFlow.push(data, null);
    Intent start;
    // Skips started-service intents aimed at other components, or without an action, until the
    // MusicService start with an action appears.
    do {
      start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    } while (start.getComponent() == null || !MusicService.class.getName().equals(start.getComponent().getClassName())
        || start.getAction() == null);
    if (controller == null) {
      controller = Robolectric.buildService(MusicService.class, start).create();
    }
    // Delivered on every push, so a second push reaches the already created service as a new
    // command.
    controller.withIntent(start).startCommand(0, 1);
    service = controller.get();
  }

  private Notification notification() {
    // Null once the service has cancelled its notification.
    return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(412);
  }

  private List<String> buttons() {
    List<String> titles = new ArrayList<>();
    for (Notification.Action action : notification().actions) {
      titles.add(action.title.toString());
    }
    return titles;
  }

  /** Taps a button of the player's notification; the player's clock runs for the given time. */
  private void tap(String title, long runMillis) throws Exception {
    // After the action's intent runs, the first idle handles the tap; the second advances the
    // clock so playback moves forward by runMillis.
    for (Notification.Action action : notification().actions) {
      if (title.equals(action.title.toString())) {
        action.actionIntent.send();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(runMillis, TimeUnit.MILLISECONDS);
        return;
      }
    }
    // The failure message lists the titles that were present.
    throw new AssertionError(title + " not in " + buttons());
  }

  /** The playback state the media session publishes. */
  private PlaybackStateCompat session() throws Exception {
    // Reads the state through a controller on the service's session token, as a client of the
    // session would.
    return new MediaControllerCompat(service, service.getSessionToken()).getPlaybackState();
  }

  private long played(String token) {
    // Counts only the backend's activity entries for this token that contain "code_played".
    return TestDevice.backend().getWhatsAppActivity(token).stream().filter(s -> s.contains("code_played")).count();
  }

  @Test
  public void recordingPlaysPausesResumesOpensItsLinkAndCloses() throws Exception {
    String token = AccountFlow.signIn("+15550001301");
    startFromPush("code-1301", recordingUrl);
    assertEquals("WhatsApp verification code", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals(Arrays.asList("Previous", "Play", "Link", "Close"), buttons());

    tap("Play", 500);
    assertEquals(Uri.parse(recordingUrl), player.getSourceUri());
    // The duration the shadow read from the served WAV: 1500 ms.
    assertEquals(1500, player.getDurationRaw());
    assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    assertEquals(PlaybackStateCompat.STATE_PLAYING, session().getState());
    assertEquals(Arrays.asList("Previous", "Pause", "Link", "Close"), buttons());
    // until the app has the backend's answer; a tap before it may send again
    TestDevice.waitUntil(() -> played(token) == 1 && Once.beenDone("SENT_PLAY_CODE_TO_SERVER_PREFIX_code-1301"));

    tap("Pause", 300);
    assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
    assertEquals(PlaybackStateCompat.STATE_PAUSED, session().getState());
    // Kept so the resumed playback can be shown to move past it.
    int pausedAt = player.getCurrentPositionRaw();
    assertEquals("Play", buttons().get(1));

    ShadowMediaPlayer paused = player;
    tap("Play", 200);
    // Resuming after a pause keeps the same player instead of building a new one.
    assertSame(paused, player);
    assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    assertTrue(player.getCurrentPositionRaw() > pausedAt);

    tap("Link", 0);
    Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals(recordingUrl, opened.getDataString());
    // Gives a second play report time to reach the backend; the count must stay at one.
    Thread.sleep(300);
    TestDevice.waitUntil(() -> true);
    assertEquals(1, played(token));

    tap("Close", 0);
    assertNull(notification());
    // Close cancels the notification and stops the service itself; destroying it then ends the
    // player.
    assertTrue(shadowOf(service).isStoppedBySelf());
    controller.destroy();
    assertEquals(ShadowMediaPlayer.State.END, player.getState());
  }

  @Test
  public void recordingPlaysToItsEndAndPlaysAgainFromTheStart() throws Exception {
    AccountFlow.signIn("+15550001302");
    startFromPush("code-1302", recordingUrl);
    tap("Play", 100);
    ShadowMediaPlayer first = player;

    // Two seconds run past the 1500 ms length, so playback completes and the session reports
    // STOPPED.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    assertEquals(PlaybackStateCompat.STATE_STOPPED, session().getState());
    assertEquals("Play", buttons().get(1));

    tap("Play", 100);
    // Playing after completion builds a new player, which starts from the beginning.
    assertNotSame(first, player);
    assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    assertEquals(PlaybackStateCompat.STATE_PLAYING, session().getState());
  }

  @Test
  public void secondRecordingStopsTheFirstAndPlaysInItsPlace() throws Exception {
    AccountFlow.signIn("+15550001304");
    startFromPush("code-1304", recordingUrl);
    tap("Play", 100);
    ShadowMediaPlayer first = player;

    // The query makes the second URL different from the first while the server still serves the
    // same file.
    String second = recordingUrl + "?take=2";
    startFromPush("code-1305", second);
    // The new push ends the first player and resets the notification to its Play button.
    assertEquals(ShadowMediaPlayer.State.END, first.getState());
    assertEquals(Arrays.asList("Previous", "Play", "Link", "Close"), buttons());

    tap("Play", 100);
    assertEquals(Uri.parse(second), player.getSourceUri());
    assertEquals(PlaybackStateCompat.STATE_PLAYING, session().getState());
  }

  @Test
  public void unreadableRecordingIsReportedAsAnError() throws Exception {
    String missing = recordingUrl.replace("code.wav", "missing.wav");
    // The shadow throws this IOException when the service sets this source, so playback never
    // starts.
    ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("Not found"));
    AccountFlow.signIn("+15550001303");
    startFromPush("code-1303", missing);

    tap("Play", 100);

    PlaybackStateCompat state = session();
    assertEquals(PlaybackStateCompat.STATE_ERROR, state.getState());
    assertEquals("Not found", state.getErrorMessage().toString());
    assertEquals("Play", buttons().get(1));
  }
}
