/*
 * Dagger Factory for MigrationService. It holds a WabiService provider, and each get() builds a
 * new MigrationService from it. Because the constructor subscribes, each new instance also adds
 * its own RxBus subscription.
 */
package com.galtatix.wabi.phone_number.model.migration;

import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MigrationService_Factory implements Factory<MigrationService> {
  private final Provider<WabiService> wabiServiceProvider;

  public MigrationService_Factory(Provider<WabiService> wabiServiceProvider) {
    this.wabiServiceProvider = wabiServiceProvider;
  }

  @Override
  public MigrationService get() {
    return newInstance(wabiServiceProvider);
  }

  /**
   * Calling this more than once yields several services, each reacting to the same upgrade event.
   */
  public static MigrationService newInstance(Provider<WabiService> wabiServiceProvider) {
    return new MigrationService(wabiServiceProvider.get());
  }

  public static MigrationService_Factory create(Provider<WabiService> wabiServiceProvider) {
    return new MigrationService_Factory(wabiServiceProvider);
  }
}
