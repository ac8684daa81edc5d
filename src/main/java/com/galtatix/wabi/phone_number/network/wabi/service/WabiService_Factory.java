/*
 * Builds WabiService instances for dependency injection. create stores three providers, and each
 * get() call pulls a context, an API and prefs from them to construct a new service, which
 * subscribes to the event bus in its constructor.
 */
package com.galtatix.wabi.phone_number.network.wabi.service;

import android.content.Context;

import com.galtatix.wabi.phone_number.network.wabi.service.api.WabiApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WabiService_Factory implements Factory<WabiService> {
  private final Provider<Context> contextProvider;

  private final Provider<WabiApi> wabiApiProvider;

  private final Provider<WabiPrefs> wabiPrefsProvider;

  public WabiService_Factory(
      Provider<Context> contextProvider,
      Provider<WabiApi> wabiApiProvider,
      Provider<WabiPrefs> wabiPrefsProvider) {
    this.contextProvider = contextProvider;
    this.wabiApiProvider = wabiApiProvider;
    this.wabiPrefsProvider = wabiPrefsProvider;
  }

  @Override
  public WabiService get() {
    return newInstance(contextProvider, wabiApiProvider, wabiPrefsProvider);
  }

  public static WabiService newInstance(
      Provider<Context> contextProvider,
      Provider<WabiApi> wabiApiProvider,
      Provider<WabiPrefs> wabiPrefsProvider) {
    // Each provider's get is called once per service, and no instance is reused here, so every
    // call yields a fresh service with its own bus subscription.
    return new WabiService(contextProvider.get(), wabiApiProvider.get(), wabiPrefsProvider.get());
  }

  public static WabiService_Factory create(
      Provider<Context> contextProvider,
      Provider<WabiApi> wabiApiProvider,
      Provider<WabiPrefs> wabiPrefsProvider) {
    return new WabiService_Factory(contextProvider, wabiApiProvider, wabiPrefsProvider);
  }
}
