/*
 * Robolectric tests of the account screen's phone-number list in MainActivity, run against the
 * test backend that TestDevice.backend() exposes. Each test signs in through AccountFlow, seeds
 * numbers and subscription states on the backend, starts MainActivity, and then reads or taps rows
 * of the rv_phone_nums list. The rows helper is the sync point: it blocks until the list is
 * visible with exactly the expected child count, so callers pass the count they mean to see. Rows
 * are matched by digits alone, because the list shows formatted numbers.
 */
package com.galtatix.wabi.phone_number.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.MainActivity;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage;
import com.galtatix.wabi.phone_number.testing.AccountFlow;
import com.galtatix.wabi.phone_number.testing.ContactRequestsFlow;
import com.galtatix.wabi.phone_number.testing.PlayServicesShadow;
import com.galtatix.wabi.phone_number.testing.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * RecyclerView.getChildCount counts only laid-out rows, so the screen size in these qualifiers
 * bounds how many rows rows() and openOptions can reach.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, qualifiers = "w411dp-h891dp")
public class AccountFragmentTest {

  /**
   * Every non-digit is dropped, so formatted and raw forms compare equal, e.g. "(202) 555-0141"
   * becomes "2025550141".
   */
  private static String digits(String text) {
    return text.replaceAll("[^0-9]", "");
  }

