/*
 * Robolectric tests for signing in through LoginHelperActivity. MainActivity starts it for a
 * result, it starts the AccountKit login activity, and the test builds that activity, answers or
 * cancels it, and hands its result back by hand. The helper then ends with user data or
 * RESULT_CANCELED, which the first test feeds on to MainActivity to check the no-number dialog,
 * drawer entries and sign-out. The second test covers a cancelled login and a failed user fetch
 * after an unsupported-version reply.
 */
package com.galtatix.wabi.phone_number.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginActivity;
import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.network.wabi.model.response.UserResponse;
import com.galtatix.wabi.phone_number.testing.AccountFlow;
import com.galtatix.wabi.phone_number.testing.PlayServicesShadow;
import com.galtatix.wabi.phone_number.testing.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Every test here runs with a 411dp by 891dp screen qualifier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, qualifiers = "w411dp-h891dp")
public class LoginHelperActivityTest {

  /** Answers the sign-in screen's AccountKit stand-in with the number, or cancels it when null. */
  private static LoginHelperActivity signInThrough(ShadowActivity.IntentForResult toLogin, String phoneNumber) {
    // The helper is built from the exact intent that MainActivity started for a result.
    LoginHelperActivity login = Robolectric.buildActivity(LoginHelperActivity.class, toLogin.intent).setup().get();
    ShadowActivity.IntentForResult toAccountKit = shadowOf(login).getNextStartedActivityForResult();
    // The AccountKit login activity is built from the intent the helper started, so its result
    // code and intent can be read after it is answered.
    AccountKitLoginActivity accountKit = Robolectric.buildActivity(AccountKitLoginActivity.class, toAccountKit.intent).setup().get();
    if (phoneNumber != null) {
      AccountFlow.answerSignIn(accountKit, phoneNumber);
    } else {
      // Backing out cancels the login, and the helper then receives RESULT_CANCELED.
      accountKit.onBackPressed();
    }
    // Robolectric does not route results between separately built activities, so the AccountKit
    // result is given to the helper by hand.
    shadowOf(login).receiveResult(toAccountKit.intent, shadowOf(accountKit).getResultCode(), shadowOf(accountKit).getResultIntent());
    TestDevice.waitUntil(() -> true);
    return login;
  }

  @Test
  public void signInFromAccountTabThenSignOutFromDrawer() {
    MainActivity main = AccountFlow.startMain();
    View tab = main.findViewById(R.id.frag_container);
    AccountFlow.clickText(tab, "Already have a number? Sign in");
    ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
    // The number is entered with spaces and comes back in compact form: "+1 202 555 0171" becomes
    // "+12025550171".
    LoginHelperActivity login = signInThrough(toLogin, "+1 202 555 0171");
    TestDevice.waitUntil(login::isFinishing);

    assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    UserResponse user = Parcels.unwrap(shadowOf(login).getResultIntent().getParcelableExtra(LoginHelperActivity.INTENT_EXTRA_USER_DATA));
    assertEquals("+12025550171", user.getUserInfo().getPhoneNumber());
    // The main activity's service already caches the user before main has received the helper's
    // result.
    assertEquals("+12025550171", main.wabiService.getCachedUser().get().getUserInfo().getPhoneNumber());

    // Passing the helper's result on to main shows the dialog for a user with no virtual number.
    shadowOf(main).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    TestDevice.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog noNumber = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("You don't have a virtual number yet. Get one now.", shadowOf(noNumber).getMessage());
    noNumber.dismiss();
    // Once signed in, the sign-in link is gone from the account tab.
    assertFalse(TestDevice.visibleTexts(tab).contains("Already have a number? Sign in"));
    List<String> drawer = TestDevice.visibleTexts(AccountFlow.openDrawer(main));
    assertTrue(drawer.containsAll(Arrays.asList("+12025550171", "Account", "Sign out")));

    AccountFlow.clickText(main.getDrawer().getSlider(), "Sign out");
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Are you sure you want to sign out?", shadowOf(confirm).getMessage());
    // Confirming sign-out brings the sign-in link back on the tab, which the next line polls for.
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    TestDevice.waitUntil(() -> TestDevice.visibleTexts(tab).contains("Already have a number? Sign in"));

    // Sign-out clears the AccountKit token, the cached user and the drawer's signed-in entries.
    assertNull(AccountKit.getCurrentAccessToken());
    assertFalse(main.wabiService.getCachedUser().isPresent());
    drawer = TestDevice.visibleTexts(main.getDrawer().getSlider());
    assertTrue(drawer.containsAll(Arrays.asList("Not signed in", "Sign in")));
    assertFalse(drawer.contains("Sign out"));
  }

  @Test
  public void cancelledSignInOrFailedFetchEndsCancelled() {
    MainActivity main = AccountFlow.startMain();
    AccountFlow.clickText(AccountFlow.openDrawer(main), "Sign in");
    ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
    // A null number makes signInThrough back out of AccountKit.
    LoginHelperActivity cancelled = signInThrough(toLogin, null);
    assertTrue(cancelled.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

    TestDevice.backend().setUnsupportedClientVersion(true);
    LoginHelperActivity failed;
    try {
      // The same request intent is used again for a second helper, now against a backend that
      // rejects the client version.
      failed = signInThrough(toLogin, "+1 202 555 0172");
      // The wait is for a dialog with this exact message, not just for any dialog.
      TestDevice.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
          && "This version of the app is no longer supported".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    } finally {
      // failed is declared outside the try so that it can be used after the finally clears the
      // switch; if the try throws, the test ends there.
      TestDevice.backend().setUnsupportedClientVersion(false);
    }
    // While the error alert shows, the helper stays open; it finishes with RESULT_CANCELED only
    // after the alert is dismissed.
    assertFalse(failed.isFinishing());
    ShadowAlertDialog.getLatestAlertDialog().dismiss();
    TestDevice.waitUntil(failed::isFinishing);
    assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
  }
}
