/*
 * Builds a plain Intent for ArchivedContactRequestsActivity; no extras are defined, so build()
 * only copies an empty Bundler into the Intent made in the constructor.
 */
package com.galtatix.wabi.phone_number.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

// Generated code from Dart. Do not modify!
public class ArchivedContactRequestsActivity$$IntentBuilder {
  private Intent intent;
  private Bundler bundler;

  public ArchivedContactRequestsActivity$$IntentBuilder(Context context) {
    bundler = Bundler.create();
    intent = new Intent(context, ArchivedContactRequestsActivity.class);
  }
  
  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
