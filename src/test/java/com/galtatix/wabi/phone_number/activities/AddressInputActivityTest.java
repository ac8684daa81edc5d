/*
 * Robolectric tests of AddressInputActivity as it is reached from the chosen-number offer screen.
 * setUp readies the backend and Play services, and PurchaseFlow supplies offers by country.
 * pickPlace drives the Places picker with typed text and waits until the screen's lookup ends
 * either in a toast or in shown address fields. One test follows a valid German address back into
 * the offer and on to payment, then reopens the form with it. The other checks each refusal toast
 * in turn and ends with a requirement forced to FOREIGN through reflection.
 */
package com.galtatix.wabi.phone_number.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.AddressRequirementEnum;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.Requirements;
import com.galtatix.wabi.phone_number.testing.PlayServicesShadow;
import com.galtatix.wabi.phone_number.testing.PurchaseFlow;
import com.galtatix.wabi.phone_number.testing.TestDevice;
import com.google.android.gms.location.places.ui.PlaceAutocompleteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class AddressInputActivityTest {

  @Before
  public void setUp() {
    // Called only for its effect; the returned value is not kept.
    TestDevice.backend();
    TestDevice.installPlayServices();
  }

  /** An address picked through Places, agreed to once, is handed back to the offer screen. */
  @Test
  public void pickedAddressIsReturnedToTheOffer() {
    PurchaseFlow.signIn(PurchaseFlow.uniquePhone());
    ChosenNumberActivity chosen = PurchaseFlow.chosenOffer("DE");
    // The expected locality comes from the offer itself, so the test holds whatever German number
    // the backend hands out.
    String locality = chosen.offersItem.getPhoneNumber().getLocality().get();
    PurchaseFlow.click(chosen.findViewById(R.id.continue_btn));
    // The offer has no address yet, so continue leads to the address form, which is handled inside
    // answer.
    PurchaseFlow.answer(chosen, AddressInputActivity.class, screen -> {
      assertEquals(screen.getString(R.string.need_address_explain_locality, locality), text(screen, R.id.need_address_explain));
      ((EditText) screen.findViewById(R.id.customer_name_input)).setText("Ann Lee");
      // The typed place contains the offer's locality, so it passes the locality check and is
      // split into street, number and city.
      pickPlace(screen, "Unter den Linden 5, 10117 " + locality + ", Germany");
      assertEquals("Unter den Linden", text(screen, R.id.street_input));
      assertEquals("5", text(screen, R.id.street_num_input));
      assertEquals(locality, text(screen, R.id.city_input));
      PurchaseFlow.click(screen.findViewById(R.id.continue_btn));
      // The first agreement asks for the disclaimer; the positive button accepts it and the form
      // returns the address.
      assertEquals(screen.getString(R.string.need_address_disclaimer_message), PurchaseFlow.awaitAlert());
      PurchaseFlow.clickAlert(DialogInterface.BUTTON_POSITIVE);
    });
    assertEquals("Unter den Linden", chosen.address.getStreet());
    assertEquals("DE", chosen.address.getIsoCountry());
    // With the address, the offer screen goes on to payment.
    assertEquals(PaymentMethodActivity.class.getName(), PurchaseFlow.nextStarted(chosen).intent.getComponent().getClassName());

    // Opened again with that address, the form is filled and the disclaimer is not asked again.
    AddressInputActivity again = Robolectric.buildActivity(AddressInputActivity.class, Henson.with(chosen)
        .gotoAddressInputActivity().offersItem(chosen.offersItem).setAddress(chosen.address).build()).setup().get();
    // Prefilled through setAddress, the form finishes on continue and shows no alert, because that
    // address was already agreed to.
    PurchaseFlow.click(again.findViewById(R.id.continue_btn));
    TestDevice.waitUntil(again::isFinishing);
    assertNull(PurchaseFlow.shownAlert());
  }

  /** Addresses outside the offer's requirement (country, locality, foreign) and blank fields are refused. */
  @Test
  public void refusesAddressesOutsideRequirementAndBlankFields() throws Exception {
    // Every refusal below is read from the latest toast, so each assertion directly follows the
    // action that shows it.
    AddressInputActivity italy = open(PurchaseFlow.chosenOffer("IT").offersItem);
    PurchaseFlow.click(italy.findViewById(R.id.continue_btn));
    // On an empty form the name is the first field found blank.
    assertToast(italy.getString(R.string.field_blank, italy.getString(R.string.customer_name)));
    ((EditText) italy.findViewById(R.id.customer_name_input)).setText("Ann Lee");
    // A French place on an Italian offer is refused, naming Italy as the country it must be in.
    pickPlace(italy, "10 Rue de Rivoli, 75001 Paris, France");
    assertToast(italy.getString(R.string.error_address_should_be_located, "Italy"));
    // The refused place leaves the address empty, so continue now reports the address as blank.
    PurchaseFlow.click(italy.findViewById(R.id.continue_btn));
    assertToast(italy.getString(R.string.field_blank, italy.getString(R.string.address)));
    pickPlace(italy, "Via Roma 12, 00184 Roma, Italy");
    ((EditText) italy.findViewById(R.id.street_num_input)).setText(" ");
    PurchaseFlow.click(italy.findViewById(R.id.continue_btn));
    assertToast(italy.getString(R.string.field_blank, italy.getString(R.string.street_num_full)));
    // None of these refusals closed the screen.
    assertFalse(italy.isFinishing());

    OffersItem german = PurchaseFlow.chosenOffer("DE").offersItem;
    String locality = german.getPhoneNumber().getLocality().get();
    // Picks a German city other than the offer's locality, whichever of the two the offer has.
    String elsewhere = locality.equals("Berlin") ? "Hamburg" : "Berlin";
    pickPlace(open(german), "Hauptstraße 1, 10000 " + elsewhere + ", Germany");
    // The toast text is built from the Italian screen's resources; only the argument differs
    // between screens.
    assertToast(italy.getString(R.string.error_address_should_be_located, locality));

    // No country of the backend asks for a foreign address; the offer is made to.
    Requirements requirements = german.getPhoneNumber().getProviderData().getRequirements();
    // The field is set on the same Requirements instance held by the offer, so the form opened
    // next sees FOREIGN.
    Field field = Requirements.class.getDeclaredField("addressRequirements");
    field.setAccessible(true);
    field.set(requirements, AddressRequirementEnum.FOREIGN);
    // This address matches the locality but is still refused, because it lies in Germany.
    pickPlace(open(german), "Hauptstraße 1, 10000 " + locality + ", Germany");
    assertToast(italy.getString(R.string.error_address_should_not_be_located, "Germany"));
  }

  private static AddressInputActivity open(OffersItem offer) {
    // Built from the application context with only the offer, so the form opens empty.
    return Robolectric.buildActivity(AddressInputActivity.class, Henson.with(org.robolectric.RuntimeEnvironment.getApplication())
        .gotoAddressInputActivity().offersItem(offer).build()).setup().get();
  }

  /** Picks the typed address in the Places stand-in and waits until the screen has looked it up. */
  private static void pickPlace(AddressInputActivity screen, String typed) {
    // The toast count before the pick tells a new toast from an earlier one.
    int toasts = ShadowToast.shownToastCount();
    // Once an address is shown the picker opens from the change button; before that it opens from
    // the autocomplete field.
    PurchaseFlow.click(screen.findViewById(screen.findViewById(R.id.change_btn).getVisibility() == View.VISIBLE
        ? R.id.change_btn : R.id.address_autocomplete));
    PurchaseFlow.answer(screen, PlaceAutocompleteActivity.class, places -> {
      // The picker's first text field takes the typed address, and OK confirms it.
      PurchaseFlow.firstOf(places.getWindow().getDecorView(), EditText.class).setText(typed);
      PurchaseFlow.clickText(places, "OK");
    });
    // Either outcome ends the wait: a new toast for a refused place, or the shown address fields
    // for an accepted one.
    TestDevice.waitUntil(() -> ShadowToast.shownToastCount() > toasts
        || screen.findViewById(R.id.address_fields_container).getVisibility() == View.VISIBLE);
  }

  private static String text(AddressInputActivity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  private static void assertToast(String expected) {
    assertEquals(expected, ShadowToast.getTextOfLatestToast());
  }
}
