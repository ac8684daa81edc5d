/*
 * Dagger factory that builds a WACompatManager from five providers. create only stores the
 * providers, and each get call pulls one value from every provider and hands them to the
 * constructor through newInstance.
 */
package com.galtatix.wabi.phone_number.model.wa_compat;

import android.content.Context;

import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.google.gson.Gson;

import dagger.internal.Factory;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class WACompatManager_Factory implements Factory<WACompatManager> {
  private final Provider<Context> contextProvider;

  private final Provider<WabiService> wabiServiceProvider;

  private final Provider<PhoneNumberUtil> phoneNumberUtilProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public WACompatManager_Factory(
      Provider<Context> contextProvider,
      Provider<WabiService> wabiServiceProvider,
      Provider<PhoneNumberUtil> phoneNumberUtilProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.wabiServiceProvider = wabiServiceProvider;
    this.phoneNumberUtilProvider = phoneNumberUtilProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Each call builds a new WACompatManager; this factory keeps no instance between calls.
   */
  @Override
  public WACompatManager get() {
    return newInstance(contextProvider, wabiServiceProvider, phoneNumberUtilProvider,
        okHttpClientProvider, gsonProvider);
  }

  /**
   * Calls get on each provider in constructor argument order: context, service, phone number util,
   * HTTP client, Gson. Whatever a provider returns, null included, is passed on unchecked.
   */
  public static WACompatManager newInstance(
      Provider<Context> contextProvider,
      Provider<WabiService> wabiServiceProvider,
      Provider<PhoneNumberUtil> phoneNumberUtilProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new WACompatManager(contextProvider.get(), wabiServiceProvider.get(),
        phoneNumberUtilProvider.get(), okHttpClientProvider.get(), gsonProvider.get());
  }

  /**
   * Only stores the providers; none of them is queried until get is called.
   */
  public static WACompatManager_Factory create(
      Provider<Context> contextProvider,
      Provider<WabiService> wabiServiceProvider,
      Provider<PhoneNumberUtil> phoneNumberUtilProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new WACompatManager_Factory(contextProvider, wabiServiceProvider,
        phoneNumberUtilProvider, okHttpClientProvider, gsonProvider);
  }
}
