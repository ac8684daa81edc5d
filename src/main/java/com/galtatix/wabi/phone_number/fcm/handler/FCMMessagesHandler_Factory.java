/*
 * Dagger factory that builds FCMMessagesHandler from a Gson provider and a WabiService provider,
 * exposing both an instance path via get() and static helpers for creating the factory or a
 * handler directly.
 */
package com.galtatix.wabi.phone_number.fcm.handler;

import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FCMMessagesHandler_Factory implements Factory<FCMMessagesHandler> {
  private final Provider<Gson> gsonProvider;

  private final Provider<WabiService> wabiServiceProvider;

  public FCMMessagesHandler_Factory(
      Provider<Gson> gsonProvider, Provider<WabiService> wabiServiceProvider) {
    this.gsonProvider = gsonProvider;
    this.wabiServiceProvider = wabiServiceProvider;
  }

  @Override
  public FCMMessagesHandler get() {
    return createInstance();
  }

  public FCMMessagesHandler createInstance() {
    return newInstance(gsonProvider, wabiServiceProvider);
  }

  public static FCMMessagesHandler newInstance(
      Provider<Gson> gsonProvider, Provider<WabiService> wabiServiceProvider) {
    // Each call pulls fresh values from both providers and constructs a new FCMMessagesHandler;
    // any sharing depends on the providers.
    return new FCMMessagesHandler(gsonProvider.get(), wabiServiceProvider.get());
  }

  public static FCMMessagesHandler_Factory create(
      Provider<Gson> gsonProvider, Provider<WabiService> wabiServiceProvider) {
    return new FCMMessagesHandler_Factory(gsonProvider, wabiServiceProvider);
  }
}
