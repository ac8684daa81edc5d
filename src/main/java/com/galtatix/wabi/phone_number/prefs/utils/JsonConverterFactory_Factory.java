/*
 * Supplies JsonConverterFactory instances from a Gson provider. Each get call builds a new
 * factory, so instances from this class do not share a converter cache.
 */
package com.galtatix.wabi.phone_number.prefs.utils;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JsonConverterFactory_Factory implements Factory<JsonConverterFactory> {
  private final Provider<Gson> gsonProvider;

  public JsonConverterFactory_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public JsonConverterFactory get() {
    return newInstance(gsonProvider);
  }

  public static JsonConverterFactory_Factory create(Provider<Gson> gsonProvider) {
    return new JsonConverterFactory_Factory(gsonProvider);
  }

  public static JsonConverterFactory newInstance(Provider<Gson> gsonProvider) {
    // Gson is fetched from the provider on every call.
    return new JsonConverterFactory(gsonProvider.get());
  }
}
