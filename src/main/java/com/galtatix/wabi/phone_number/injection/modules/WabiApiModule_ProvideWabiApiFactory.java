/*
 * Builds a WabiApi through WabiApiModule.provideWabiApi. Each get() resolves the four Provider
 * fields, passes their values to the module and null-checks the result. No instance is kept, so
 * every get() runs the whole Retrofit build again and returns a new WabiApi. Whether the
 * Environment, client, Gson and handler are shared between calls depends on those providers.
 */
package com.galtatix.wabi.phone_number.injection.modules;

import com.galtatix.wabi.phone_number.application.Environment;
import com.galtatix.wabi.phone_number.network.wabi.service.WBUnsupportedVersionHandler;
import com.galtatix.wabi.phone_number.network.wabi.service.api.WabiApi;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WabiApiModule_ProvideWabiApiFactory implements Factory<WabiApi> {
  private final WabiApiModule module;

  /**
   * Providers are held instead of values, so nothing is resolved until get() runs.
   */
  private final Provider<Environment> environmentProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<WBUnsupportedVersionHandler> unsupportedVersionHandlerProvider;

  public WabiApiModule_ProvideWabiApiFactory(
      WabiApiModule module,
      Provider<Environment> environmentProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider,
      Provider<WBUnsupportedVersionHandler> unsupportedVersionHandlerProvider) {
    this.module = module;
    this.environmentProvider = environmentProvider;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
    this.unsupportedVersionHandlerProvider = unsupportedVersionHandlerProvider;
  }

  @Override
  public WabiApi get() {
    return provideInstance(
        module, environmentProvider, clientProvider, gsonProvider, unsupportedVersionHandlerProvider);
  }

  public static WabiApi provideInstance(
      WabiApiModule module,
      Provider<Environment> environmentProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider,
      Provider<WBUnsupportedVersionHandler> unsupportedVersionHandlerProvider) {
    // The providers are resolved in parameter order: environment, client, Gson, then handler. A
    // provider that throws stops the build before the module is called, and the later providers
    // are never asked.
    return proxyProvideWabiApi(
        module,
        environmentProvider.get(),
        clientProvider.get(),
        gsonProvider.get(),
        unsupportedVersionHandlerProvider.get());
  }

  public static WabiApiModule_ProvideWabiApiFactory create(
      WabiApiModule module,
      Provider<Environment> environmentProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<Gson> gsonProvider,
      Provider<WBUnsupportedVersionHandler> unsupportedVersionHandlerProvider) {
    return new WabiApiModule_ProvideWabiApiFactory(
        module, environmentProvider, clientProvider, gsonProvider, unsupportedVersionHandlerProvider);
  }

  /**
   * This takes the resolved values directly, so a caller that already holds them can skip the
   * providers and still get the null check.
   */
  public static WabiApi proxyProvideWabiApi(
      WabiApiModule instance,
      Environment environment,
      OkHttpClient client,
      Gson gson,
      WBUnsupportedVersionHandler unsupportedVersionHandler) {
    // If the module returns null, this throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideWabiApi(environment, client, gson, unsupportedVersionHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
