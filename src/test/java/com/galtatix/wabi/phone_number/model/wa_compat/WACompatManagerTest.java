/*
 * Signs in to the test backend through CoreGraph, takes the first offered US number in area 212
 * and runs the injected WACompatManager.checkRegistration on it with the device's cellular info.
 * Each test then checks the returned WACompatResult and reads back from the backend what the
 * manager sent and reported. The helpers offer, check and reported are always called in that
 * order, with the same token.
 */
package com.galtatix.wabi.phone_number.model.wa_compat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.galtatix.wabi.backend.WabiBackendServer;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.OffersItem;
import com.galtatix.wabi.phone_number.testing.CoreGraph;
import com.galtatix.wabi.phone_number.testing.TestDevice;
import com.galtatix.wabi.phone_number.util.device.DeviceUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Map;

/** The WhatsApp registration check of an offered number, as ChosenNumberActivity runs it. */
@RunWith(RobolectricTestRunner.class)
public class WACompatManagerTest {

  @Test
  public void offeredNumberIsValidAndTheResultIsReported() {
    String token = "ak-15550004001";
    OffersItem offer = offer(token);
    ShadowTelephonyManager telephony = shadowOf((TelephonyManager)
        RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
    // MCC/MNC pairs: the SIM is 310/260 and the network 310/410. The assertion below expects
    // country code 1, the network's 310 and 410 as mcc and mnc, and the SIM's 310 and 260 as
    // simMcc and simMnc.
    telephony.setSimOperator("310260");
    telephony.setNetworkOperator("310410");

    assertEquals(WACompatResult.VALID, check(offer));

    // The registration parameters the backend received for this token's latest compat test.
    Map<String, String> sent = TestDevice.backend().getCompatRegParams(TestDevice.backend().getLastCompatTestId(token));
    assertEquals("1 310 410 310 260", sent.get("countryCode") + " " + sent.get("mcc") + " " + sent.get("mnc")
        + " " + sent.get("simMcc") + " " + sent.get("simMnc"));

    // The report of the result sent back after the check: its result, a "sent" status and the HTTP
    // code 200.
    JsonObject reported = reported(token);
    assertEquals("VALID", reported.get("result").getAsString());
    assertEquals("sent", reported.get("status").getAsString());
    assertEquals(200, reported.get("http_code").getAsInt());
  }

  @Test
  public void blockedNumberIsInvalidAndAnUnavailableCheckIsRetryLater() {
    String token = "ak-15550004002";
    WabiBackendServer backend = TestDevice.backend();
    OffersItem offer = offer(token);
    // The backend marks the offered number as blocked, so the check is INVALID and the report
    // gives "blocked" as its reason.
    backend.setWhatsAppNumberBlocked(offer.getPhoneNumber().getNumber(), true);

    assertEquals(WACompatResult.INVALID, check(offer));
    assertEquals("blocked", reported(token).get("reason").getAsString());

    // With the service unavailable the same number yields RETRY_LATER; the finally block resets
    // the flag so it does not leak into other tests.
    backend.setWhatsAppUnavailable(true);
    try {
      assertEquals(WACompatResult.RETRY_LATER, check(offer));
    } finally {
      backend.setWhatsAppUnavailable(false);
    }
    assertEquals("RETRY_LATER", reported(token).get("result").getAsString());
  }

  private static OffersItem offer(String token) {
    TestDevice.backend();
    CoreGraph.signIn(token);
    // Searches US offers in area code 212 and uses the first one.
    return CoreGraph.value(CoreGraph.wabiApi().virtualphonesSearchGet(null, "US", "212")).getOffers().get(0);
  }

  private static WACompatResult check(OffersItem offer) {
    // Taken from CoreGraph's graph by name, so it is wired as in the app.
    WACompatManager manager = CoreGraph.injected("waCompatManager");
    return CoreGraph.value(manager.checkRegistration(offer.getPhoneNumber().getCountryCode(),
        offer.getPhoneNumber().getNumber(), DeviceUtils.getCellularInfo(RuntimeEnvironment.getApplication())));
  }

  private static JsonObject reported(String token) {
    WabiBackendServer backend = TestDevice.backend();
    // The backend keeps the report as a JSON string; it is parsed here for field checks.
    return new JsonParser().parse(backend.getCompatRegResultJson(backend.getLastCompatTestId(token))).getAsJsonObject();
  }
}
