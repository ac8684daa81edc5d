/*
 * Robolectric tests for MainActivity's start-up. They cover what has happened by the time an
 * activity runs (notification channel, Rx error handler, log lines for the messaging topic and
 * analytics), the bottom tabs and drawer for a signed-in user with a connected widget, and the
 * toolbar action that opens the number search. They also check that the OPEN_CONTACT_REQUESTS
 * action resolves to MainActivity and opens on the contact-requests tab, and that without Play
 * services the resume path shows the Play services dialog and leaving it finishes the activity.
 */
package com.galtatix.wabi.phone_number.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.fragments.AccountFragment;
import com.galtatix.wabi.phone_number.fragments.InboxContactRequestsFragment;
import com.galtatix.wabi.phone_number.testing.AccountFlow;
import com.galtatix.wabi.phone_number.testing.PlayServicesShadow;
import com.galtatix.wabi.phone_number.testing.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Every test here runs with a 411dp by 891dp screen qualifier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, qualifiers = "w411dp-h891dp")
public class MainActivityTest {

  @Test
  public void startShowsAccountTabAndContactRequestsTabForConnectedWidget() throws Exception {
    // The application object exists before the test body runs, so the channel and handler checks
    // need no activity.
    Context app = RuntimeEnvironment.getApplication();
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    assertNotNull(notifications.getNotificationChannel(app.getString(R.string.default_notification_channel_id)));
    assertNotNull(RxJavaPlugins.getErrorHandler());
    // Start-up is checked through its log lines: a subscription to topic "all" and an analytics
    // line starting with "started".
    assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").stream().anyMatch(item -> item.msg.equals("subscribed to topic all")));
    assertTrue(ShadowLog.getLogsForTag("Flurry").stream().anyMatch(item -> item.msg.startsWith("started")));

    String token = AccountFlow.signIn("+1 202 555 0161");
    // The widget-connected flag is set before main starts, so the first user fetch already sees
    // it.
    TestDevice.backend().setWidgetConnected(token, true);
    MainActivity main = AccountFlow.startMain();
    View bar = main.findViewById(R.id.bottom_navigation);
    // The bottom bar is shown only after the user loads, so its visibility is polled.
    TestDevice.waitUntil(() -> bar.getVisibility() == View.VISIBLE);
    assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_navigation_shadow).getVisibility());
    assertEquals("Wabi", main.getSupportActionBar().getTitle().toString());
    assertTrue(TestDevice.visibleTexts(AccountFlow.openDrawer(main)).contains("+12025550161"));
    // The drawer is closed again before the tabs are clicked.
    main.getDrawer().closeDrawer();

    // Both tab fragments are looked up by the tags the fragments provide; one is visible at a
    // time, and clicking the contact-requests tab swaps them.
    Fragment account = main.getSupportFragmentManager().findFragmentByTag(AccountFragment.getFragmentTag());
    Fragment requests = main.getSupportFragmentManager().findFragmentByTag(InboxContactRequestsFragment.getFragmentTag());
    assertTrue(account.isVisible());
    AccountFlow.clickText(bar, "Contact requests");
    assertTrue(requests.isVisible());
    assertFalse(account.isVisible());
  }

  @Test
  public void toolbarMenuOpensTheNumberSearch() {
    MainActivity main = AccountFlow.startMain();
    Toolbar toolbar = main.findViewById(R.id.toolbar);
    assertTrue(toolbar.getMenu().findItem(R.id.menu_action_find_number).isVisible());
    // The menu item is clicked through the shadow, and the next started activity must be the
    // number search.
    shadowOf(main).clickMenuItem(R.id.menu_action_find_number);
    assertEquals(SearchVirtualPhoneActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void openContactRequestsActionOpensTheContactRequestsTab() {
    String token = AccountFlow.signIn("+1 202 555 0162");
    TestDevice.backend().setWidgetConnected(token, true);
    Context app = RuntimeEnvironment.getApplication();
    // The action is limited to this package, so resolution can only find this app's activities.
    Intent intent = new Intent("com.galtatix.wabi.action.OPEN_CONTACT_REQUESTS").setPackage(app.getPackageName());
    // MATCH_DEFAULT_ONLY counts only filters that include CATEGORY_DEFAULT, so this also checks
    // the manifest filter as startActivity would see it.
    ResolveInfo target = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    assertEquals(MainActivity.class.getName(), target.activityInfo.name);

    // The class is set from the resolved activity while the action stays, so MainActivity still
    // reads the action.
    intent.setClassName(app, target.activityInfo.name);
    MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    TestDevice.waitUntil(() -> main.findViewById(R.id.bottom_navigation).getVisibility() == View.VISIBLE);
    assertTrue(main.getSupportFragmentManager().findFragmentByTag(InboxContactRequestsFragment.getFragmentTag()).isVisible());
    // Launched with the action, main opens on contact requests instead of the account tab.
    assertFalse(main.getSupportFragmentManager().findFragmentByTag(AccountFragment.getFragmentTag()).isVisible());
  }

  @Test
  public void withoutPlayServicesResumeShowsTheirDialogAndLeaving() {
    // Only the backend is prepared here; installPlayServices is not called, which is the
    // missing-services state this test is named for.
    TestDevice.backend();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    TestDevice.waitUntil(() -> true);
    // Without Play services the bottom bar stays hidden.
    assertEquals(View.GONE, main.findViewById(R.id.bottom_navigation).getVisibility());

    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals("Get Google Play services", shadowOf(dialog).getTitle());
    dialog.dismiss();
    TestDevice.waitUntil(() -> true);
    // Dismissing the Play services dialog finishes the main activity.
    assertTrue(main.isFinishing());
  }
}
