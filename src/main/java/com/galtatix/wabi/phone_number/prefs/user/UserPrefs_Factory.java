/*
 * Builds UserPrefs from three providers for dagger. create wraps the providers in a factory, and
 * each get call resolves every provider and constructs a new UserPrefs, so this class never reuses
 * an instance.
 */
package com.galtatix.wabi.phone_number.prefs.user;

import android.content.Context;

import com.galtatix.wabi.phone_number.prefs.utils.JsonConverterFactory;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPrefs_Factory implements Factory<UserPrefs> {
  private final Provider<Context> contextProvider;
  private final Provider<JsonConverterFactory> factoryProvider;
  private final Provider<Gson> gsonProvider;

  public UserPrefs_Factory(
      Provider<Context> contextProvider,
      Provider<JsonConverterFactory> factoryProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.factoryProvider = factoryProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public UserPrefs get() {
    // Delegates to newInstance, so both the instance path and the static path resolve the
    // providers the same way.
    return newInstance(contextProvider, factoryProvider, gsonProvider);
  }

  public static UserPrefs_Factory create(
      Provider<Context> contextProvider,
      Provider<JsonConverterFactory> factoryProvider,
      Provider<Gson> gsonProvider) {
    return new UserPrefs_Factory(contextProvider, factoryProvider, gsonProvider);
  }

  public static UserPrefs newInstance(
      Provider<Context> contextProvider,
      Provider<JsonConverterFactory> factoryProvider,
      Provider<Gson> gsonProvider) {
    // Each provider is queried once per call, in the order context, converter factory, then Gson.
    return new UserPrefs(contextProvider.get(), factoryProvider.get(), gsonProvider.get());
  }
}
