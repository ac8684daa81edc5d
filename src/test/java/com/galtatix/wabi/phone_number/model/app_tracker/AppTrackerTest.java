/*
 * Runs AppTracker.recordLaunch three times against AppTrackerPrefs on Robolectric's application
 * and watches the global RxBus for UpgradeAppBusEvent. The first launch finds nothing stored, the
 * second finds the current version, and the third follows a stored version forced back to 1.6.9.
 * The test expects exactly two upgrade events, the stored name updated to the running version, a
 * count of three launches and an install date written once.
 */
package com.galtatix.wabi.phone_number.model.app_tracker;

import static org.junit.Assert.assertEquals;

import com.galtatix.wabi.phone_number.application.bus.RxBus;
import com.galtatix.wabi.phone_number.application.bus.events.UpgradeAppBusEvent;
import com.galtatix.wabi.phone_number.prefs.utils.JsonConverterFactory;
import com.google.gson.Gson;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTrackerTest {

  @Test
  public void launchPostsAnUpgradeOnlyWhenTheStoredVersionDiffers() {
    Gson gson = new Gson();
    AppTrackerPrefs prefs = new AppTrackerPrefs(RuntimeEnvironment.getApplication(), new JsonConverterFactory(gson), gson);
    AppTracker tracker = new AppTracker(prefs);
    // Subscribed before the first launch so every event it posts is caught; the finally block
    // disposes it so the shared bus does not keep it for other tests.
    TestObserver<UpgradeAppBusEvent> upgrades = RxBus.getBus().ofType(UpgradeAppBusEvent.class).test();
    try {
      // nothing stored yet: read as 1.5.5 (15500)
      tracker.recordLaunch();
      // Taken after the first launch; the final assertion shows later launches leave it unchanged.
      long installed = prefs.getAppInstallDate().get();
      // The stored version now equals the running one, so this launch posts no event.
      tracker.recordLaunch();
      prefs.getAppVersionName().set("1.6.9");
      prefs.getAppVersionCode().set(16900);
      tracker.recordLaunch();

      // One event from the first launch (old 15500) and one from the third (old 16900); the second
      // launch adds none.
      upgrades.assertValueCount(2);
      assertEquals(15500, upgrades.values().get(0).getOldVersionCode());
      assertEquals(16900, upgrades.values().get(1).getOldVersionCode());
      // 17200 is the version code the running app reports; the stored name is rewritten to match
      // it.
      assertEquals(17200, upgrades.values().get(1).getNewVersionCode());
      assertEquals("1.7.2", prefs.getAppVersionName().get());
      assertEquals(3, tracker.getLaunchCount());
      assertEquals(installed, (long) prefs.getAppInstallDate().get());
    } finally {
      upgrades.dispose();
    }
  }
}
