/*
 * Creates an explicit Intent for AboutActivity and, in build, copies the bundler's extras onto it;
 * nothing here adds extras.
 */
package com.galtatix.wabi.phone_number.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class AboutActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public AboutActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, AboutActivity.class);
  }

  /**
   * Every call returns the same Intent instance.
   */
  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
