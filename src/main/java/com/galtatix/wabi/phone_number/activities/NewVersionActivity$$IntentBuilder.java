package com.galtatix.wabi.phone_number.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

/**
 * The builder class for an {@link android.content.Intent Intent} to
 * start {@link NewVersionActivity}.
 */
public class NewVersionActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  /**
   * The intent names NewVersionActivity explicitly, so it never goes through intent resolution.
   */
  public NewVersionActivity$$IntentBuilder(Context context) {
    this.intent = new Intent(context, NewVersionActivity.class);
  }

  /**
   * This returns the same Intent on every call, with the bundler's extras merged in again each
   * time.
   */
  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
