/*
 * Robolectric tests of MainActivity's contact-requests inbox tab against the test backend. seed
 * signs in and adds inbox requests, openInbox starts MainActivity on the contact-requests action
 * and waits for the first page, and badge reads the unread count from the bottom navigation. Tests
 * page, read, archive, undo and archive all, then pause the controller and run the started
 * WorkerService, checking the backend folders and the badge. Field state is shared the same way as
 * in the archive tests: seed sets token, and openInbox sets controller, activity and list.
 */
package com.galtatix.wabi.phone_number.fragments;

import static com.galtatix.wabi.phone_number.testing.ContactRequestsFlow.clickSnackbarAction;
import static com.galtatix.wabi.phone_number.testing.ContactRequestsFlow.folder;
import static com.galtatix.wabi.phone_number.testing.ContactRequestsFlow.installWhatsAppBusiness;
import static com.galtatix.wabi.phone_number.testing.ContactRequestsFlow.pickRowMenu;
import static com.galtatix.wabi.phone_number.testing.ContactRequestsFlow.push;
import static com.galtatix.wabi.phone_number.testing.ContactRequestsFlow.rowIds;
import static com.galtatix.wabi.phone_number.testing.ContactRequestsFlow.runStartedWorkerService;
import static com.galtatix.wabi.phone_number.testing.ContactRequestsFlow.settle;
import static com.galtatix.wabi.phone_number.testing.ContactRequestsFlow.signInWithWidget;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.galtatix.wabi.phone_number.R;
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

