/*
 * Dagger Factory for AppTracker. It keeps one AppTrackerPrefs provider and builds a new AppTracker
 * from the provider's current value on every get().
 */
package com.galtatix.wabi.phone_number.model.app_tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppTracker_Factory implements Factory<AppTracker> {
  private final Provider<AppTrackerPrefs> prefsProvider;

  public AppTracker_Factory(Provider<AppTrackerPrefs> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public AppTracker get() {
    return newInstance(prefsProvider);
  }

  public static AppTracker newInstance(Provider<AppTrackerPrefs> prefsProvider) {
    return new AppTracker(prefsProvider.get());
  }

  public static AppTracker_Factory create(Provider<AppTrackerPrefs> prefsProvider) {
    return new AppTracker_Factory(prefsProvider);
  }
}
