package com.galtatix.wabi.phone_number.activities;

import android.content.Context;
import android.content.Intent;

import com.f2prateek.dart.henson.Bundler;

/**
 * The builder class for an {@link android.content.Intent Intent} to
 * start {@link MainActivity}.
 */
public class MainActivity$$IntentBuilder {
  private Intent intent;

  private Bundler bundler = Bundler.create();

  /**
   * The intent names MainActivity explicitly, so it never goes through intent resolution.
   */
  public MainActivity$$IntentBuilder(Context context) {
    this.intent = new Intent(context, MainActivity.class);
  }

  /**
   * Each call puts the bundler's extras into the same Intent and returns that object again.
   */
  public Intent build() {
    intent.putExtras(bundler.get());
    return intent;
  }
}
