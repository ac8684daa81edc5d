/*
 * Creates an explicit Intent for AccountActivity and, in build, copies the bundler's extras onto
 * it; nothing here adds extras.
 */
package com.galtatix.wabi.phone_number.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class AccountActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public AccountActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, AccountActivity.class);
  }

  /**
   * Every call returns the same Intent instance.
   */
  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
