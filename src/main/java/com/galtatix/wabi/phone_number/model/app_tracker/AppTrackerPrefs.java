/*
 * Exposes app-tracking values as rx Preference objects over a private SharedPreferences file named
 * prefs_app_track. BasePrefs reaches that file through the overridden getSharedPreferences. Each
 * getter returns a preference bound to one key and its default.
 */
package com.galtatix.wabi.phone_number.model.app_tracker;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtatix.wabi.phone_number.network.wabi.service.BasePrefs;
import com.galtatix.wabi.phone_number.prefs.utils.JsonConverterFactory;
import com.f2prateek.rx.preferences2.Preference;
import com.google.gson.Gson;

public class AppTrackerPrefs extends BasePrefs {
  public AppTrackerPrefs(Context context, JsonConverterFactory jsonConverterFactory, Gson gson) {
    super(context, jsonConverterFactory, gson);
  }

  @Override
  protected SharedPreferences getSharedPreferences() {
    return getContext().getSharedPreferences("prefs_app_track", Context.MODE_PRIVATE);
  }

  public Preference<String> getAppVersionName() {
    // With these defaults, a device with no stored values looks as if it last ran 1.5.5/15500,
    // which AppTracker treats as an upgrade.
    return getRxPreferences().getString("PREF_KEY_APP_VERSION_NAME", "1.5.5");
  }

  public Preference<Integer> getAppVersionCode() {
    return getRxPreferences().getInteger("PREF_KEY_APP_VERSION_CODE", 15500);
  }

  public Preference<Integer> getAppLaunchNum() {
    // A default of 0 is what AppTracker uses to detect the first recorded launch.
    return getRxPreferences().getInteger("PREF_KEY_APP_LAUNCH_NUM", 0);
  }

  public Preference<Long> getAppInstallDate() {
    return getRxPreferences().getLong("PREF_KEY_APP_INSTALL_DATE", 0L);
  }

}
