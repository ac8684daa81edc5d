/*
 * Dagger provider for AreaCodesLoaderFactory: one shared provider object, returned by getInstance,
 * builds a new loader factory on each get.
 */
package com.galtatix.wabi.phone_number.model.virtualphone.areacode;

import dagger.internal.Factory;

public final class AreaCodesLoaderFactory_Factory implements Factory<AreaCodesLoaderFactory> {
  private static final AreaCodesLoaderFactory_Factory instance = new AreaCodesLoaderFactory_Factory();

  @Override
  public AreaCodesLoaderFactory get() {
    return provide();
  }

  public AreaCodesLoaderFactory provide() {
    return newInstance();
  }

  public static AreaCodesLoaderFactory newInstance() {
    return new AreaCodesLoaderFactory();
  }

  public static AreaCodesLoaderFactory_Factory getInstance() {
    return instance;
  }
}
