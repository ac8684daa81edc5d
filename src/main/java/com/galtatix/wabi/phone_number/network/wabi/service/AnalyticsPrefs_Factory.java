/*
 * Dagger factory that builds AnalyticsPrefs from three injected providers: the context, the JSON
 * converter factory and Gson. Callers get an instance either through the static create method,
 * which wraps the providers in a factory, or straight from newInstance.
 */
package com.galtatix.wabi.phone_number.network.wabi.service;

import android.content.Context;

import com.galtatix.wabi.phone_number.prefs.utils.JsonConverterFactory;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsPrefs_Factory implements Factory<AnalyticsPrefs> {
  private final Provider<Context> contextProvider;
  private final Provider<JsonConverterFactory> jsonConverterFactoryProvider;
  private final Provider<Gson> gsonProvider;

  public AnalyticsPrefs_Factory(Provider<Context> contextProvider,
      Provider<JsonConverterFactory> jsonConverterFactoryProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.jsonConverterFactoryProvider = jsonConverterFactoryProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AnalyticsPrefs get() {
    // Builds a new AnalyticsPrefs on every call; the factory holds no instance of its own.
    return newInstance(contextProvider, jsonConverterFactoryProvider, gsonProvider);
  }

  public static AnalyticsPrefs_Factory create(Provider<Context> contextProvider,
      Provider<JsonConverterFactory> jsonConverterFactoryProvider, Provider<Gson> gsonProvider) {
    return new AnalyticsPrefs_Factory(contextProvider, jsonConverterFactoryProvider, gsonProvider);
  }

  public static AnalyticsPrefs newInstance(Provider<Context> contextProvider,
      Provider<JsonConverterFactory> jsonConverterFactoryProvider, Provider<Gson> gsonProvider) {
    // Asks each provider for its value when called, so the instance gets whatever the providers
    // hand out at that moment.
    return new AnalyticsPrefs(contextProvider.get(), jsonConverterFactoryProvider.get(), gsonProvider.get());
  }
}
