/*
 * Builds AreaCodesHelper instances for Dagger. Each get asks the providers for a context and a
 * Gson, constructs a new helper, then sets its loader factory through the members injector.
 * Construction must come before injection because the loader factory is a field, not a constructor
 * argument. Nothing is cached here, so every call yields a new helper.
 */
package com.galtatix.wabi.phone_number.model.virtualphone.areacode;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AreaCodesHelper_Factory implements Factory<AreaCodesHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AreaCodesLoaderFactory> loaderFactoryProvider;

  public AreaCodesHelper_Factory(
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<AreaCodesLoaderFactory> loaderFactoryProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.loaderFactoryProvider = loaderFactoryProvider;
  }

  @Override
  public AreaCodesHelper get() {
    return provide();
  }

  public AreaCodesHelper provide() {
    return newInstance(contextProvider, gsonProvider, loaderFactoryProvider);
  }

  public static AreaCodesHelper newInstance(
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<AreaCodesLoaderFactory> loaderFactoryProvider) {
    AreaCodesHelper instance =
        new AreaCodesHelper(contextProvider.get(), gsonProvider.get());
    AreaCodesHelper_MembersInjector.injectLoaderFactory(instance, loaderFactoryProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; nothing is resolved until get or provide is called.
   */
  public static AreaCodesHelper_Factory create(
      Provider<Context> contextProvider,
      Provider<Gson> gsonProvider,
      Provider<AreaCodesLoaderFactory> loaderFactoryProvider) {
    return new AreaCodesHelper_Factory(contextProvider, gsonProvider, loaderFactoryProvider);
  }
}
