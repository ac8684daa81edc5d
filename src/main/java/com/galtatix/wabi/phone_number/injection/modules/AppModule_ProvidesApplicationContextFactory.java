/*
 * Hands the injection graph the Context from AppModule: get() goes through provideInstance to the
 * proxy method, which calls the module on each call and keeps no instance of its own.
 */
package com.galtatix.wabi.phone_number.injection.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplicationContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesApplicationContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(AppModule module) {
    return proxyProvidesApplicationContext(module);
  }

  public static AppModule_ProvidesApplicationContextFactory create(AppModule module) {
    return new AppModule_ProvidesApplicationContextFactory(module);
  }

  /**
   * A null from the module throws NullPointerException with this message instead of being
   * injected.
   */
  public static Context proxyProvidesApplicationContext(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providesApplicationContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
