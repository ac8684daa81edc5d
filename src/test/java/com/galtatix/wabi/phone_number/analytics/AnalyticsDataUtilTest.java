/*
 * Checks the analytics data derived from a fetched user who has two numbers: a trial number from
 * CoreGraph.userWithNumber, reported as US, and a second FI number requested after the user is
 * marked paid. A fetch logs Firebase user properties, which messages reads back from ShadowLog
 * with their prefix removed. fromUser's map is then checked for a signed-in and a signed-out user.
 * Finally the backend moves the trial into its grace period, and a second fetch must log exactly
 * one number_grace_began event carrying every number's data.
 */
package com.galtatix.wabi.phone_number.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.annimon.stream.Optional;
import com.galtatix.wabi.backend.WabiBackendServer;
import com.galtatix.wabi.phone_number.network.wabi.model.response.UserResponse;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.galtatix.wabi.phone_number.testing.CoreGraph;
import com.galtatix.wabi.phone_number.testing.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The analytics properties the app derives from the user's numbers when it fetches the user. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsDataUtilTest {

  @Test
  public void eachNumberReportsUnderItsPositionsSuffix() {
    String token = "ak-15550003001";
    WabiBackendServer backend = TestDevice.backend();
    String trialNumber = CoreGraph.userWithNumber(token);
    // The paid flag shows up as HAS_PAY_METHOD=true and as has_pay_method in fromUser's map.
    backend.setUserPaid(token, true);
    CoreGraph.requestNumber(token, "FI", "9");
    WabiService wabiService = CoreGraph.injected("wabiService");

    // This fetch is what logs the user properties read next.
    UserResponse user = CoreGraph.value(wabiService.fetchUser(token));

    List<String> properties = messages("FirebaseAnalytics", "user property ");
    // The first number's properties carry no suffix and the second's end in _2, so
    // VP_PHONE_COUNTRY is US and VP_PHONE_COUNTRY_2 is FI.
    assertTrue(properties.toString(), properties.containsAll(Arrays.asList("VP_PHONE_COUNTRY=US", "VP_PHONE_COUNTRY_2=FI",
        "VP_SUBSCRIPTION_STATUS=trial", "VP_SUBSCRIPTION_STATUS_2=purchased", "HAS_PAY_METHOD=true")));
    Map<String, String> signedIn = AnalyticsDataUtil.fromUser(Optional.of(user));
    assertEquals("true", signedIn.get("logged_in"));
    assertEquals("true", signedIn.get("has_pay_method"));
    // vp_count appears in the grace event's attributes but not in fromUser's map.
    assertFalse(signedIn.containsKey("vp_count"));
    // With no user, the map holds only logged_in=false.
    assertEquals(Collections.singletonMap("logged_in", "false"), AnalyticsDataUtil.fromUser(Optional.empty()));

    // The trial number enters its grace period: the next fetch reports it with every number's data.
    Instant trialEnd = Instant.now().minusSeconds(3600);
    backend.setSubscription(token, trialNumber, "trial", trialEnd, trialEnd.plusSeconds(3 * 86400), "charge_failed", null);
    CoreGraph.value(wabiService.fetchUser(token));

    List<String> events = messages("Answers", "event number_grace_began ");
    // Only one grace event for two fetches: the first fetch happened before the subscription was
    // changed.
    assertEquals(1, events.size());
    // The event's attribute names are lowercase, the graced number's status reads trial_grace, and
    // vp_count is 2 for the two numbers.
    for (String attribute : Arrays.asList("vp_phone_country=US", "vp_phone_country_2=FI", "vp_subscription_status=trial_grace",
        "vp_subscription_status_2=purchased", "vp_count=2", "subscription=trial")) {
      assertTrue(events.get(0), events.get(0).contains(attribute));
    }
  }

  /**
   * Logs accumulate through the test, so each call sees every matching message so far; "user
   * property VP_PHONE_COUNTRY=US" with prefix "user property " yields "VP_PHONE_COUNTRY=US".
   */
  private static List<String> messages(String tag, String prefix) {
    List<String> found = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      if (item.msg.startsWith(prefix)) {
        found.add(item.msg.substring(prefix.length()));
      }
    }
    return found;
  }
}
