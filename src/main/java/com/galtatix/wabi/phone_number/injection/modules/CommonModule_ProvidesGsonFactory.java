/*
 * Supplies the Gson from CommonModule to the injection graph; the module takes no inputs, so get()
 * calls straight through provideInstance to the proxy.
 */
package com.galtatix.wabi.phone_number.injection.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvidesGsonFactory implements Factory<Gson> {
  private final CommonModule module;

  public CommonModule_ProvidesGsonFactory(CommonModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideInstance(module);
  }

  public static Gson provideInstance(CommonModule module) {
    return proxyProvidesGson(module);
  }

  public static CommonModule_ProvidesGsonFactory create(CommonModule module) {
    return new CommonModule_ProvidesGsonFactory(module);
  }

  /**
   * A null Gson from the module ends in NullPointerException rather than a null injection.
   */
  public static Gson proxyProvidesGson(CommonModule instance) {
    return Preconditions.checkNotNull(
        instance.providesGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