/** The inbox tab of MainActivity against the backend replacement, synced by WorkerService. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, qualifiers = "w411dp-h891dp")
public class InboxContactRequestsFragmentTest {
  private String token;
  private ActivityController<MainActivity> controller;
  private MainActivity activity;
  private RecyclerView list;

  @Before
  public void setUp() throws Exception {
    TestDevice.installPlayServices();
    installWhatsAppBusiness();
  }

  /** Ends the screen, so its bus subscriptions do not outlive the test. */
  @After
  public void tearDown() {
    if (controller != null) {
      controller.destroy();
    }
  }

  /** Requests from +4915112345000, +4915112345001, ..., one an hour, newest first; their ids. */
  private List<String> seed(String digits, int count) throws Exception {
    token = signInWithWidget(digits);
    List<String> ids = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      ids.add(TestDevice.backend().addContactRequest(token, String.format("+49151123450%02d", i), null,
          "Hello " + i, Instant.now().minusSeconds(3600L * i), null));
    }
    return ids;
  }

  /** MainActivity opened on its contact-requests tab, the first page shown. */
  private void openInbox(int rows) {
    Intent intent = new Intent("com.galtatix.wabi.action.OPEN_CONTACT_REQUESTS")
        .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    activity = controller.get();
    list = activity.findViewById(R.id.contact_requests_list);
    TestDevice.waitUntil(() -> list.getVisibility() == View.VISIBLE && rowIds(list).size() == rows);
  }

  private String badge() {
    List<String> texts = TestDevice.visibleTexts(activity.getBottomNavigation());
    // Returns "" when the navigation shows two texts or fewer, which the tests read as no badge.
    return texts.size() > 2 ? texts.get(2) : "";
  }

  private InboxContactRequestsFragment fragment() {
    return (InboxContactRequestsFragment) activity.getSupportFragmentManager()
        .findFragmentByTag(InboxContactRequestsFragment.getFragmentTag());
  }

  @Test
  public void inboxPagesOpensChatArchivesAndSyncsOnLeaving() throws Exception {
    List<String> ids = seed("12125550101", 25);
    // Only 20 of the 25 requests make up the first page.
    openInbox(20);
    // The sender's number is shown formatted as "+49-1511-2345000".
    assertTrue(TestDevice.visibleTexts(list).containsAll(Arrays.asList("+49-1511-2345000", "Hello 0")));
    assertEquals("25", badge());

    // More pages on scroll, continuing after the last row's id and date.
    list.scrollToPosition(19);
    TestDevice.waitUntil(() -> rowIds(list).size() == 25);
    assertEquals(ids, rowIds(list));

    // A tap marks the row read and opens the sender's WhatsApp Business chat.
    list.scrollToPosition(0);
    // After scrolling back, the view holder exists only once the list has laid out again.
    TestDevice.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent chat = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.whatsapp.w4b", chat.getPackage());
    assertEquals("https://api.whatsapp.com/send?phone=4915112345000", chat.getDataString());
    // Reading one unread request lowers the badge from 25 to 24.
    assertEquals("24", badge());

    pickRowMenu(list, 1, R.id.menu_action_archive_item);
    settle();
    assertFalse(rowIds(list).contains(ids.get(1)));
    // Archiving unread row 1 lowers it again, to 23.
    assertEquals("23", badge());

    // Leaving the screen sends the pending archive and read changes through WorkerService.
    controller.pause();
    runStartedWorkerService();
    TestDevice.waitUntil(() -> folder(token, "archive").containsKey(ids.get(1)) && folder(token, "inbox").get(ids.get(0)));
    TestDevice.waitUntil(() -> true);
    // After the sync the badge stays at 23, so the backend result does not change the local count.
    assertEquals("23", badge());

    // Opening or archiving a request already read leaves the unread count as it is.
    controller.resume();
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    assertEquals("23", badge());
    pickRowMenu(list, 0, R.id.menu_action_archive_item);
    settle();
    assertEquals("23", badge());
  }

  @Test
  public void archiveMadeWhileASyncRunsIsSentOnTheNextPause() throws Exception {
    List<String> ids = seed("12125550104", 3);
    openInbox(3);
    pickRowMenu(list, 0, R.id.menu_action_archive_item);
    settle();
    controller.pause().resume();

    pickRowMenu(list, 0, R.id.menu_action_archive_item);
    settle();
    runStartedWorkerService();
    TestDevice.waitUntil(() -> folder(token, "archive").containsKey(ids.get(0)));
    settle();
    // Two of the three requests are archived, leaving one unread.
    assertEquals("1", badge());
    controller.pause();
    runStartedWorkerService();
    TestDevice.waitUntil(() -> folder(token, "inbox").keySet().equals(Collections.singleton(ids.get(2))));
  }

  @Test
  public void undoKeepsRowsAndArchiveAllEmptiesTheInbox() throws Exception {
    List<String> ids = seed("12125550102", 3);
    openInbox(3);

    pickRowMenu(list, 2, R.id.menu_action_add_contact);
    Intent insert = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_INSERT, insert.getAction());
    // The add-contact intent carries row 2's number in E.164 form.
    assertEquals("+4915112345002", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

    // Swiping left archives the row, and the undo below puts it back in place.
    fragment().itemSwiped(1, ItemTouchHelper.LEFT);
    settle();
    assertEquals(Arrays.asList(ids.get(0), ids.get(2)), rowIds(list));
    clickSnackbarAction(activity.getWindow().getDecorView());
    settle();
    assertEquals(ids, rowIds(list));

    shadowOf(activity).clickMenuItem(R.id.action_archive_all);
    settle();
    clickSnackbarAction(activity.getWindow().getDecorView());
    settle();
    assertEquals(3, rowIds(list).size());
    // The undone archive-all keeps every row unread.
    assertEquals("3", badge());

    shadowOf(activity).clickMenuItem(R.id.action_archive_all);
    settle();
    assertTrue(TestDevice.visibleTexts(activity.findViewById(R.id.empty_state_container)).get(0).startsWith("No contact requests"));
    // With no unread requests the badge disappears.
    assertEquals("", badge());

    controller.pause();
    Intent sync = runStartedWorkerService();
    // One service intent carries all three ids in this extra.
    assertEquals(3, sync.getStringArrayListExtra("com.galtatix.wabi.services.extra.CONTACT_REQUESTS_IDS_FOLDER").size());
    TestDevice.waitUntil(() -> folder(token, "inbox").isEmpty());
    assertEquals(3, folder(token, "archive").size());
  }

  @Test
  public void failedSyncRollsBackAndPushRefreshesWithErrorAndRetry() throws Exception {
    List<String> ids = seed("12125550103", 2);
    openInbox(2);

    // A push sends the pending archive first; the backend refuses it and the row comes back.
    pickRowMenu(list, 0, R.id.menu_action_archive_item);
    settle();
    assertEquals("1", badge());
    // The push runs while an archive is pending; with the flag set, the backend refuses it.
    push("new_contact_requests");
    TestDevice.backend().setUnsupportedClientVersion(true);
    try {
      runStartedWorkerService();
      TestDevice.waitUntil(() -> rowIds(list).size() == 2);
      assertEquals("Could not archive. Please try again.", ShadowToast.getTextOfLatestToast());
      assertEquals("2", badge());

      // With nothing pending, a push reloads the list; a failing load shows the error state.
      push("new_contact_requests");
      TestDevice.waitUntil(() -> activity.findViewById(R.id.error_container).getVisibility() == View.VISIBLE);
    } finally {
      TestDevice.backend().setUnsupportedClientVersion(false);
    }
    // Added after the flag is cleared, so the retry loads it as the newest row, first in the list.
    String newest = TestDevice.backend().addContactRequest(token, "+4915112345099", "New");
    activity.findViewById(R.id.retry_btn).performClick();
    TestDevice.waitUntil(() -> rowIds(list).size() == 3);
    assertEquals(Arrays.asList(newest, ids.get(0), ids.get(1)), rowIds(list));
    assertEquals("3", badge());
  }
}
