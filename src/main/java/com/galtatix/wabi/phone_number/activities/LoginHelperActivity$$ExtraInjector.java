package com.galtatix.wabi.phone_number.activities;

import com.f2prateek.dart.Dart;

/**
 * Reads launch extras. showTrialNeedRegistration is optional and stays null when absent.
 */
public class LoginHelperActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, LoginHelperActivity target, Object source) {
    Object showTrialNeedRegistration = finder.getExtra(source, "showTrialNeedRegistration");
    if (showTrialNeedRegistration != null) {
      target.showTrialNeedRegistration = (Boolean) showTrialNeedRegistration;
    }
  }
}