  /** The texts of each shown row of the numbers list, once it shows the given count. */
  private static List<List<String>> rows(MainActivity main, int count) {
    RecyclerView list = main.findViewById(R.id.rv_phone_nums);
    // The lambda re-reads the list on each check; a count that never matches makes the wait, not
    // an assertion, fail.
    TestDevice.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == count);
    List<List<String>> rows = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      // Index 0 of each row's texts is the number, and the tests read the status texts from index
      // 2 on.
      rows.add(TestDevice.visibleTexts(list.getChildAt(i)));
    }
    return rows;
  }

  /** Taps the row's options and returns the bottom sheet shown. */
  private static View openOptions(MainActivity main, String number) {
    RecyclerView list = main.findViewById(R.id.rv_phone_nums);
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      // A row is picked by the digits of its first visible text, so callers may pass the number in
      // any format.
      if (digits(TestDevice.visibleTexts(row).get(0)).equals(digits(number))) {
        row.findViewById(R.id.num_settings).performClick();
        TestDevice.waitUntil(() -> true);
        // The bottom sheet is taken to be the latest dialog shown; its decor view lets callers
        // find actions by text or id.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
      }
    }
    // Reached only when no laid-out row has these digits.
    throw new AssertionError("No row for " + number);
  }

  private static String clipboardText() {
    ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    // Reads the first item of the primary clip, which is where the row tap and the "Copy number"
    // action put the text.
    return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
  }

  @Test
  public void numbersShowTheirStatusWithTrialsFirst() throws Exception {
    String token = AccountFlow.signIn("+1 202 555 0141");
    Instant now = Instant.now();
    // Five numbers on one account; purchased keeps the seeded state, which the list shows as
    // "Active".
    String purchased = AccountFlow.seedNumber(token, "FI");
    String grace = AccountFlow.seedNumber(token, "FI");
    String released = AccountFlow.seedNumber(token, "FI");
    String expiredTrial = AccountFlow.seedNumber(token, "FI");
    String trial = AccountFlow.seedNumber(token, "FI");
    // The date three days ahead, together with "charge_failed", is what the grace row shows as "3
    // days left" and the card-failure texts.
    TestDevice.backend().setSubscription(token, grace, null, null, now.plus(3, ChronoUnit.DAYS), "charge_failed", null);
    TestDevice.backend().setSubscription(token, released, "released", null, null, null, now.plus(10, ChronoUnit.DAYS));
    // A trial date two days in the past gives "Trial expired" with no day count, while the trial
    // date five days ahead gives "5 days left".
    TestDevice.backend().setSubscription(token, expiredTrial, "trial", now.minus(2, ChronoUnit.DAYS), null, null, null);
    TestDevice.backend().setSubscription(token, trial, "trial", now.plus(5, ChronoUnit.DAYS), null, null, null);

    List<List<String>> rows = rows(AccountFlow.startMain(), 5);

    // Trials fill the first two rows in either order, so membership is checked; only the released
    // number's place, last at index 4, is fixed.
    List<String> trialRows = Arrays.asList(digits(rows.get(0).get(0)), digits(rows.get(1).get(0)));
    assertTrue(trialRows.contains(digits(trial)) && trialRows.contains(digits(expiredTrial)));
    assertEquals(digits(released), digits(rows.get(4).get(0)));
    for (List<String> row : rows) {
      // Texts from index 2 on are the status; index 1 is not checked.
      List<String> status = row.subList(2, row.size());
      String number = digits(row.get(0));
      if (number.equals(digits(trial))) {
        assertEquals(Arrays.asList("Free trial", "5 days left", "Buy number"), status);
      } else if (number.equals(digits(expiredTrial))) {
        assertEquals(Arrays.asList("Trial expired", "Buy number"), status);
      } else if (number.equals(digits(purchased))) {
        assertEquals(Arrays.asList("Active"), status);
      } else if (number.equals(digits(grace))) {
        assertEquals(Arrays.asList("Payment due", "3 days left", "Your card could not be charged.",
            "Update your credit card to keep this number.", "Update credit card"), status);
      } else {
        assertEquals("Released", status.get(0));
        // Only the prefix is compared, because the date that follows depends on the current time.
        assertTrue(status.get(1).startsWith("You can buy this number again until "));
        assertEquals("Buy again", status.get(2));
      }
    }
  }

  @Test
  public void tapAndSheetCopyTheNumberAndSheetShowsActivationSteps() throws Exception {
    String token = AccountFlow.signIn("+1 202 555 0142");
    String number = AccountFlow.seedNumber(token, "US");
    MainActivity main = AccountFlow.startMain();
    String shown = rows(main, 1).get(0).get(0);
    // Builds the national US form from the E.164 string, e.g. "+12025550199" gives "(202)
    // 555-0199"; this needs a "+1" prefix and ten digits.
    String national = "(" + number.substring(2, 5) + ") " + number.substring(5, 8) + "-" + number.substring(8);

    AccountFlow.clickText(main.findViewById(R.id.rv_phone_nums), shown);
    assertEquals(national, clipboardText());
    assertEquals(national + " copied", ShadowToast.getTextOfLatestToast());

    AccountFlow.clickText(openOptions(main, number), "Activation steps");
    TestDevice.waitUntil(() -> true);
    assertEquals("Activate WhatsApp Business", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

    // Clears earlier toasts, so the next assertion cannot pass on the toast from the row tap.
    ShadowToast.reset();
    AccountFlow.clickText(openOptions(main, number), "Copy number");
    assertEquals(national + " copied", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void sheetCancelsNumberAtTheBackendAndListShowsItReleased() throws Exception {
    String token = AccountFlow.signIn("+1 202 555 0143");
    String number = AccountFlow.seedNumber(token, "FI");
    MainActivity main = AccountFlow.startMain();
    rows(main, 1);

    View sheet = openOptions(main, number);
    // The hide action stays hidden for a number that is not released.
    assertEquals(View.GONE, sheet.findViewById(R.id.bottom_sheet_action_hide).getVisibility());
    AccountFlow.clickText(sheet, "Cancel number");
    TestDevice.waitUntil(() -> true);
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Cancel number", shadowOf(confirm).getTitle());
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    // rows() waits again on each check, so this loop ends only once the reloaded row shows
    // "Released".
    TestDevice.waitUntil(() -> rows(main, 1).get(0).contains("Released"));
    // After release, the sheet no longer offers cancelling.
    assertEquals(View.GONE, openOptions(main, number).findViewById(R.id.bottom_sheet_action_cancel_number).getVisibility());
  }

  @Test
  public void sheetHidesReleasedNumberAndItStaysHidden() throws Exception {
    String token = AccountFlow.signIn("+1 202 555 0144");
    String kept = AccountFlow.seedNumber(token, "FI");
    String released = AccountFlow.seedNumber(token, "FI");
    TestDevice.backend().setSubscription(token, released, "released", null, null, null, null);
    MainActivity main = AccountFlow.startMain();
    rows(main, 2);

    View sheet = openOptions(main, released);
    assertEquals(View.GONE, sheet.findViewById(R.id.bottom_sheet_action_cancel_number).getVisibility());
    AccountFlow.clickText(sheet, "Hide number");

    assertEquals(digits(kept), digits(rows(main, 1).get(0).get(0)));
    // A freshly started MainActivity still leaves the hidden number out, so hiding outlives the
    // first activity.
    assertEquals(digits(kept), digits(rows(AccountFlow.startMain(), 1).get(0).get(0)));
  }

  @Test
  public void hidingAReleasedNumberAfterAUserUpdateKeepsTheNewNumberShown() throws Exception {
    String token = AccountFlow.signIn("+1 202 555 0147");
    String released = AccountFlow.seedNumber(token, "FI");
    TestDevice.backend().setSubscription(token, released, "released", null, null, null, null);
    MainActivity main = AccountFlow.startMain();
    rows(main, 1);

    // The number is added after the list has loaded and only appears once the "user_update" push
    // reloads it; the hide then has to act on that reloaded list.
    String bought = AccountFlow.seedNumber(token, "FI");
    ContactRequestsFlow.push("user_update");
    rows(main, 2);
    AccountFlow.clickText(openOptions(main, released), "Hide number");
    assertEquals(digits(bought), digits(rows(main, 1).get(0).get(0)));
  }

  @Test
  public void backendErrorShowsItsMessageWithRetry() throws Exception {
    String token = AccountFlow.signIn("+1 202 555 0145");
    String number = AccountFlow.seedNumber(token, "FI");
    MainActivity main;
    TestDevice.backend().setUnsupportedClientVersion(true);
    // The finally block clears the flag even when the wait fails.
    try {
      main = AccountFlow.startMain();
      View root = main.getWindow().getDecorView();
      TestDevice.waitUntil(() -> TestDevice.visibleTexts(root).contains("This version of the app is no longer supported"));
    } finally {
      TestDevice.backend().setUnsupportedClientVersion(false);
    }
    // Retry runs after the flag is cleared, so the reload succeeds and shows the seeded number.
    AccountFlow.clickText(main.getWindow().getDecorView(), "Retry");
    assertEquals(digits(number), digits(rows(main, 1).get(0).get(0)));
  }

  @Test
  public void buyAndRepurchaseOpenThePaymentScreenWithTheNumber() throws Exception {
    String token = AccountFlow.signIn("+1 202 555 0146");
    String trial = AccountFlow.seedNumber(token, "US");
    String released = AccountFlow.seedNumber(token, "FI");
    TestDevice.backend().setSubscription(token, released, "released", null, null, null,
        Instant.now().plus(10, ChronoUnit.DAYS));
    MainActivity main = AccountFlow.startMain();
    rows(main, 2);

    AccountFlow.clickText(main.findViewById(R.id.rv_phone_nums), "Buy again");
    ShadowActivity.IntentForResult repurchase = shadowOf(main).getNextStartedActivityForResult();
    // The support library packs a fragment's index into the high 16 bits of its request code, so
    // the mask keeps the fragment's own code.
    assertEquals(104, repurchase.requestCode & 0xffff);
    // The started screen gets a Parceler-wrapped PhonePackage under "phonePackage", holding the
    // number that was tapped.
    assertEquals(released, ((PhonePackage) Parcels.unwrap(repurchase.intent.getParcelableExtra("phonePackage"))).getPhoneNumber().getNumber());

    AccountFlow.clickText(main.findViewById(R.id.rv_phone_nums), "Buy number");
    ShadowActivity.IntentForResult buy = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(102, buy.requestCode & 0xffff);
    assertEquals(trial, ((PhonePackage) Parcels.unwrap(buy.intent.getParcelableExtra("phonePackage"))).getPhoneNumber().getNumber());
    HashMap<String, String> params = new HashMap<>();
    params.put("method", "card");
    // Feeds a RESULT_OK back with LOGGING_PARAMS method=card; the assertion below expects an
    // update_pay_method_success analytics event tagged context=main.
    shadowOf(main).receiveResult(buy.intent, Activity.RESULT_OK, new Intent().putExtra("LOGGING_PARAMS", params));
    TestDevice.waitUntil(() -> true);
    assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(
        item -> item.msg.startsWith("event update_pay_method_success") && item.msg.contains("context=main")));
  }
}
