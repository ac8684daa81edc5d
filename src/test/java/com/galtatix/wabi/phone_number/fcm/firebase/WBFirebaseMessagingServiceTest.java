/*
 * Feeds push messages through PushFlow.push and checks the messaging service's effect for a
 * notification block and for each data type. Depending on the message, it posts a notification,
 * starts the player service or the feedback activity, logs analytics events, reloads the inbox or
 * the cached user, or ignores an unknown type. A last test checks that an instance-ID refresh
 * re-sends the push token. setUp starts the test backend, keeps the shadow notification manager
 * most tests inspect, and clears ShadowLog so log checks see only this test's messages. data
 * builds each message's data map.
 */
package com.galtatix.wabi.phone_number.fcm.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galtatix.wabi.backend.WabiBackendServer;
import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.MainActivity;
import com.galtatix.wabi.phone_number.activities.WACodeFeedbackActivity;
import com.galtatix.wabi.phone_number.fragments.InboxContactRequestsFragment;
import com.galtatix.wabi.phone_number.model.wa_verify.media_player.MusicService;
import com.galtatix.wabi.phone_number.model.wa_verify.media_player.model.RecordingItem;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.galtatix.wabi.phone_number.testing.PlayServicesShadow;
import com.galtatix.wabi.phone_number.testing.AccountFlow;
import com.galtatix.wabi.phone_number.testing.ContactRequestsFlow;
import com.galtatix.wabi.phone_number.testing.PushFlow;
import com.galtatix.wabi.phone_number.testing.TestDevice;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

