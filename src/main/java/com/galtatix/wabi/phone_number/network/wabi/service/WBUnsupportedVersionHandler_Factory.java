/*
 * Dagger factory for WBUnsupportedVersionHandler, which has no dependencies.
 */
package com.galtatix.wabi.phone_number.network.wabi.service;

import dagger.internal.Factory;

public final class WBUnsupportedVersionHandler_Factory implements Factory<WBUnsupportedVersionHandler> {
  private static final WBUnsupportedVersionHandler_Factory INSTANCE = new WBUnsupportedVersionHandler_Factory();

  @Override
  public WBUnsupportedVersionHandler get() {
    return newInstance();
  }

  public static WBUnsupportedVersionHandler_Factory create() {
    // The factory itself is a shared singleton, but get still builds a new handler on every call.
    return INSTANCE;
  }

  public static WBUnsupportedVersionHandler newInstance() {
    return new WBUnsupportedVersionHandler();
  }
}
