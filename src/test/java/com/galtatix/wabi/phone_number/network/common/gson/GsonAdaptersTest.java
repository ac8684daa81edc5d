/*
 * Checks the Gson built by WabiApiModule and by CommonModule on the backend's JSON. The first test
 * seeds a trial subscription with three instants on the test backend, reads the user through
 * WabiApi, checks the Optional fields and Date values, and writes the Subscription back to JSON.
 * The second runs both Gsons over UserBilling with payment_method absent, null and present, and
 * serialises it again after the field is cleared.
 */
package com.galtatix.wabi.phone_number.network.common.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galtatix.wabi.phone_number.injection.modules.CommonModule;
import com.galtatix.wabi.phone_number.injection.modules.WabiApiModule;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.PaymentMethod;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.Subscription;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.UserBilling;
import com.galtatix.wabi.phone_number.network.wabi.model.response.UserResponse;
import com.galtatix.wabi.phone_number.network.wabi.service.api.WabiApi;
import com.galtatix.wabi.phone_number.testing.CoreGraph;
import com.galtatix.wabi.phone_number.testing.TestDevice;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.util.Date;

/** The Gson of WabiApiModule and CommonModule on the backend's JSON: Optional fields and dates. */
@RunWith(RobolectricTestRunner.class)
public class GsonAdaptersTest {

  @Test
  public void backendDatesAndOptionalsAreReadAndWrittenBackAlike() {
    String token = "ak-15550002001";
    String number = CoreGraph.userWithNumber(token);
    Instant trialEnd = Instant.parse("2026-12-16T10:00:00Z");
    Instant graceEnd = Instant.parse("2026-12-20T10:00:00Z");
    Instant lastRepurchaseable = Instant.parse("2026-12-30T10:00:00Z");
    // Gives the trial end, grace end and last repurchaseable date as separate instants so each can
    // be told apart after parsing.
    TestDevice.backend().setSubscription(token, number, "trial", trialEnd, graceEnd, null, lastRepurchaseable);

    UserResponse user = CoreGraph.value(CoreGraph.wabiApi().userGet(WabiApi.Util.toBearer(token), null));

    assertEquals("visa", user.getBilling().getPaymentMethod().get().getBrand());
    Subscription subscription = user.getPackages().get(0).getSubscription();
    // Dates compare by epoch milliseconds, so the parsed Date equals one built from the seeded
    // instant.
    assertEquals(new Date(trialEnd.toEpochMilli()), subscription.getUsage().getTrial().get().getNumberEnd());
    assertEquals(new Date(graceEnd.toEpochMilli()), subscription.getGraceEnd().get());
    assertEquals(lastRepurchaseable.toEpochMilli(),
        subscription.getLastRepurchaseableDate().get().toInstant().toEpochMilli());
    // Written dates come back as UTC ISO-8601 strings with a Z suffix, under the backend's
    // snake_case names.
    JsonObject written = new WabiApiModule().providesGson().toJsonTree(subscription).getAsJsonObject();
    assertEquals("2026-12-20T10:00:00Z", written.get("grace_end").getAsString());
    assertEquals("2026-12-30T10:00:00Z", written.get("last_repurchaseable_date").getAsString());
    assertEquals("2026-12-16T10:00:00Z",
        written.getAsJsonObject("usage").getAsJsonObject("trial").get("number_end").getAsString());
  }

  @Test
  public void optionalFieldsAbsentNullAndPresentBothWays() {
    for (Gson gson : new Gson[] {new WabiApiModule().providesGson(), new CommonModule().providesGson()}) {
      // An absent key and an explicit null both read as an empty Optional, not a null field.
      assertFalse(gson.fromJson("{}", UserBilling.class).getPaymentMethod().isPresent());
      assertFalse(gson.fromJson("{\"payment_method\":null}", UserBilling.class).getPaymentMethod().isPresent());
      UserBilling billing = gson.fromJson("{\"payment_method\":{\"name\":\"Visa 4242\",\"brand\":\"visa\"}}", UserBilling.class);
      PaymentMethod method = billing.getPaymentMethod().get();
      assertEquals("visa", method.getBrand());

      // A present Optional is written as the plain nested object, with no wrapper around it.
      assertEquals("{\"payment_method\":{\"name\":\"Visa 4242\",\"brand\":\"visa\"}}", gson.toJson(billing));
      billing.clearPaymentMethod();
      // A cleared Optional is left out entirely instead of being written as null.
      assertEquals("{}", gson.toJson(billing));
    }
  }
}