/** Push messages delivered to WBFirebaseMessagingService, and the push token refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class WBFirebaseMessagingServiceTest {
  private Application app;
  private WabiBackendServer backend;
  /**
   * Shadow of the system notification manager, read by the tests that check what was posted.
   */
  private ShadowNotificationManager notifications;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    backend = TestDevice.backend();
    notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    ShadowLog.clear();
  }

  /**
   * Keys sit at even positions with their values right after, so data("type", "user_update") gives
   * {type=user_update}. An odd count throws ArrayIndexOutOfBoundsException, a repeated key keeps
   * its last value, and no arguments give an empty map.
   */
  private static Map<String, String> data(String... keyValues) {
    Map<String, String> map = new HashMap<>();
    for (int i = 0; i < keyValues.length; i += 2) {
      map.put(keyValues[i], keyValues[i + 1]);
    }
    return map;
  }

  @Test
  public void notificationBlockIsShownFromResourceNamesAndOpensMainActivity() {
    String channel = app.getString(R.string.default_notification_channel_id);
    // Title, body and icon are given as resource names, with "42" as the body's format argument;
    // the asserts below show the resolved strings and drawable.
    PushFlow.push(data(), new RemoteMessage.Notification("notification_verif_code_title", null,
        "notification_verif_code_body", new String[] {"42"}, "baseline_link_white_24dp", "default", channel, null));

    // The block's notification is posted on the given channel with id 0.
    Notification notification = notifications.getNotification(channel, 0);
    assertNotNull(notification);
    assertEquals(channel, notification.getChannelId());
    assertEquals("WhatsApp verification code", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    assertEquals("Your WhatsApp verification code is 42", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    assertEquals(R.drawable.baseline_link_white_24dp, notification.getSmallIcon().getResId());
    assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
  }

  @Test
  public void notificationParamsKeepItOutOfTheForeground() {
    String channel = app.getString(R.string.default_notification_channel_id);
    // show_foreground false stops this message from posting anything, although it carries a title.
    PushFlow.push(data("notif_params", "{\"show_foreground\":false,\"auto_cancel\":true}"),
        new RemoteMessage.Notification("notification_verif_code_title", null, null, null, null, null, channel, null));

    assertEquals(0, notifications.size());
  }

  @Test
  public void verificationCodeIsNotifiedAndReportedReceived() {
    // Signing in gives the code_received report a user to post to.
    String token = AccountFlow.signIn("+15550001201");
    PushFlow.push(data("type", "wa_verification_code", "code", "123-456", "code_id", "code-1201"), null);

    // A text code is posted with id 1000 and no tag.
    Notification notification = notifications.getNotification(1000);
    assertEquals("Your WhatsApp verification code is 123-456",
        notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    // Tapping the notification opens a link ending in the code.
    assertEquals("http://v.whatsapp.com/123-456",
        shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    // A text code wins over a recording: no player is started.
    assertNull(shadowOf(app).getNextStartedService());
    // The received report is posted in the background, so the test waits for the backend to record
    // it.
    TestDevice.waitUntil(() -> !backend.getWhatsAppActivity(token).isEmpty());
    String posted = backend.getWhatsAppActivity(token).get(0);
    assertTrue(posted, posted.contains("\"code_id\":\"code-1201\"") && posted.contains("\"status\":\"code_received\""));
  }

  @Test
  public void verificationRecordingStartsThePlayer() {
    // With no code key, only a recording URL, the message takes the player path instead of the
    // notification.
    PushFlow.push(data("type", "wa_verification_code", "recording_url", "http://127.0.0.1/rec.wav",
        "code_id", "code-1202"), null);

    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(MusicService.class.getName(), started.getComponent().getClassName());
    // The extra key must match the one the service writes; the item is wrapped with Parceler, so
    // it is unwrapped before reading.
    RecordingItem item = Parcels.unwrap(started.getParcelableExtra(
        "com.galtatix.wabi.model.wa_verify.media_player.EXTRA_RECORDING_ITEM"));
    assertEquals("code-1202", item.getCodeId());
    assertEquals("http://127.0.0.1/rec.wav", item.getRecordingUrl());
    // A recording posts no notification.
    assertEquals(0, notifications.size());
  }

  @Test
  public void feedbackMessageOpensTheFeedbackScreen() {
    PushFlow.push(data("type", "show_wa_code_feedback_dialog"), null);

    Intent started = shadowOf(app).getNextStartedActivity();
    assertEquals(WACodeFeedbackActivity.class.getName(), started.getComponent().getClassName());
    // NEW_TASK is required because the activity is started from outside any activity.
    assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
  }

  @Test
  public void analyticsAndPurchaseEventsAreLogged() {
    PushFlow.push(data("type", "log_analytics_event", "event_name", "promo_seen", "campaign", "spring"), null);
    PushFlow.push(data("type", "log_purchase_event", "item_id", "pkg-9", "item_name", "Number",
        "item_price", "4.99", "item_currency", "USD", "custom_attributes", "{\"source\":\"push\"}"), null);

    // All FirebaseAnalytics log items are joined into one string, so each check below is a
    // substring test across both events.
    String events = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
    assertTrue(events, events.contains("event promo_seen {campaign=spring}"));
    assertTrue(events, events.contains("event ecommerce_purchase"));
    // The purchase event carries the item id, the price as value, and the custom attributes from
    // the JSON string.
    assertTrue(events, events.contains("item_id=pkg-9") && events.contains("value=4.99") && events.contains("source=push"));
  }

  @Test
  public void newContactRequestsRefreshTheInbox() {
    String token = AccountFlow.signIn("+15550001205");
    // Set before the activity starts, so the inbox loads for a connected widget.
    backend.setWidgetConnected(token, true);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class,
        new Intent("com.galtatix.wabi.action.OPEN_CONTACT_REQUESTS")).setup().get();
    Fragment inbox = activity.getSupportFragmentManager().findFragmentByTag(InboxContactRequestsFragment.getFragmentTag());
    // Waiting for the empty state first ensures the request added next is not in the first load;
    // its text can only appear after the push-driven reload.
    TestDevice.waitUntil(() -> inbox.getView().findViewById(R.id.empty_state_container).getVisibility() == View.VISIBLE);
    backend.addContactRequest(token, "+15557770000", "Hello from a push");

    PushFlow.push(data("type", "new_contact_requests"), null);

    TestDevice.waitUntil(() -> TestDevice.visibleTexts(inbox.getView()).toString().contains("Hello from a push"));
  }

  @Test
  public void userUpdateReloadsTheUser() {
    AccountFlow.signIn("+15550001203");
    WabiService wabiService = PushFlow.wabiService();
    // Signing in alone leaves no user cached.
    assertTrue(!wabiService.getCachedUser().isPresent());

    PushFlow.push(data("type", "user_update"), null);

    // The user_update message fetches the user, which fills the cache with the signed-in number.
    TestDevice.waitUntil(() -> wabiService.getCachedUser().isPresent());
    assertEquals("+15550001203", wabiService.getCachedUser().get().getUserInfo().getPhoneNumber());
  }

  @Test
  public void tokenRefreshReachesTheBackend() throws InterruptedException {
    String token = AccountFlow.signIn("+15550001204");
    WabiService wabiService = PushFlow.wabiService();
    // Token before the refresh; the backend must hold it before the refresh is triggered.
    String before = FirebaseInstanceId.getInstance().getToken();
    wabiService.fetchUser(token).subscribe();
    // The user data's token sync and the first launch's upgrade handling each post the push token;
    // an answer handled after the refresh would mark the refreshed token as sent, so both are let in.
    TestDevice.waitUntil(() -> wabiService.getCachedUser().isPresent() && before.equals(backend.getPushToken(token))
        && PreferenceManager.getDefaultSharedPreferences(app).getBoolean("PREF_KEY_SENT_FCM_TOKEN_TO_SERVER", false));
    ContactRequestsFlow.settle();

    // Firebase finds the service through the manifest's INSTANCE_ID_EVENT filter.
    Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
    // Resolving the intent confirms the manifest routes the refresh event to this service.
    assertEquals(WBFirebaseInstanceIdService.class.getName(), app.getPackageManager().resolveService(refresh, 0).serviceInfo.name);
    // Starts the service with the refresh intent, as the system would.
    Robolectric.buildService(WBFirebaseInstanceIdService.class, refresh).create().startCommand(0, 1);

    String refreshed = FirebaseInstanceId.getInstance().getToken();
    // The refresh yields a new token, and the backend must end up with that one.
    assertNotEquals(before, refreshed);
    TestDevice.waitUntil(() -> refreshed.equals(backend.getPushToken(token)));
  }

  @Test
  public void unknownTypeIsIgnored() {
    // An unknown type is dropped even when it carries a code.
    PushFlow.push(data("type", "something_new", "code", "999"), null);

    assertEquals(0, notifications.size());
    assertNull(shadowOf(app).getNextStartedService());
    // Nothing is posted, started or opened.
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
