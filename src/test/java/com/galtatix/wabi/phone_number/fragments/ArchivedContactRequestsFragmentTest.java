/*
 * Robolectric tests of the archived contact requests screen, run against the test backend.
 * seedArchive signs in and adds requests to the archive folder. openArchive starts MainActivity on
 * the contact-requests action, waits for its empty inbox, taps the Archived menu item and builds
 * ArchivedContactRequestsActivity from the intent that tap started. Tests change rows on the
 * screen (tap, swipe, row menu, delete all), then pause the controller and run the started
 * WorkerService, checking the backend through folder(token, ...).
 */
package com.galtatix.wabi.phone_number.fragments;

import static com.galtatix.wabi.phone_number.testing.ContactRequestsFlow.clickSnackbarAction;
import static com.galtatix.wabi.phone_number.testing.ContactRequestsFlow.folder;
import static com.galtatix.wabi.phone_number.testing.ContactRequestsFlow.installWhatsAppBusiness;
import static com.galtatix.wabi.phone_number.testing.ContactRequestsFlow.pickRowMenu;
import static com.galtatix.wabi.phone_number.testing.ContactRequestsFlow.rowIds;
import static com.galtatix.wabi.phone_number.testing.ContactRequestsFlow.runStartedWorkerService;
import static com.galtatix.wabi.phone_number.testing.ContactRequestsFlow.settle;
import static com.galtatix.wabi.phone_number.testing.ContactRequestsFlow.signInWithWidget;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.ArchivedContactRequestsActivity;
import com.galtatix.wabi.phone_number.activities.MainActivity;
import com.galtatix.wabi.phone_number.testing.PlayServicesShadow;
import com.galtatix.wabi.phone_number.testing.TestDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The archived contact requests screen, opened from the inbox, synced by WorkerService. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, qualifiers = "w411dp-h891dp")
public class ArchivedContactRequestsFragmentTest {
  /**
   * Set by seedArchive and read by the folder checks, so seedArchive must run before them.
   */
  private String token;
  /**
   * Kept so tearDown can also destroy the MainActivity that opened the archive.
   */
  private ActivityController<MainActivity> main;
  private ActivityController<ArchivedContactRequestsActivity> controller;
  private ArchivedContactRequestsActivity activity;
  private RecyclerView list;

  @Before
  public void setUp() throws Exception {
    TestDevice.installPlayServices();
    installWhatsAppBusiness();
  }

  /** Ends the screens, so their bus subscriptions do not outlive the test. */
  @After
  public void tearDown() {
    // Either controller can still be null if a test fails before openArchive finishes.
    if (controller != null) {
      controller.destroy();
    }
    if (main != null) {
      main.destroy();
    }
  }

