/*
 * Drives the number-search screen under Robolectric with Play services shadowed, checking the
 * offers listed after a country and an area code are picked in searchable picker dialogs, and the
 * empty and failed states. setUp starts the test backend and Play services before each test. open
 * builds the activity and stores it and its offers list in fields, so it must run first in each
 * test. pickInDialog and assertOffersStartWith then read those fields. pickInDialog narrows a
 * dialog to one row and picks it, and assertOffersStartWith checks each listed offer's number
 * against a prefix.
 */
package com.galtatix.wabi.phone_number.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.countrycodes.util.CountryUtils;
import com.galtatix.wabi.phone_number.testing.PlayServicesShadow;
import com.galtatix.wabi.phone_number.testing.PurchaseFlow;
import com.galtatix.wabi.phone_number.testing.TestDevice;
import com.galtatix.wabi.phone_number.views.adapters.PhoneNumberItem;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class)
public class SearchVirtualPhoneActivityTest {
  /**
   * Both fields are set only by open and read by the helpers below.
   */
  private SearchVirtualPhoneActivity search;
  private RecyclerView offers;

  @Before
  public void setUp() {
    TestDevice.backend();
    TestDevice.installPlayServices();
  }

  /** Get-number on the account tab, a country and an area code picked by typing, the offers. */
  @Test
  public void listsOffersOfThePickedCountryAndAreaCode() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    PurchaseFlow.click(main.findViewById(R.id.get_virtual_phone_btn));
    // The search screen is built from the intent MainActivity started, so it runs with whatever
    // extras the get-number button passes.
    open(PurchaseFlow.nextStarted(main).intent);

    PurchaseFlow.click(search.findViewById(R.id.country_select_container));
    // "spai" must leave exactly one country row, or pickInDialog's wait never succeeds.
    pickInDialog(R.id.search_country_txt, "spai");
    // Spain is searched by area code; the first of its list (Madrid, 91) is searched at once.
    assertOffersStartWith("+3491");

    PurchaseFlow.click(search.findViewById(R.id.area_code_select_container));
    pickInDialog(R.id.search_area_code_txt, "barc");
    // Picking Barcelona triggers a new search, and every offer must now begin with +3493 rather
    // than +3491.
    assertOffersStartWith("+3493");
    assertTrue(PurchaseFlow.texts(search).contains("(93)  Barcelona"));
  }

  /** An empty answer shows the no-results text; a failed search the error dialog and text. */
  @Test
  public void showsNoResultsAndErrors() {
    open(null);
    // Ireland is set through the selection callback directly, skipping the country dialog.
    search.onCountryCodeSelected(CountryUtils.findCountryByCode(search, "IE"));
    PurchaseFlow.click(search.findViewById(R.id.area_code_select_container));
    pickInDialog(R.id.search_area_code_txt, "donegal");
    TextView message = search.findViewById(R.id.results_message);
    // The message appears only after the search answers, so the test waits for it before reading
    // its text.
    TestDevice.waitUntil(() -> message.getVisibility() == View.VISIBLE);
    assertEquals(search.getString(R.string.no_results_phones), message.getText().toString());
    assertEquals(0, offers.getAdapter().getItemCount());

    // Switching to JP makes the search fail; the alert text and the error message under the list
    // are both checked.
    search.onCountryCodeSelected(CountryUtils.findCountryByCode(search, "JP"));
    assertEquals("Numbers are not available in JP", PurchaseFlow.awaitAlert());
    assertEquals(search.getString(R.string.error_occurred), message.getText().toString());
  }

  /**
   * A null intent builds the activity with no extras, as showsNoResultsAndErrors does.
   */
  private void open(android.content.Intent intent) {
    search = Robolectric.buildActivity(SearchVirtualPhoneActivity.class, intent).setup().get();
    offers = search.findViewById(R.id.virtual_phones_list);
  }

  /** Types into the picker dialog's search field until one row is left, and picks it. */
  private void pickInDialog(int searchField, String typed) {
    // Waits for the search field as well as a dialog, because right after a click the latest
    // dialog can still be the earlier country picker, which lacks the area-code field.
    TestDevice.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(searchField) != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    RecyclerView rows = dialog.findViewById(R.id.rv_items);
    ((EditText) dialog.findViewById(searchField)).setText(typed);
    // Filtering is awaited until exactly one row remains; typed text that matches zero or several
    // rows never meets this condition.
    TestDevice.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
    PurchaseFlow.clickRow(rows, 0);
    // Picking a row must also dismiss the dialog.
    assertFalse(dialog.isShowing());
  }

  private void assertOffersStartWith(String prefix) {
    // Waiting for at least one item makes an empty list fail here instead of letting the loop
    // below pass with nothing to check.
    TestDevice.waitUntil(() -> offers.getAdapter().getItemCount() > 0);
    // The cast assumes the list's adapter is a FastItemAdapter of PhoneNumberItem.
    List<PhoneNumberItem> items = ((FastItemAdapter<PhoneNumberItem>) offers.getAdapter()).getAdapterItems();
    for (PhoneNumberItem item : items) {
      // The number itself is the failure message, so a failing run shows the offending number.
      assertTrue(item.getOffer().getPhoneNumber().getNumber(), item.getOffer().getPhoneNumber().getNumber().startsWith(prefix));
    }
  }
}
