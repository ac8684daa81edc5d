/*
 * Drives the app's migration steps through MainActivity on Robolectric, with play services
 * shadowed and a test backend. Upgrades are either seeded in the app-tracking preferences before
 * launch or posted directly as UpgradeAppBusEvent on the RxBus. UserDataRetrievedBusEvent then
 * triggers any pending push-token resend. Two rules are tested: the user is signed out only when
 * an upgrade crosses 16600 from below, and the push token is sent again after the next user data
 * only when the old version code is 15700 or lower.
 */
package com.galtatix.wabi.phone_number.model.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.annimon.stream.Optional;
import com.facebook.accountkit.AccountKit;
import com.galtatix.wabi.phone_number.activities.MainActivity;
import com.galtatix.wabi.phone_number.application.bus.RxBus;
import com.galtatix.wabi.phone_number.application.bus.events.UpgradeAppBusEvent;
import com.galtatix.wabi.phone_number.application.bus.events.UserDataRetrievedBusEvent;
import com.galtatix.wabi.phone_number.application.bus.events.base.BusEvent;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiPrefs;
import com.galtatix.wabi.phone_number.prefs.utils.JsonConverterFactory;
import com.galtatix.wabi.phone_number.testing.AppLinksDevice;
import com.galtatix.wabi.phone_number.testing.PlayServicesShadow;
import com.galtatix.wabi.phone_number.testing.TestDevice;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class MigrationServiceTest {

  /**
   * The bus is global, so the looper is drained right after accept; main-thread work the event
   * schedules has then run before the caller asserts.
   */
  private static void post(BusEvent event) {
    RxBus.getBus().accept(event);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void firstLaunchAfterAnUpgradeFromBefore16600SignsTheUserOut() {
    TestDevice.installPlayServices();
    String token = AppLinksDevice.signIn("15550013301");
    TestDevice.backend().registerUser(token, "+15550013301");
    // Stores 1.6.5 / 16500 as the last run version; the launch then sees an upgrade from below
    // 16600. commit() writes synchronously, so the value is on disk before the activity starts.
    RuntimeEnvironment.getApplication().getSharedPreferences("prefs_app_track", Context.MODE_PRIVATE).edit()
        .putString("PREF_KEY_APP_VERSION_NAME", "1.6.5")
        .putInt("PREF_KEY_APP_VERSION_CODE", 16500)
        .commit();

    Robolectric.buildActivity(MainActivity.class).setup();
    // The sign-out is asynchronous, so the test waits for AccountKit to drop its token instead of
    // asserting at once.
    TestDevice.waitUntil(() -> AccountKit.getCurrentAccessToken() == null);
  }

  @Test
  public void upgradeSignsOutOnlyWhenItReaches16600FromBelow() {
    TestDevice.installPlayServices();
    AppLinksDevice.launchedBefore();
    Robolectric.buildActivity(MainActivity.class).setup();
    // Signing in after setup means a token exists when the events below are posted.
    AppLinksDevice.signIn("15550013302");

    // The old code 16600 is already at the threshold, so this upgrade keeps the user signed in.
    post(new UpgradeAppBusEvent("1.6.6", 16600, "1.7.2", 17200));
    assertNotNull(AccountKit.getCurrentAccessToken());
    // From 16500 to 16600 reaches the threshold from below, so the token is cleared.
    post(new UpgradeAppBusEvent("1.6.5", 16500, "1.6.6", 16600));
    assertNull(AccountKit.getCurrentAccessToken());
  }

  @Test
  public void pushTokenIsSentAgainAfterTheNextUserDataOnlyForUpgradesFromUpTo15700() throws Exception {
    TestDevice.installPlayServices();
    // settles resends armed by earlier launches in this process while nobody is signed in
    post(new UserDataRetrievedBusEvent());
    String token = AppLinksDevice.signIn("15550013303");
    TestDevice.backend().registerUser(token, "+15550013303");
    AppLinksDevice.launchedBefore();
    Robolectric.buildActivity(MainActivity.class).setup();
    Gson gson = new Gson();
    WabiPrefs prefs = new WabiPrefs(RuntimeEnvironment.getApplication(), new JsonConverterFactory(gson), gson);
    // Waits for the launch's first token upload, then records what the backend holds.
    TestDevice.waitUntil(() -> prefs.getSentFcmTokenToServer().get());
    String sent = TestDevice.backend().getPushToken(token);
    // the device's token changes after the server got it
    prefs.getFcmToken().set(Optional.of("fcm-changed"));

    // The old code 15800 is above 15700, so the following user data must not resend the changed
    // token.
    post(new UpgradeAppBusEvent("1.5.8", 15800, "1.5.9", 15900));
    post(new UserDataRetrievedBusEvent());
    // The pause gives any unwanted resend time to reach the backend before the check that the
    // stored token is still the first one.
    Thread.sleep(300);
    TestDevice.waitUntil(() -> true);
    assertEquals(sent, TestDevice.backend().getPushToken(token));

    // The old code 15700 is at the inclusive bound, so the next user data sends "fcm-changed".
    post(new UpgradeAppBusEvent("1.5.7", 15700, "1.5.9", 15900));
    post(new UserDataRetrievedBusEvent());
    TestDevice.waitUntil(() -> "fcm-changed".equals(TestDevice.backend().getPushToken(token)));
  }
}
