/*
 * Supplies AccountFragment's dependencies through one static method per field. Each method writes
 * the given object straight into the fragment's field, so those fields cannot be private. The
 * methods are independent and may be called in any order, but each field stays null until its
 * method runs.
 */
package com.galtatix.wabi.phone_number.fragments;

import com.galtatix.wabi.phone_number.model.app_tracker.AppTracker;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.galtatix.wabi.phone_number.prefs.user.UserPrefs;
import com.galtatix.wabi.phone_number.util.time.TimeProvider;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

public final class AccountFragment_MembersInjector {
  public static void injectAppTracker(AccountFragment instance, AppTracker appTracker) {
    instance.appTracker = appTracker;
  }

  public static void injectWabiService(AccountFragment instance, WabiService wabiService) {
    instance.wabiService = wabiService;
  }

  public static void injectPhoneNumberUtil(
      AccountFragment instance, PhoneNumberUtil phoneNumberUtil) {
    instance.phoneNumberUtil = phoneNumberUtil;
  }

  public static void injectTimeProvider(AccountFragment instance, TimeProvider timeProvider) {
    instance.timeProvider = timeProvider;
  }

  public static void injectUserPrefs(AccountFragment instance, UserPrefs userPrefs) {
    instance.userPrefs = userPrefs;
  }
}
