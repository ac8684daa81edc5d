package com.galtatix.wabi.phone_number.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

/**
 * modal must be supplied first. Only the returned AllSet offers build, so no intent exists without
 * it.
 */
public class GetWadActivity$$IntentBuilder {
  private Intent intent;
  private Bundler bundler = Bundler.create();

  public GetWadActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, GetWadActivity.class);
  }

  public AllSet modal(boolean modal) {
    bundler.put("modal", modal);
    return new AllSet();
  }

  public class AllSet {
    public Intent build() {
      intent.putExtras(bundler.get());
      return intent;
    }
  }
}