  /** Archived requests from +4915112345000, ... one an hour, newest first; their ids. */
  private List<String> seedArchive(String digits, int count) throws Exception {
    token = signInWithWidget(digits);
    List<String> ids = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      // The pattern gives "+4915112345000" for i = 0 and "+4915112345012" for i = 12; timestamps
      // go back one hour per index, so ids come out newest first, matching row order.
      ids.add(TestDevice.backend().addContactRequest(token, String.format("+49151123450%02d", i), null,
          "Hello " + i, Instant.now().minusSeconds(3600L * i), "archive"));
    }
    return ids;
  }

  /** The archive screen as the inbox's "Archived" menu item starts it, its rows shown. */
  private void openArchive(int rows) {
    Intent inbox = new Intent("com.galtatix.wabi.action.OPEN_CONTACT_REQUESTS")
        .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    main = Robolectric.buildActivity(MainActivity.class, inbox).setup();
    View empty = main.get().findViewById(R.id.empty_state_container);
    // All seeded requests are in the archive, so the inbox shows its empty state; waiting for it
    // makes sure the inbox has loaded before the menu tap.
    TestDevice.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
    shadowOf(main.get()).clickMenuItem(R.id.action_archive);
    controller = Robolectric.buildActivity(ArchivedContactRequestsActivity.class,
        shadowOf(main.get()).getNextStartedActivity()).setup();
    activity = controller.get();
    list = activity.findViewById(R.id.contact_requests_list);
    TestDevice.waitUntil(() -> list.getVisibility() == View.VISIBLE && rowIds(list).size() == rows);
  }

  private ArchivedContactRequestsFragment fragment() {
    // Returns null if the fragment has not been added under its tag.
    return (ArchivedContactRequestsFragment) activity.getSupportFragmentManager()
        .findFragmentByTag(ArchivedContactRequestsFragment.getFragmentTag());
  }

  @Test
  public void archiveOpensChatDeletesWithUndoAndSyncs() throws Exception {
    List<String> ids = seedArchive("12125550201", 3);
    openArchive(3);
    assertNotNull("the screen's menu (delete all) needs an action bar", activity.getSupportActionBar());

    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent chat = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.whatsapp.w4b", chat.getPackage());
    // The chat link carries the sender's digits without the "+".
    assertEquals("https://api.whatsapp.com/send?phone=4915112345000", chat.getDataString());

    fragment().itemSwiped(1, ItemTouchHelper.RIGHT);
    settle();
    clickSnackbarAction(activity.getWindow().getDecorView());
    settle();
    // After the undo, all three rows are back in their original order.
    assertEquals(ids, rowIds(list));

    pickRowMenu(list, 1, R.id.menu_action_delete_item);
    settle();
    assertEquals(Arrays.asList(ids.get(0), ids.get(2)), rowIds(list));

    // Leaving the screen sends the delete and the read change through WorkerService.
    controller.pause();
    // Two service runs; the wait then expects both the delete and the first row's read flag on the
    // backend.
    runStartedWorkerService();
    runStartedWorkerService();
    // folder maps each id to its read flag, so get(ids.get(0)) is true once the row tapped above
    // is marked read.
    TestDevice.waitUntil(() -> folder(token, "archive").size() == 2 && folder(token, "archive").get(ids.get(0)));
    assertFalse(folder(token, "archive").containsKey(ids.get(1)));
  }

  @Test
  public void deleteAllUndoesEmptiesAndReportsAFailedSync() throws Exception {
    seedArchive("12125550202", 2);
    openArchive(2);

    shadowOf(activity).clickMenuItem(R.id.action_delete_all);
    settle();
    clickSnackbarAction(activity.getWindow().getDecorView());
    settle();
    // The undo restores both rows.
    assertEquals(2, rowIds(list).size());

    shadowOf(activity).clickMenuItem(R.id.action_delete_all);
    settle();
    assertTrue(TestDevice.visibleTexts(activity.findViewById(R.id.empty_state_container)).contains("No archived contact requests."));

    controller.pause();
    TestDevice.backend().setUnsupportedClientVersion(true);
    try {
      runStartedWorkerService();
      TestDevice.waitUntil(() -> "Could not delete. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
    } finally {
      TestDevice.backend().setUnsupportedClientVersion(false);
    }
    // The backend refused the delete, so both requests are still there, and the wait below expects
    // the screen to show them again.
    assertEquals(2, folder(token, "archive").size());
    TestDevice.waitUntil(() -> rowIds(list).size() == 2 && list.getVisibility() == View.VISIBLE);
  }

  @Test
  public void deleteMadeWhileASyncRunsIsSentOnTheNextPause() throws Exception {
    List<String> ids = seedArchive("12125550203", 3);
    openArchive(3);
    pickRowMenu(list, 0, R.id.menu_action_delete_item);
    settle();
    // This pause starts a sync for the first delete; the resume lets a second delete be made
    // before that sync runs.
    controller.pause().resume();

    pickRowMenu(list, 0, R.id.menu_action_delete_item);
    settle();
    // Runs the sync for the first delete only; the second is still pending locally.
    runStartedWorkerService();
    TestDevice.waitUntil(() -> !folder(token, "archive").containsKey(ids.get(0)));
    settle();
    // The next pause sends the second delete, leaving only the third request on the backend.
    controller.pause();
    runStartedWorkerService();
    TestDevice.waitUntil(() -> folder(token, "archive").keySet().equals(Collections.singleton(ids.get(2))));
  }

  @Test
  public void wholeArchiveIsShownAgainWhenTheScreenIsRecreated() throws Exception {
    List<String> ids = seedArchive("12125550204", 2);
    openArchive(2);

    activity = controller.recreate().get();
    list = activity.findViewById(R.id.contact_requests_list);
    // Rows must match the full seeded ids in order after recreate, not just the count.
    TestDevice.waitUntil(() -> list.getVisibility() == View.VISIBLE && rowIds(list).equals(ids));
  }
}
