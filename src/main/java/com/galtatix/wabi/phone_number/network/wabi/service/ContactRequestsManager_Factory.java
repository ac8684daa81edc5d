/*
 * Dagger factory for ContactRequestsManager that takes a single provider for WabiService.
 */
package com.galtatix.wabi.phone_number.network.wabi.service;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactRequestsManager_Factory implements Factory<ContactRequestsManager> {
  private final Provider<WabiService> wabiServiceProvider;

  public ContactRequestsManager_Factory(Provider<WabiService> wabiServiceProvider) {
    this.wabiServiceProvider = wabiServiceProvider;
  }

  @Override
  public ContactRequestsManager get() {
    return newInstance(wabiServiceProvider);
  }

  public static ContactRequestsManager_Factory create(Provider<WabiService> wabiServiceProvider) {
    return new ContactRequestsManager_Factory(wabiServiceProvider);
  }

  public static ContactRequestsManager newInstance(Provider<WabiService> wabiServiceProvider) {
    // Calls the provider each time, so every get returns a new manager built with the provider's
    // current service.
    return new ContactRequestsManager(wabiServiceProvider.get());
  }
}
