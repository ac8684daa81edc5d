/*
 * Robolectric tests drive the offer screen, ChosenNumberActivity, through a purchase against the
 * test backend. Each test opens an offer for a country through PurchaseFlow and presses Continue.
 * It then answers the screens that the offer screen starts (sign-in, address, payment) and checks
 * the alert text, whether home was reached, or what the backend recorded. setUp makes a phone
 * number per test, and the backend setters and getters take that number's token as the user key.
 */
package com.galtatix.wabi.phone_number.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.galtatix.wabi.backend.WabiBackendServer;
import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.Address;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.TrialTerms;
import com.galtatix.wabi.phone_number.testing.PlayServicesShadow;
import com.galtatix.wabi.phone_number.testing.PurchaseFlow;
import com.galtatix.wabi.phone_number.testing.TestDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class ChosenNumberActivityTest {
  private WabiBackendServer backend;
  private String phone;
  private String token;

  @Before
  public void setUp() {
    // The backend from TestDevice is both arranged (setUserPaid, setUserBlocked and similar) and
    // read back (charges, push token) by the tests.
    backend = TestDevice.backend();
    TestDevice.installPlayServices();
    phone = PurchaseFlow.uniquePhone();
    // The token derived from the phone is the key that every backend call in this class uses.
    token = PurchaseFlow.token(phone);
  }

  /** A trial offer, sign-in on Continue, the WhatsApp check, the number taken, home shows it. */
  @Test
  public void takesTrialNumberAfterSignInAndWhatsAppCheck() {
    Robolectric.buildActivity(MainActivity.class).setup();
    ChosenNumberActivity chosen = PurchaseFlow.chosenOffer("US");
    // The formatted number and the start-free-trial label both show on screen, which marks this US
    // offer as a trial.
    String formatted = chosen.offersItem.getPhoneNumber().getFormattedNumber();
    assertTrue(PurchaseFlow.texts(chosen).contains(formatted));
    assertTrue(PurchaseFlow.texts(chosen).contains(chosen.getString(R.string.start_free_trial)));

    // No signIn(phone) comes before Continue here, unlike the other tests, so Continue leads to
    // the sign-in that the next line answers.
    PurchaseFlow.click(chosen.findViewById(R.id.continue_btn));
    PurchaseFlow.signIn(chosen, phone);
    // Signed in, the purchase goes on by itself; the backend first asks for the push token, which
    // the app sends before asking again.
    Intent home = PurchaseFlow.awaitHome(chosen);
    // The backend holds a push token for the user, and a compat registration result under the
    // token's last compat test id.
    assertNotNull(backend.getPushToken(token));
    assertNotNull(backend.getCompatRegResultJson(backend.getLastCompatTestId(token)));

    // The home intent that awaitHome returned starts a fresh MainActivity, which should list the
    // new number.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
    // Only digits are compared, because the home list may format the number differently: "+1 (202)
    // 555-0100" and "12025550100" both reduce to "12025550100".
    String digits = chosen.offersItem.getPhoneNumber().getNumber().replaceAll("\\D", "");
    // The number shows up asynchronously, so the check is polled rather than asserted once.
    TestDevice.waitUntil(() -> PurchaseFlow.texts(main).stream().anyMatch(t -> t.replaceAll("\\D", "").equals(digits)));
    assertTrue(PurchaseFlow.texts(main).contains(main.getString(R.string.free_trial)));
  }

  /** A paid offer's charge is declined, which sends the user back to payment, until the user may pay. */
  @Test
  public void declinedChargeReturnsToPaymentUntilUserMayPay() {
    // The user signs in before the offer is chosen, so Continue goes straight on to address and
    // payment without a sign-in screen.
    PurchaseFlow.signIn(phone);
    ChosenNumberActivity chosen = PurchaseFlow.chosenOffer("FI");
    assertTrue(PurchaseFlow.texts(chosen).contains("€5.99"));
    PurchaseFlow.click(chosen.findViewById(R.id.continue_btn));
    // setUserPaid has not been called yet, and this charge ends in the decline alert checked
    // below.
    PurchaseFlow.answer(chosen, PaymentMethodActivity.class, pay -> PurchaseFlow.enterCard(pay, "4242 4242 4242 4242"));

    // The invalid-card message has the backend's decline reason filled into it.
    assertEquals(chosen.getString(R.string.error_invalid_credit_card, "Your card was declined"), PurchaseFlow.awaitAlert());
    PurchaseFlow.clickAlert(DialogInterface.BUTTON_POSITIVE);
    // After the alert is confirmed the payment screen opens again, and the user is now marked as
    // able to pay.
    backend.setUserPaid(token, true);
    PurchaseFlow.answer(chosen, PaymentMethodActivity.class, pay -> {
      // On the reopened screen includeExtraFields is TRUE, and the card is not typed again; only
      // the update button is pressed.
      assertEquals(Boolean.TRUE, pay.includeExtraFields);
      PurchaseFlow.click(pay.findViewById(R.id.update_payment_method_btn));
    });
    PurchaseFlow.awaitHome(chosen);
    // After the decline and the successful retry, the backend lists exactly one charge for this
    // token.
    assertEquals(1, backend.getCharges(token).size());
  }

  /** Taken offer, second trial and blocked user: each error dialog leads home. */
  @Test
  public void unavailableOfferOrTrialAndBlockedUserLeadHome() {
    PurchaseFlow.signIn(phone);
    ChosenNumberActivity first = PurchaseFlow.chosenOffer("US");
    PurchaseFlow.click(first.findViewById(R.id.continue_btn));
    // Buying the first US trial sets up both errors that follow: its offer is now taken, and the
    // user has used a trial.
    PurchaseFlow.awaitHome(first);

    // Continue is pressed again on the same screen, whose offer is gone, so the error is
    // offer_unavailable.
    assertErrorLeadsHome(first, R.string.error_offer_unavailable);
    ChosenNumberActivity second = PurchaseFlow.chosenOffer("US");
    // A new US offer no longer hits the taken offer, but the user's trial is already spent.
    assertErrorLeadsHome(second, R.string.error_trial_unavailable);
    backend.setUserBlocked(token, true);
    // The same second screen is reused after the user is blocked, and the expected message changes
    // to user_blocked.
    assertErrorLeadsHome(second, R.string.error_user_blocked);
  }

  /** An address the backend refuses (not in the number's locality, incomplete) reopens the address screen. */
  @Test
  public void refusedAddressReopensAddressScreen() {
    PurchaseFlow.signIn(phone);
    // The user is marked paid so that the charge goes through and only the address can be refused.
    backend.setUserPaid(token, true);
    ChosenNumberActivity chosen = PurchaseFlow.chosenOffer("DE");
    String locality = chosen.offersItem.getPhoneNumber().getLocality().get();
    PurchaseFlow.click(chosen.findViewById(R.id.continue_btn));
    // The city is the number's locality with a suffix, for example "Berlin" becomes
    // "Berlin-Mitte". That does not match the locality, so the backend answers with the
    // local-address error that names it.
    returnAddress(chosen, new Address("Ann Lee", locality + "-Mitte", "Hauptstraße", "5", null, null, "DE"));
    PurchaseFlow.answer(chosen, PaymentMethodActivity.class, pay -> PurchaseFlow.enterCard(pay, "4242 4242 4242 4242"));

    assertEquals(chosen.getString(R.string.error_invalid_address_local, locality), PurchaseFlow.awaitAlert());
    PurchaseFlow.clickAlert(DialogInterface.BUTTON_POSITIVE);
    // A blank street makes the address incomplete. No payment step follows, because the card was
    // already entered before the first refusal.
    returnAddress(chosen, new Address("Ann Lee", locality, " ", "5", null, null, "DE"));
    assertEquals(chosen.getString(R.string.error_invalid_address), PurchaseFlow.awaitAlert());
    PurchaseFlow.clickAlert(DialogInterface.BUTTON_POSITIVE);
    // After the second refusal is confirmed, the address screen is started again.
    assertEquals(AddressInputActivity.class.getName(),
        PurchaseFlow.nextStarted(chosen).intent.getComponent().getClassName());
  }

  /** A trial the backend gives only with a card: the card notice shows and payment opens. */
  @Test
  public void trialNeedingCardAsksForPayment() {
    PurchaseFlow.signIn(phone);
    // The offer claims no card is needed; the backend (which needs one for this country) says otherwise.
    Intent intent = PurchaseFlow.offerIntent("GB");
    OffersItem offer = Parcels.unwrap(intent.getParcelableExtra("offersItem"));
    ((TrialTerms) offer.getOfferData().getTrialTerms().get()).setBillingRequired(false);
    // Parcels.wrap makes a new parcelable from the changed offer, which must be put back under the
    // same key to replace the original.
    intent.putExtra("offersItem", Parcels.wrap(offer));
    ChosenNumberActivity chosen = Robolectric.buildActivity(ChosenNumberActivity.class, intent).setup().get();
    // With billingRequired false, the card-required notice starts hidden.
    assertEquals(View.GONE, chosen.findViewById(R.id.credit_card_required_container).getVisibility());

    PurchaseFlow.click(chosen.findViewById(R.id.continue_btn));
    returnAddress(chosen, new Address("Ann Lee", "London", "Baker Street", "221B", null, "NW1 6XE", "GB"));
    assertEquals(chosen.getString(R.string.billing_required), PurchaseFlow.awaitAlert());
    // The backend's billing_required answer shows the alert and also makes the card notice
    // visible.
    assertEquals(View.VISIBLE, chosen.findViewById(R.id.credit_card_required_container).getVisibility());
    PurchaseFlow.clickAlert(DialogInterface.BUTTON_POSITIVE);
    PurchaseFlow.answer(chosen, PaymentMethodActivity.class, pay -> PurchaseFlow.enterCard(pay, "4242 4242 4242 4242"));
    PurchaseFlow.awaitHome(chosen);
  }

  /** The WhatsApp check answering "blocked" or "try later" ends the purchase and goes back. */
  @Test
  public void whatsAppCheckFailureGoesBack() {
    PurchaseFlow.signIn(phone);
    ChosenNumberActivity blocked = PurchaseFlow.chosenOffer("US");
    String number = blocked.offersItem.getPhoneNumber().getNumber();
    // This offer's number is marked blocked for WhatsApp, so the check fails with the
    // unsupported-country message.
    backend.setWhatsAppNumberBlocked(number, true);
    assertErrorGoesBack(blocked, R.string.error_country_unsupported);
    // The flag is cleared before the next case, so a blocked number does not decide the try-later
    // check.
    backend.setWhatsAppNumberBlocked(number, false);

    backend.setWhatsAppUnavailable(true);
    // The finally clears the unavailable switch even when the assertion fails, so it does not stay
    // set on the backend.
    try {
      assertErrorGoesBack(PurchaseFlow.chosenOffer("US"), R.string.error_service_try_again);
    } finally {
      backend.setWhatsAppUnavailable(false);
    }
  }

  /**
   * Presses Continue, expects the given message, confirms it, and then expects the flow to end at
   * home.
   */
  private void assertErrorLeadsHome(ChosenNumberActivity chosen, int message) {
    PurchaseFlow.click(chosen.findViewById(R.id.continue_btn));
    assertEquals(chosen.getString(message), PurchaseFlow.awaitAlert());
    PurchaseFlow.clickAlert(DialogInterface.BUTTON_POSITIVE);
    PurchaseFlow.awaitHome(chosen);
  }

  /**
   * Unlike assertErrorLeadsHome, the screen must finish and start no activity, so it goes back
   * rather than home.
   */
  private void assertErrorGoesBack(ChosenNumberActivity chosen, int message) {
    PurchaseFlow.click(chosen.findViewById(R.id.continue_btn));
    assertEquals(chosen.getString(message), PurchaseFlow.awaitAlert());
    PurchaseFlow.clickAlert(DialogInterface.BUTTON_POSITIVE);
    assertTrue(chosen.isFinishing());
    assertNull(shadowOf(chosen).peekNextStartedActivity());
  }

  /** Answers the address screen the offer screen opened with the given address. */
  private static void returnAddress(ChosenNumberActivity chosen, Address address) {
    // Whatever the offer screen started last must be the address screen.
    Intent started = PurchaseFlow.nextStarted(chosen).intent;
    assertEquals(AddressInputActivity.class.getName(), started.getComponent().getClassName());
    // Robolectric does not pass results between activities by itself, so the result is delivered
    // to the offer screen for the started intent, with the address wrapped under
    // INTENT_EXTRA_ADDRESS.
    shadowOf(chosen).receiveResult(started, Activity.RESULT_OK,
        new Intent().putExtra("INTENT_EXTRA_ADDRESS", Parcels.wrap(address)));
  }
}
