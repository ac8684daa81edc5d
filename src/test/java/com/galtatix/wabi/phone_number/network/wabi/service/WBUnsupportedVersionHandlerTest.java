/*
 * Checks when the unsupported-version answer opens NewVersionActivity. The first test launches
 * MainActivity while the backend answers every call that way, waits for the update screen, and
 * clicks its button, which must open the store page for this app's package. The second calls
 * WBUnsupportedVersionHandler directly, first with the app in the background and then with an
 * activity in the foreground. A screen opens only when the app is already in the foreground at the
 * moment the answer arrives.
 */
package com.galtatix.wabi.phone_number.network.wabi.service;

import static com.galtatix.wabi.phone_number.testing.AppLinksDevice.click;
import static com.galtatix.wabi.phone_number.testing.AppLinksDevice.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.AboutActivity;
import com.galtatix.wabi.phone_number.activities.MainActivity;
import com.galtatix.wabi.phone_number.activities.NewVersionActivity;
import com.galtatix.wabi.phone_number.testing.AppLinksDevice;
import com.galtatix.wabi.phone_number.testing.PlayServicesShadow;
import com.galtatix.wabi.phone_number.testing.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class WBUnsupportedVersionHandlerTest {

  @Test
  public void unsupportedVersionAnswerInTheForegroundOpensNewVersionScreenWhoseButtonOpensTheStore() {
    TestDevice.installPlayServices();
    String token = AppLinksDevice.signIn("15550013101");
    TestDevice.backend().registerUser(token, "+15550013101");
    AppLinksDevice.launchedBefore();
    // A one-element array lets the wait lambda store the intent it finds.
    Intent[] update = new Intent[1];
    TestDevice.backend().setUnsupportedClientVersion(true);
    try {
      Robolectric.buildActivity(MainActivity.class).setup();
      TestDevice.waitUntil(() -> (update[0] = nextStarted()) != null);
    } finally {
      TestDevice.backend().setUnsupportedClientVersion(false);
    }
    assertEquals(NewVersionActivity.class.getName(), update[0].getComponent().getClassName());
    // NEW_TASK together with CLEAR_TASK makes the update screen replace the whole task.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, update[0].getFlags());

    NewVersionActivity newVersion = Robolectric.buildActivity(NewVersionActivity.class, update[0]).setup().get();
    click(newVersion.findViewById(R.id.update_version_btn));
    // A market: details link with the app's package id.
    assertEquals("market://details?id=com.galtatix.wabi.phone_number", nextStarted().getDataString());
  }

  @Test
  public void updateScreenOpensOnlyWhenTheAppIsInTheForegroundWhenTheAnswerComes() {
    // TRIM_MEMORY_UI_HIDDEN marks the app's UI as hidden, so the handler sees it in the
    // background.
    RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
    new WBUnsupportedVersionHandler().onUnsupportedVersion();
    // coming to the foreground afterwards does not bring the screen
    Robolectric.buildActivity(AboutActivity.class).setup();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(nextStarted());

    // AboutActivity is now in the foreground, so this call opens the update screen.
    new WBUnsupportedVersionHandler().onUnsupportedVersion();
    assertEquals(NewVersionActivity.class.getName(), nextStarted().getComponent().getClassName());
  }
}
