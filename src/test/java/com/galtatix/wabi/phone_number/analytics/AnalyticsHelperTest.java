/*
 * Checks that AnalyticsHelper sends each event to five analytics services, read back by log tag
 * through AppLinksDevice.logged, and how each service shapes names. The first test fires a real
 * screen event from the About screen's website link, with Facebook app-event logging switched on
 * only around that click. The second calls trackEvent directly. Firebase names and values come out
 * lowercase with other characters turned into underscores, and names are cut to 40 characters.
 * AppsFlyer keeps raw names cut to 45, while Answers and Flurry keep them whole.
 */
package com.galtatix.wabi.phone_number.analytics;

import static com.galtatix.wabi.phone_number.testing.AppLinksDevice.logged;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.AboutActivity;
import com.galtatix.wabi.phone_number.testing.AppLinksDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelperTest {

  @Test
  public void screenEventsAndUserPropertiesReachEveryAnalyticsService() {
    // Debug mode plus APP_EVENTS logging make the Facebook SDK log its events under
    // FacebookSDK.AppEvents; the finally block turns both off again so later tests are unaffected.
    FacebookSdk.setIsDebugEnabled(true);
    FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    try {
      AppLinksDevice.installCommonApps();
      AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
      AppLinksDevice.click(about.findViewById(R.id.visit_website));
    } finally {
      FacebookSdk.removeLoggingBehavior(LoggingBehavior.APP_EVENTS);
      FacebookSdk.setIsDebugEnabled(false);
    }
    assertTrue(logged("Answers").contains("event about_wabi_website {}"));
    assertTrue(logged("FirebaseAnalytics").contains("event about_wabi_website {}"));
    assertTrue(logged("AppsFlyer").contains("event about_wabi_website {}"));
    // Flurry logs null for an event with no attributes where the other services log {}.
    assertTrue(logged("Flurry").contains("event about_wabi_website null"));
    assertTrue(logged("FacebookSDK.AppEvents").stream().anyMatch(m -> m.contains("\"_eventName\":\"about_wabi_website\"")));
    // set by the app at its start
    assertTrue(logged("FirebaseAnalytics").contains("user property LOGGED_IN=false"));
  }

  @Test
  public void firebaseGetsSanitizedNamesCutTo40AppsFlyerRawNamesCutTo45OthersRawNames() {
    AnalyticsHelper analytics = AnalyticsHelper.getInstance(RuntimeEnvironment.getApplication());
    Map<String, String> attributes = new LinkedHashMap<>();
    attributes.put("US-East Region", "Value Here!");
    // A null-valued attribute is dropped; neither the Firebase nor the Answers line shows it.
    attributes.put("dropped", null);
    analytics.trackEvent("Number Get-Started", attributes);
    analytics.trackEvent("1st event with a name well over forty-five characters");

    List<String> firebase = logged("FirebaseAnalytics");
    // "Number Get-Started" becomes number_get_started, and "Value Here!" becomes value_here_, so
    // values are sanitized as well as names.
    assertTrue(firebase.toString(), firebase.contains("event number_get_started {us_east_region=value_here_}"));
    // The leading 1 and every space become underscores, and the result is cut at 40 characters:
    // "_st_event_with_a_name_well_over_forty_fi" is exactly 40 long.
    assertTrue(firebase.contains("event _st_event_with_a_name_well_over_forty_fi {}"));
    // The raw name cut at 45 characters ends in "forty-five ch", with spaces kept.
    assertTrue(logged("AppsFlyer").contains("event 1st event with a name well over forty-five ch {}"));
    assertTrue(logged("Answers").contains("event Number Get-Started {US-East Region=Value Here!}"));
    assertTrue(logged("Flurry").contains("event 1st event with a name well over forty-five characters null"));
  }
}
