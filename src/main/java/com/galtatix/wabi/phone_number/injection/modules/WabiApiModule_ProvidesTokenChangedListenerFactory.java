/*
 * Supplies the IFCMTokenChangedListener by passing a WabiService from the held provider to
 * WabiApiModule. The module returns that same WabiService, so the listener and the service are one
 * object. Each get() resolves the WabiService provider again.
 */
package com.galtatix.wabi.phone_number.injection.modules;

import com.galtatix.wabi.phone_number.fcm.handler.IFCMTokenChangedListener;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Unscoped: each get() asks the module again. DaggerApplicationComponent calls
 * provideTokenChangedListenerWith directly.
 */
public final class WabiApiModule_ProvidesTokenChangedListenerFactory
    implements Factory<IFCMTokenChangedListener> {
  private final WabiApiModule module;

  /**
   * Whether successive get() calls see the same WabiService depends on this provider's own
   * scoping.
   */
  private final Provider<WabiService> wabiServiceProvider;

  public WabiApiModule_ProvidesTokenChangedListenerFactory(
      WabiApiModule module, Provider<WabiService> wabiServiceProvider) {
    this.module = module;
    this.wabiServiceProvider = wabiServiceProvider;
  }

  @Override
  public IFCMTokenChangedListener get() {
    return provideInstance(module, wabiServiceProvider);
  }

  public static IFCMTokenChangedListener provideInstance(
      WabiApiModule module, Provider<WabiService> wabiServiceProvider) {
    // The WabiService is resolved before the module is called, so a failure in that provider
    // surfaces here.
    return provideTokenChangedListenerWith(module, wabiServiceProvider.get());
  }

  public static WabiApiModule_ProvidesTokenChangedListenerFactory create(
      WabiApiModule module, Provider<WabiService> wabiServiceProvider) {
    return new WabiApiModule_ProvidesTokenChangedListenerFactory(module, wabiServiceProvider);
  }

  public static IFCMTokenChangedListener provideTokenChangedListenerWith(
      WabiApiModule instance, WabiService wabiService) {
    // A null from the module throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.providesTokenChangedListener(wabiService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
