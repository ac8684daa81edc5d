/*
 * Robolectric tests of the Account screen's payment row, each starting from a signed-in user with
 * one seeded number. MainActivity is started, the drawer's Account entry is clicked, and
 * AccountActivity is built from the intent that Main started for a result. The row's title and
 * what it passes on depend on the seeded number: a US number gives "Buy number" and hands its
 * package to PaymentMethodActivity, while an FI number gives "Payment method" and hands none.
 * Results are passed back by hand through receiveResult, because Robolectric does not route them
 * between activities itself.
 */
package com.galtatix.wabi.phone_number.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PhonePackage;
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
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, qualifiers = "w411dp-h891dp")
public class AccountActivityTest {

  @Test
  public void trialUserPaymentRowOpensPaymentWithTheTrialAndItsResultComesBack() throws Exception {
    String token = AccountFlow.signIn("+1 202 555 0151");
    String number = AccountFlow.seedNumber(token, "US");
    MainActivity main = AccountFlow.startMain();
    AccountFlow.clickText(AccountFlow.openDrawer(main), "Account");
    // Account is opened for a result, so its intent is taken from the for-result queue and reused
    // later to hand the result back to Main.
    ShadowActivity.IntentForResult toAccount = shadowOf(main).getNextStartedActivityForResult();
    AccountActivity account = Robolectric.buildActivity(AccountActivity.class, toAccount.intent).setup().get();
    // Lets the account's loading finish before the row title is read.
    TestDevice.waitUntil(() -> true);
    assertEquals("Buy number", ((TextView) account.findViewById(R.id.payment_method_title)).getText().toString());

    AccountFlow.clickText(account.findViewById(R.id.payment_method_container), "Buy number");
    ShadowActivity.IntentForResult toPayment = shadowOf(account).getNextStartedActivityForResult();
    assertEquals(PaymentMethodActivity.class.getName(), toPayment.intent.getComponent().getClassName());
    // The package travels Parceler-wrapped under phonePackage, and unwrapping it confirms it holds
    // the seeded number.
    PhonePackage chosen = Parcels.unwrap(toPayment.intent.getParcelableExtra("phonePackage"));
    assertEquals(number, chosen.getPhoneNumber().getNumber());

    // A HashMap is Serializable, so it can ride as an extra on the result intent.
    HashMap<String, String> params = new HashMap<>();
    params.put("method", "card");
    Intent paid = new Intent().putExtra("LOGGING_PARAMS", params);
    // RESULT_OK must make Account finish with the very same intent, so Main receives it unchanged,
    // and must log update_pay_method_success with context=account.
    shadowOf(account).receiveResult(toPayment.intent, Activity.RESULT_OK, paid);
    assertTrue(account.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
    assertSame(paid, shadowOf(account).getResultIntent());
    // Analytics events are checked by reading back the log under the FirebaseAnalytics tag.
    assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(
        item -> item.msg.startsWith("event update_pay_method_success") && item.msg.contains("context=account")));

    // Forwards Account's result to Main as the framework would, then settles, so Main's handling
    // of it runs inside the test.
    shadowOf(main).receiveResult(toAccount.intent, Activity.RESULT_OK, paid);
    TestDevice.waitUntil(() -> true);
  }

  @Test
  public void purchasedUserPaymentRowOpensPaymentWithoutPackageAndCancelKeepsScreen() throws Exception {
    String token = AccountFlow.signIn("+1 202 555 0152");
    AccountFlow.seedNumber(token, "FI");
    MainActivity main = AccountFlow.startMain();
    AccountFlow.clickText(AccountFlow.openDrawer(main), "Account");
    AccountActivity account = Robolectric.buildActivity(AccountActivity.class,
        shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    TestDevice.waitUntil(() -> true);
    // For this user the row's title is "Payment method" instead of "Buy number".
    assertEquals("Payment method", ((TextView) account.findViewById(R.id.payment_method_title)).getText().toString());

    AccountFlow.clickText(account.findViewById(R.id.payment_method_container), "Payment method");
    ShadowActivity.IntentForResult toPayment = shadowOf(account).getNextStartedActivityForResult();
    // This user's row passes no package extra at all.
    assertNull(toPayment.intent.getExtras().get("phonePackage"));
    // A cancelled payment leaves Account open, unlike RESULT_OK in the first test.
    shadowOf(account).receiveResult(toPayment.intent, Activity.RESULT_CANCELED, null);
    assertFalse(account.isFinishing());
  }
}
