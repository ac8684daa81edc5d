/*
 * Records each app launch in AppTrackerPrefs. It increments the launch count and stamps the
 * install time when needed. When the stored version name differs from the current one, it stores
 * the new version name and code and posts an UpgradeAppBusEvent on RxBus carrying the old and new
 * values.
 */
package com.galtatix.wabi.phone_number.model.app_tracker;

import com.galtatix.wabi.phone_number.application.bus.RxBus;
import com.galtatix.wabi.phone_number.application.bus.events.UpgradeAppBusEvent;

import java.util.Date;

public class AppTracker {
  private final AppTrackerPrefs prefs;

  public AppTracker(AppTrackerPrefs prefs) {
    this.prefs = prefs;
  }

  public void recordLaunch() {
    Integer systemLaunchNums = prefs.getAppLaunchNum().get();
    // The install time is also re-stamped whenever it is still 0. A missing date is therefore
    // filled on the next launch even if the count is already above 0.
    if (systemLaunchNums == 0 || prefs.getAppInstallDate().get() == 0) {
      prefs.getAppInstallDate().set(new Date().getTime());
    }
    prefs.getAppLaunchNum().set(systemLaunchNums + 1);

    // compare the stored version name with the current one
    String lastSavedVersionName = prefs.getAppVersionName().get();
    if (!"1.7.2".equals(lastSavedVersionName)) {
      //user upgraded app
      prefs.getAppVersionName().set("1.7.2");
      // The old code must be read before the set below overwrites it. On a device with nothing
      // stored, the defaults apply, so the event reports 1.5.5/15500 upgrading to 1.7.2/17200.
      int oldVersionCode = prefs.getAppVersionCode().get();
      prefs.getAppVersionCode().set(17200);
      RxBus.getBus().accept(new UpgradeAppBusEvent(lastSavedVersionName, oldVersionCode,
          "1.7.2", 17200));
    }
  }


  public int getLaunchCount() {
    return prefs.getAppLaunchNum().get();
  }

}
