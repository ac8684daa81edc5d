/*
 * Checks where the main screen's account drawer links and the WhatsApp Business clone card send
 * the user, reading each started intent through AppLinksDevice.nextStarted. The first test clicks
 * each drawer item in turn and checks the intent it starts. The second signs in a user with a
 * trial number and follows the clone card. The card first sends the user to the store to install,
 * then after a resume shows a run button whose first tap asks for confirmation and whose later
 * taps launch at once. An overflow menu offers an uninstall.
 */
package com.galtatix.wabi.phone_number.fragments;

import static com.galtatix.wabi.phone_number.testing.AppLinksDevice.WA_BUSINESS;
import static com.galtatix.wabi.phone_number.testing.AppLinksDevice.click;
import static com.galtatix.wabi.phone_number.testing.AppLinksDevice.clickDrawerItem;
import static com.galtatix.wabi.phone_number.testing.AppLinksDevice.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.AboutActivity;
import com.galtatix.wabi.phone_number.activities.ChatWidgetActivity;
import com.galtatix.wabi.phone_number.activities.GetWadActivity;
import com.galtatix.wabi.phone_number.activities.MainActivity;
import com.galtatix.wabi.phone_number.testing.AppLinksDevice;
import com.galtatix.wabi.phone_number.testing.PlayServicesShadow;
import com.galtatix.wabi.phone_number.testing.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, qualifiers = "w411dp-h1600dp")
public class AccountFragmentLinksTest {

  @Test
  public void drawerLinksOpenStoreFacebookFeedbackMoreAccountsDialerChatWidgetAndAbout() {
    TestDevice.installPlayServices();
    AppLinksDevice.installCommonApps();
    AppLinksDevice.launchedBefore();
    MainActivity main = AppLinksDevice.startMain();

    clickDrawerItem(main, R.string.rate_app);
    // The rating link opens the store page of the app's own package.
    assertEquals("market://details?id=com.galtatix.wabi.phone_number", nextStarted().getDataString());
    clickDrawerItem(main, R.string.like_us);
    assertEquals(main.getString(R.string.fb_page_url), nextStarted().getDataString());
    clickDrawerItem(main, R.string.send_feedback);
    assertEquals(Intent.ACTION_SENDTO, nextStarted().getAction());

    clickDrawerItem(main, R.string.more_wa_accounts);
    // This entry asks for confirmation in a dialog first; only the positive button starts the
    // store link with its referrer.
    click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    assertEquals("market://details?id=com.lbe.parallel.intl&referrer=utm_source=wabi", nextStarted().getDataString());

    clickDrawerItem(main, R.string.whatsapp_dialer);
    Intent dialer = nextStarted();
    assertEquals(GetWadActivity.class.getName(), dialer.getComponent().getClassName());
    // The dialer screen must get modal set to false; the default of true makes a missing extra
    // fail this check.
    assertFalse(dialer.getBooleanExtra("modal", true));
    clickDrawerItem(main, R.string.click_to_chat_widget);
    assertEquals(ChatWidgetActivity.class.getName(), nextStarted().getComponent().getClassName());
    clickDrawerItem(main, R.string.about);
    assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
  }

  @Test
  public void whatsAppBusinessInstallsFromTheStoreRunsAfterTheActivationStepsOnceAndUninstalls() {
    TestDevice.installPlayServices();
    String token = AppLinksDevice.signIn("15550013201");
    // Registering the signed-in number on the backend gives takeTrialNumber a user to attach the
    // trial to.
    TestDevice.backend().registerUser(token, "+15550013201");
    AppLinksDevice.takeTrialNumber(token);
    AppLinksDevice.launchedBefore();
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = controller.get();
    // The number list becoming visible shows the trial number has loaded before the card is used.
    TestDevice.waitUntil(() -> main.findViewById(R.id.rv_phone_nums).getVisibility() == View.VISIBLE);

    click(main.findViewById(R.id.install_clone_btn));
    // With the app not installed, the install button opens its store page.
    assertEquals("market://details?id=" + WA_BUSINESS, nextStarted().getDataString());

    AppLinksDevice.installWhatsAppBusiness();
    // Pausing and resuming makes the screen look at the installed apps again, which swaps the
    // explanation for the run container.
    controller.pause().resume();
    assertEquals(View.VISIBLE, main.findViewById(R.id.run_clone_container).getVisibility());
    assertEquals(View.GONE, main.findViewById(R.id.service_explain_container).getVisibility());

    click(main.findViewById(R.id.whatsapp_icon));
    AlertDialog steps = (AlertDialog) ShadowDialog.getLatestDialog();
    // The first tap only shows the steps dialog and starts nothing.
    assertNull(nextStarted());
    click(steps.getButton(DialogInterface.BUTTON_POSITIVE));
    assertEquals(WA_BUSINESS, nextStarted().getPackage());
    click(main.findViewById(R.id.whatsapp_icon));
    // A later tap creates no new dialog and launches the app at once, so the steps appear only
    // before the first run.
    assertSame(steps, ShadowDialog.getLatestDialog());
    assertEquals(WA_BUSINESS, nextStarted().getPackage());

    click(main.findViewById(R.id.clone_overflow_menu));
    PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
    // The popup's listener is called directly with the uninstall item, since the shadow popup is
    // not clicked.
    shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_action_uninstall));
    Intent uninstall = nextStarted();
    assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
    // The uninstall intent targets the package through a package: URI.
    assertEquals("package:" + WA_BUSINESS, uninstall.getDataString());
  }
}
