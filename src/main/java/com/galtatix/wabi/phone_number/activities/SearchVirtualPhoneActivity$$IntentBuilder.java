/*
 * Builds an explicit Intent that opens SearchVirtualPhoneActivity; the Henson bundler holds
 * extras, none are added here, and build() copies them onto the intent.
 */
package com.galtatix.wabi.phone_number.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

public class SearchVirtualPhoneActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  public SearchVirtualPhoneActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, SearchVirtualPhoneActivity.class);
  }

  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
