/*
 * Supplies the network-side Gson by calling WabiApiModule.providesGson, which builds it through a
 * new CommonModule. No instance is kept, so each get() returns a new Gson.
 */
package com.galtatix.wabi.phone_number.injection.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WabiApiModule_ProvidesGsonFactory implements Factory<Gson> {
  private final WabiApiModule module;

  public WabiApiModule_ProvidesGsonFactory(WabiApiModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideInstance(module);
  }

  public static Gson provideInstance(WabiApiModule module) {
    return proxyProvidesGson(module);
  }

  public static WabiApiModule_ProvidesGsonFactory create(WabiApiModule module) {
    return new WabiApiModule_ProvidesGsonFactory(module);
  }

  public static Gson proxyProvidesGson(WabiApiModule instance) {
    // A null from the module throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.providesGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
