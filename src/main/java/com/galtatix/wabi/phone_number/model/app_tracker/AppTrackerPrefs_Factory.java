/*
 * Creates AppTrackerPrefs under Dagger's Factory contract. The instance holds the three providers.
 * Every get() pulls a Context, a JsonConverterFactory and a Gson from them and passes them to the
 * constructor via newInstance.
 */
package com.galtatix.wabi.phone_number.model.app_tracker;

import android.content.Context;

import com.galtatix.wabi.phone_number.prefs.utils.JsonConverterFactory;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppTrackerPrefs_Factory implements Factory<AppTrackerPrefs> {
  private final Provider<Context> contextProvider;

  private final Provider<JsonConverterFactory> jsonConverterFactoryProvider;

  private final Provider<Gson> gsonProvider;

  public AppTrackerPrefs_Factory(Provider<Context> contextProvider,
      Provider<JsonConverterFactory> jsonConverterFactoryProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.jsonConverterFactoryProvider = jsonConverterFactoryProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AppTrackerPrefs get() {
    return newInstance(contextProvider, jsonConverterFactoryProvider, gsonProvider);
  }

  /**
   * Unwraps the providers in the constructor's argument order. Nothing is cached here, so each
   * call builds a new AppTrackerPrefs.
   */
  public static AppTrackerPrefs newInstance(Provider<Context> contextProvider,
      Provider<JsonConverterFactory> jsonConverterFactoryProvider, Provider<Gson> gsonProvider) {
    return new AppTrackerPrefs(contextProvider.get(), jsonConverterFactoryProvider.get(),
        gsonProvider.get());
  }

  /**
   * Static entry point that only stores the providers; nothing is resolved until get() is called.
   */
  public static AppTrackerPrefs_Factory create(Provider<Context> contextProvider,
      Provider<JsonConverterFactory> jsonConverterFactoryProvider, Provider<Gson> gsonProvider) {
    return new AppTrackerPrefs_Factory(contextProvider, jsonConverterFactoryProvider, gsonProvider);
  }
}
