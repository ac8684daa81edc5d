/*
 * Dagger factory for WabiPrefs, wired the same way as the analytics preferences: three providers,
 * supplying the context, the JSON converter factory and Gson, are kept and resolved together when
 * an instance is made.
 */
package com.galtatix.wabi.phone_number.network.wabi.service;

import android.content.Context;

import com.galtatix.wabi.phone_number.prefs.utils.JsonConverterFactory;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WabiPrefs_Factory implements Factory<WabiPrefs> {
  private final Provider<Context> contextProvider;
  private final Provider<JsonConverterFactory> jsonConverterFactoryProvider;
  private final Provider<Gson> gsonProvider;

  public WabiPrefs_Factory(Provider<Context> contextProvider,
      Provider<JsonConverterFactory> jsonConverterFactoryProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.jsonConverterFactoryProvider = jsonConverterFactoryProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public WabiPrefs get() {
    // Makes a new WabiPrefs on every call, so each call opens a fresh reactive wrapper over the
    // default preferences file.
    return newInstance(contextProvider, jsonConverterFactoryProvider, gsonProvider);
  }

  public static WabiPrefs_Factory create(Provider<Context> contextProvider,
      Provider<JsonConverterFactory> jsonConverterFactoryProvider, Provider<Gson> gsonProvider) {
    return new WabiPrefs_Factory(contextProvider, jsonConverterFactoryProvider, gsonProvider);
  }

  public static WabiPrefs newInstance(Provider<Context> contextProvider,
      Provider<JsonConverterFactory> jsonConverterFactoryProvider, Provider<Gson> gsonProvider) {
    // All three providers are called here, in argument order, just before the constructor runs,
    // and the constructor reads the preferences file at once.
    return new WabiPrefs(contextProvider.get(), jsonConverterFactoryProvider.get(), gsonProvider.get());
  }
}
