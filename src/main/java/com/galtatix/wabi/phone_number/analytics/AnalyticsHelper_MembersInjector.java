/*
 * Assigns an AnalyticsPrefs to an AnalyticsHelper's package-private prefs field directly, with no
 * checks.
 */
package com.galtatix.wabi.phone_number.analytics;

import com.galtatix.wabi.phone_number.network.wabi.service.AnalyticsPrefs;

public final class AnalyticsHelper_MembersInjector {
  public static void injectPrefs(AnalyticsHelper instance, AnalyticsPrefs prefs) {
    instance.prefs = prefs;
  }
}
