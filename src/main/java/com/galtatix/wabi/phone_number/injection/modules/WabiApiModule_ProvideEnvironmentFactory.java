/*
 * Supplies the Environment by calling WabiApiModule.provideEnvironment on the module instance it
 * holds. get, provideInstance and proxyProvideEnvironment all reach that one call, and nothing is
 * cached here, so each get() builds a new Environment.
 */
package com.galtatix.wabi.phone_number.injection.modules;

import com.galtatix.wabi.phone_number.application.Environment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WabiApiModule_ProvideEnvironmentFactory implements Factory<Environment> {
  private final WabiApiModule module;

  public WabiApiModule_ProvideEnvironmentFactory(WabiApiModule module) {
    this.module = module;
  }

  @Override
  public Environment get() {
    return provideInstance(module);
  }

  public static Environment provideInstance(WabiApiModule module) {
    return proxyProvideEnvironment(module);
  }

  public static WabiApiModule_ProvideEnvironmentFactory create(WabiApiModule module) {
    return new WabiApiModule_ProvideEnvironmentFactory(module);
  }

  public static Environment proxyProvideEnvironment(WabiApiModule instance) {
    // A null from the module stops here with a NullPointerException carrying the message below, so
    // it never reaches the object that asked for it.
    return Preconditions.checkNotNull(
        instance.provideEnvironment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
