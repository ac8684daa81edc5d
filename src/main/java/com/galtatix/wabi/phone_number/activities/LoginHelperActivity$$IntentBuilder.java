package com.galtatix.wabi.phone_number.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

/**
 * Builds the launch Intent for the sign-in screen. The trial note is optional; without it the
 * screen goes straight to sign-in.
 */
public class LoginHelperActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public LoginHelperActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, LoginHelperActivity.class);
  }

  public LoginHelperActivity$$IntentBuilder showTrialNeedRegistration(boolean showTrialNeedRegistration) {
    bundler.put("showTrialNeedRegistration", showTrialNeedRegistration);
    return this;
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
