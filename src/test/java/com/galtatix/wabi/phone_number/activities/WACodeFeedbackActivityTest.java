/*
 * Opens the code feedback activity the way a show_wa_code_feedback_dialog push does, then walks
 * its dialog fragments: the first question leads to a worked dialog with rate, share and done, or
 * to a didn't-work dialog with a feedback mail, while skip and cancel finish the activity. setUp
 * registers a mail handler for mailto SENDTO and a chooser activity, so the intents the dialogs
 * start can resolve. The dialog, texts and tap helpers idle the main looper before reading the
 * current dialog and after each click, so fragment swaps have finished. The qualifiers fix the
 * screen size that the width test measures against.
 */
package com.galtatix.wabi.phone_number.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtatix.wabi.phone_number.fragments.base.BaseDialogFragment;
import com.galtatix.wabi.phone_number.fragments.dialog.WACodeDidntWorkDialogFragment;
import com.galtatix.wabi.phone_number.fragments.dialog.WACodeFeedbackDialogFragment;
import com.galtatix.wabi.phone_number.fragments.dialog.WACodeWorkedDialogFragment;
import com.galtatix.wabi.phone_number.testing.PushFlow;
import com.galtatix.wabi.phone_number.testing.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Collections;
import java.util.List;

/** The WhatsApp code feedback screen and its dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class WACodeFeedbackActivityTest {
  /**
   * Built in setUp from the intent the push handler started.
   */
  private WACodeFeedbackActivity activity;

  @Before
  public void setUp() {
    // A phone's mail app and the system's share chooser.
    ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    // A mail component plus a SENDTO filter on the mailto scheme gives the Send feedback button an
    // activity to resolve to.
    ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
    packages.addActivityIfNotPresent(mail);
    IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
    mailto.addCategory(Intent.CATEGORY_DEFAULT);
    mailto.addDataScheme("mailto");
    packages.addIntentFilterForActivity(mail, mailto);
    // The chooser is registered under the "android" package with an ACTION_CHOOSER filter, so the
    // wrapped share intent can resolve too.
    ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
    packages.addActivityIfNotPresent(chooser);
    IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
    choose.addCategory(Intent.CATEGORY_DEFAULT);
    packages.addIntentFilterForActivity(chooser, choose);

    // Opened as a show_wa_code_feedback_dialog push opens it.
    PushFlow.push(Collections.singletonMap("type", "show_wa_code_feedback_dialog"), null);
    // The push starts the activity through the application; taking that intent builds the screen
    // with the same extras a real push gives it.
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    activity = Robolectric.buildActivity(WACodeFeedbackActivity.class, intent).setup().get();
  }

  private BaseDialogFragment dialog() {
    // Idling first lets a pending swap from one dialog fragment to the next complete, so
    // findDialog returns the dialog now shown.
    shadowOf(Looper.getMainLooper()).idle();
    return BaseDialogFragment.findDialog(activity.getSupportFragmentManager());
  }

  private List<String> texts() {
    // Texts come in the order TestDevice.visibleTexts returns them;
    // itWorkedLeadsToRateShareAndDone relies on the question being first.
    return TestDevice.visibleTexts(dialog().getDialog().getWindow().getDecorView());
  }

  private void tap(String text) {
    View root = dialog().getDialog().getWindow().getDecorView();
    // find returns null when no view matches, so a wrong label fails here with a
    // NullPointerException rather than an assertion message.
    find(root, text).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Depth-first search in child order for the first TextView whose whole text equals the given
   * string; "Skip" would not match "Skip now".
   */
  private static View find(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = find(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void dialogIsWideEnoughToShowItsButtons() {
    View window = dialog().getDialog().getWindow().getDecorView();
    int screen = activity.getResources().getDisplayMetrics().widthPixels;
    // Integer arithmetic: if widthPixels were 1000, the limit is 750 and the window must be at
    // least 751 pixels wide.
    assertTrue(window.getWidth() + " of " + screen, window.getWidth() > screen * 3 / 4);
    for (String text : new String[] {"Yes, it worked", "I didn't get a code", "Skip"}) {
      View button = find(window, text);
      int[] at = new int[2];
      button.getLocationInWindow(at);
      // Each button's left edge must be at or right of the window's left edge and its right edge
      // inside the window width, so no button is cut off.
      assertTrue(text, at[0] >= 0 && at[0] + button.getWidth() <= window.getWidth());
    }
  }

  @Test
  public void itWorkedLeadsToRateShareAndDone() {
    assertTrue(dialog() instanceof WACodeFeedbackDialogFragment);
    assertEquals("Did the verification code work?", texts().get(0));

    tap("Yes, it worked");
    assertTrue(dialog() instanceof WACodeWorkedDialogFragment);
    // After the swap the new dialog must actually be showing, not only attached.
    assertTrue(dialog().getDialog().isShowing());

    tap("Rate the app");
    Intent rate = shadowOf(activity).getNextStartedActivity();
    // The rate button opens the store page for the app's own package.
    assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());

    tap("Share");
    Intent share = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    // The share text sits in the inner intent wrapped by the chooser, under EXTRA_TEXT; it must
    // contain a link.
    String message = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    assertTrue(message, message.contains("http"));

    // Rate and Share leave the screen open; only Done finishes it.
    assertFalse(activity.isFinishing());
    tap("Done");
    assertTrue(activity.isFinishing());
  }

  @Test
  public void codeThatDidNotWorkLeadsToFeedback() {
    tap("I got the code, but it didn't work");
    assertTrue(dialog() instanceof WACodeDidntWorkDialogFragment);

    tap("Send feedback");
    Intent mail = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    // The subject is compared in full, so any change to the version text or the reason suffix
    // fails this line.
    assertEquals("Wabi feedback v1.7.2 () (verification code did not work)", mail.getStringExtra(Intent.EXTRA_SUBJECT));

    tap("Done");
    assertTrue(activity.isFinishing());
  }

  @Test
  public void noCodeLeadsToFeedbackAndCancelCloses() {
    tap("I didn't get a code");
    // Not getting a code leads to the same fragment class as a code that did not work.
    assertTrue(dialog() instanceof WACodeDidntWorkDialogFragment);
    assertFalse(activity.isFinishing());

    // Cancelling the dialog must finish the activity, and that only shows once the looper has run.
    dialog().getDialog().cancel();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void skipClosesTheScreen() {
    // Skip on the first dialog finishes the screen without any further dialog.
    tap("Skip");
    assertTrue(activity.isFinishing());
  }
}
