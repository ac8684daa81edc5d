/*
 * Supplies the OkHttpClient from WabiApiModule.providesOkHttpClient. On each get() it resolves the
 * Context and Environment providers and passes both values to the module. Nothing is cached here,
 * so every get() yields a new client unless the caller keeps the first one.
 */
package com.galtatix.wabi.phone_number.injection.modules;

import android.content.Context;

import com.galtatix.wabi.phone_number.application.Environment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WabiApiModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
  private final WabiApiModule module;

  /**
   * Resolved on every get(), just before the Environment provider.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Environment> environmentProvider;

  public WabiApiModule_ProvidesOkHttpClientFactory(
      WabiApiModule module,
      Provider<Context> contextProvider,
      Provider<Environment> environmentProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, contextProvider, environmentProvider);
  }

  public static OkHttpClient provideInstance(
      WabiApiModule module,
      Provider<Context> contextProvider,
      Provider<Environment> environmentProvider) {
    // Context is resolved before Environment, so if the context provider throws, the environment
    // is never asked for.
    return proxyProvidesOkHttpClient(module, contextProvider.get(), environmentProvider.get());
  }

  public static WabiApiModule_ProvidesOkHttpClientFactory create(
      WabiApiModule module,
      Provider<Context> contextProvider,
      Provider<Environment> environmentProvider) {
    return new WabiApiModule_ProvidesOkHttpClientFactory(module, contextProvider, environmentProvider);
  }

  public static OkHttpClient proxyProvidesOkHttpClient(
      WabiApiModule instance, Context context, Environment environment) {
    // A null client from the module throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.providesOkHttpClient(context, environment),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
