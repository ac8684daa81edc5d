package com.galtatix.wabi.phone_number.util.time;

import dagger.internal.Factory;

public final class TimeProvider_Factory implements Factory<TimeProvider> {
  /**
   * The factory is stateless and shared, but get() still builds a new TimeProvider on each call.
   */
  private static final TimeProvider_Factory INSTANCE = new TimeProvider_Factory();

  @Override
  public TimeProvider get() {
    return newInstance();
  }

  public static TimeProvider_Factory create() {
    return INSTANCE;
  }

  public static TimeProvider newInstance() {
    return new TimeProvider();
  }
}
