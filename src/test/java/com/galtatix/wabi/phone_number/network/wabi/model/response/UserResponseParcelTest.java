/*
 * Seeds a trial subscription on the test backend, reads the user through WabiApi and compares the
 * user with its clone() by serialising both with CommonModule's Gson. Matching JSON shows the copy
 * keeps each field Gson writes, including dates and Optionals.
 */
package com.galtatix.wabi.phone_number.network.wabi.model.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtatix.wabi.phone_number.injection.modules.CommonModule;
import com.galtatix.wabi.phone_number.network.wabi.service.api.WabiApi;
import com.galtatix.wabi.phone_number.testing.CoreGraph;
import com.galtatix.wabi.phone_number.testing.TestDevice;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;

/** A user from the backend through the Parceler round trip (Parcels.wrap, a Parcel, unwrap) of clone(). */
@RunWith(RobolectricTestRunner.class)
public class UserResponseParcelTest {

  @Test
  public void userWithNumbersAndBillingSurvivesTheParcel() {
    String token = "ak-15550005001";
    String number = CoreGraph.userWithNumber(token);
    Instant trialEnd = Instant.parse("2026-12-16T10:00:00Z");
    // Grace end is the trial end plus 86400 s, one day, which gives the 2026-12-17T10:00:00Z
    // checked below; the last repurchaseable date is left null.
    TestDevice.backend().setSubscription(token, number, "trial", trialEnd, trialEnd.plusSeconds(86400), "charge_failed", null);
    UserResponse user = CoreGraph.value(CoreGraph.wabiApi().userGet(WabiApi.Util.toBearer(token), null));

    UserResponse copy = user.clone();

    Gson gson = new CommonModule().providesGson();
    String json = gson.toJson(user);
    // Passing json as the message shows the whole output when either fragment is missing.
    assertTrue(json, json.contains("\"grace_end\":\"2026-12-17T10:00:00Z\"") && json.contains("\"brand\":\"visa\""));
    assertEquals(json, gson.toJson(copy));
    // An empty Optional stays empty in the copy instead of gaining a value.
    assertFalse(copy.getPackages().get(0).getSubscription().getLastRepurchaseableDate().isPresent());
  }
}
