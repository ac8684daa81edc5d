/*
 * Robolectric tests for PaymentMethodActivity against the test backend, with a phone number and
 * token made per test as in setUp. They cover saving a typed card from the account screen and
 * reading it back, and a card that needs bank verification: the link to the bank's page, the
 * verified state after a user update, and removal. They also cover a sign-out and new sign-in
 * while the screen is open, a Google Pay card, and buying a released number again from the account
 * tab. Saved cards are checked in the backend's JSON through savedCard.
 */
package com.galtatix.wabi.phone_number.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtatix.wabi.backend.WabiBackendServer;
import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.application.bus.RxBus;
import com.galtatix.wabi.phone_number.application.bus.events.UpdateUserBusEvent;
import com.galtatix.wabi.phone_number.testing.PlayServicesShadow;
import com.galtatix.wabi.phone_number.testing.PurchaseFlow;
import com.galtatix.wabi.phone_number.testing.PushFlow;
import com.galtatix.wabi.phone_number.testing.TestDevice;
import com.google.android.gms.wallet.Wallet;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class PaymentMethodActivityTest {
  private WabiBackendServer backend;
  private String phone;
  private String token;

  @Before
  public void setUp() {
    backend = TestDevice.backend();
    TestDevice.installPlayServices();
    phone = PurchaseFlow.uniquePhone();
    // The token derived from the phone is the key for every backend setter and getter in this
    // class.
    token = PurchaseFlow.token(phone);
  }

  /** From the account screen a card is entered, saved with the backend and shown on return. */
  @Test
  public void cardSavedFromAccountScreenIsShown() {
    PurchaseFlow.signIn(phone);
    AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
    PurchaseFlow.click(account.findViewById(R.id.payment_method_container));
    PurchaseFlow.answer(account, PaymentMethodActivity.class, pay -> {
      assertTrue(PurchaseFlow.texts(pay).contains(pay.getString(R.string.save)));
      // Google Pay has not been made ready in this test, so its container stays hidden.
      assertEquals(View.GONE, pay.findViewById(R.id.gpay_container).getVisibility());
      PurchaseFlow.enterCard(pay, "4242 4242 4242 4242");
    });
    // Saving from the payment screen sets RESULT_OK on the account screen too.
    assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
    JsonObject saved = savedCard();
    assertEquals("Visa", saved.get("brand").getAsString());
    // The saved name is the card's last four digits: "4242 4242 4242 4242" is saved as "4242".
    assertEquals("4242", saved.get("name").getAsString());
    assertTrue(saved.get("stripe_token").getAsString().startsWith("src_"));

    // A new payment screen loads the saved card from the backend and shows its name and the Visa
    // icon from the card form library.
    PaymentMethodActivity pay = Robolectric.buildActivity(PaymentMethodActivity.class).setup().get();
    TestDevice.waitUntil(() -> true);
    assertEquals("4242", ((TextView) pay.findViewById(R.id.pm_name)).getText().toString());
    assertEquals(com.braintreepayments.cardform.R.drawable.bt_ic_visa,
        shadowOf(((ImageView) pay.findViewById(R.id.pm_brand_icon)).getDrawable()).getCreatedFromResId());
  }

  /** A card awaiting verification: the link opens the bank's page, verification shows, removal clears it. */
  @Test
  public void cardAwaitingVerificationLinksToBankThenCanBeRemoved() throws Exception {
    PurchaseFlow.signIn(phone);
    // With verification required, saving the card makes the backend return a verify URL and the
    // screen show the verify alert.
    backend.setCardVerificationRequired(token, true);
    PaymentMethodActivity pay = Robolectric.buildActivity(PaymentMethodActivity.class).setup().get();
    PurchaseFlow.enterCard(pay, "5555 5555 5555 4444");
    assertEquals(pay.getString(R.string.verify_card_explain_update_pm), PurchaseFlow.awaitAlert());
    String verifyUrl = savedCard().get("verify_url").getAsString();
    // The URL gets a resolvable activity on the shadow package manager, so an ACTION_VIEW intent
    // for it resolves.
    installBrowserFor(verifyUrl);
    PurchaseFlow.clickAlert(DialogInterface.BUTTON_POSITIVE);
    // The positive button opens the verify URL, but the screen stays open so it can show the later
    // verification.
    assertEquals(verifyUrl, shadowOf(pay).getNextStartedActivity().getDataString());
    assertFalse(pay.isFinishing());
    assertTrue(PurchaseFlow.texts(pay).contains(pay.getString(R.string.card_awaiting_verify)));
    PurchaseFlow.click(pay.findViewById(R.id.verify_link));
    assertEquals(pay.getString(R.string.verify_card_explain_update_pm), PurchaseFlow.awaitAlert());
    // The negative button only dismisses the repeated alert and opens nothing.
    PurchaseFlow.clickAlert(DialogInterface.BUTTON_NEGATIVE);

    // The bank's page verifies the card; the next user update reaches the open screen.
    try (InputStream page = new URL(verifyUrl).openStream()) {
      // One byte is enough, since the request to the page is what counts; try-with-resources
      // closes the stream.
      page.read();
    }
    // The bus event makes the open screen fetch the user again and pick up the verified card.
    RxBus.getBus().accept(new UpdateUserBusEvent());
    TestDevice.waitUntil(() -> PurchaseFlow.texts(pay).contains(pay.getString(R.string.card_verified)));

    PurchaseFlow.click(pay.findViewById(R.id.remove_card_container));
    assertEquals(View.VISIBLE, pay.findViewById(R.id.card_form_container).getVisibility());
    // Clearing the card number after removal makes the update button remove the payment method
    // instead of saving a new one.
    PurchaseFlow.typeInto(pay.findViewById(R.id.card_form), "Card number", "");
    PurchaseFlow.click(pay.findViewById(R.id.update_payment_method_btn));
    TestDevice.waitUntil(pay::isFinishing);
    // The backend then holds no payment method for the token.
    assertNull(backend.getPaymentMethodJson(token));
  }

  /** A sign-out while the screen is open: it goes on following the user who signs in again. */
  @Test
  public void signingOutAndInAgainKeepsTheOpenScreenFollowingTheUser() {
    PurchaseFlow.signIn(phone);
    PaymentMethodActivity pay = Robolectric.buildActivity(PaymentMethodActivity.class).setup().get();
    TestDevice.waitUntil(() -> true);
    // Logout happens while the screen is still open and subscribed.
    PushFlow.wabiService().logout();
    TestDevice.waitUntil(() -> true);

    // The user signs in again, with a card saved meanwhile: the open screen shows it.
    TestDevice.call("POST", "user", token, "{\"billing\":{\"payment_method\":{\"stripe_token\":\"card-1\",\"brand\":\"Visa\",\"name\":\"4242\"}}}");
    PurchaseFlow.signIn(phone);
    // After the new sign-in, the screen opened before logout shows the saved card.
    TestDevice.waitUntil(() -> pay.findViewById(R.id.existing_card_container).getVisibility() == View.VISIBLE);
  }

  /** Google Pay shows once its stand-in is ready, and its card is saved like a typed one. */
  @Test
  public void googlePayCardIsSavedWhenReady() {
    PurchaseFlow.signIn(phone);
    Wallet.setReadyToPay(true);
    // Wallet's readiness and token are static settings, so the finally resets both and they do not
    // stay set for later tests.
    Wallet.setPaymentToken("{\"id\": \"tok_1\", \"card\": {\"brand\": \"MasterCard\", \"last4\": \"4444\"}}");
    try {
      PaymentMethodActivity pay = Robolectric.buildActivity(PaymentMethodActivity.class).setup().get();
      // Google Pay's container appears only once readiness is reported, so it is polled.
      TestDevice.waitUntil(() -> pay.findViewById(R.id.gpay_container).getVisibility() == View.VISIBLE);
      PurchaseFlow.click(pay.findViewById(R.id.gpay_btn));
      TestDevice.waitUntil(pay::isFinishing);
    } finally {
      Wallet.setReadyToPay(false);
      Wallet.setPaymentToken(null);
    }
    JsonObject saved = savedCard();
    assertEquals("MasterCard", saved.get("brand").getAsString());
    assertEquals("4444", saved.get("name").getAsString());
    // The token's id becomes stripe_token, and card.brand and card.last4 become brand and name.
    assertEquals("tok_1", saved.get("stripe_token").getAsString());
  }

  /** A released number is bought again from the account tab with the saved card. */
  @Test
  public void releasedNumberIsBoughtAgainFromAccountTab() {
    Robolectric.buildActivity(MainActivity.class).setup();
    // buyPaidNumber returns the offer screen it used, which gives the number just bought.
    String number = PurchaseFlow.buyPaidNumber(phone).offersItem.getPhoneNumber().getNumber();
    // The subscription for the number is marked "released", with the last argument ten days from
    // now.
    backend.setSubscription(token, number, "released", null, null, null, Instant.now().plus(10, ChronoUnit.DAYS));

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    RxBus.getBus().accept(new UpdateUserBusEvent()); // as the backend's user_update push does
    String again = main.getString(R.string.repurchase_number);
    // The repurchase label appears only after the user update is handled.
    TestDevice.waitUntil(() -> PurchaseFlow.texts(main).contains(again));
    PurchaseFlow.clickText(main, again);
    PaymentMethodActivity pay = PurchaseFlow.answer(main, PaymentMethodActivity.class, screen -> {
      assertTrue(PurchaseFlow.texts(screen).contains("€5.99"));
      // The saved card is used as it is; only the update button is pressed, and the €5.99 price is
      // checked first.
      PurchaseFlow.click(screen.findViewById(R.id.update_payment_method_btn));
    });
    assertNotNull(shadowOf(pay).getResultIntent());
    // Index 1 is the second charge, after the original purchase, and it names the repurchased
    // number.
    assertTrue(backend.getCharges(token).get(1).startsWith("repurchase " + number));
    // After the repurchase the label disappears from the account tab.
    TestDevice.waitUntil(() -> !PurchaseFlow.texts(main).contains(again));
  }

  private JsonObject savedCard() {
    // Parses the backend's stored payment-method JSON for this test's token.
    return new JsonParser().parse(backend.getPaymentMethodJson(token)).getAsJsonObject();
  }

  /**
   * Registers an ACTION_VIEW resolver entry for this exact URL, under a made-up browser package
   * and name.
   */
  private static void installBrowserFor(String url) {
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    browser.activityInfo.packageName = "com.example.browser";
    browser.activityInfo.name = "Browser";
    shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
  }
}
