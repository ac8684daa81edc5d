/*
 * Supplies PhoneNumberUtil to the injection graph by calling CommonModule with a Context taken
 * from contextProvider; get(), provideInstance and the proxy method form one chain, and the static
 * methods let a caller use that chain without a factory instance.
 */
package com.galtatix.wabi.phone_number.injection.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import javax.inject.Provider;

public final class CommonModule_ProvidePhoneNumberUtilFactory implements Factory<PhoneNumberUtil> {
  private final CommonModule module;

  /**
   * Read on every get(), so the module receives whatever Context this provider returns at that
   * moment.
   */
  private final Provider<Context> contextProvider;

  public CommonModule_ProvidePhoneNumberUtilFactory(
      CommonModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PhoneNumberUtil get() {
    return provideInstance(module, contextProvider);
  }

  public static PhoneNumberUtil provideInstance(
      CommonModule module, Provider<Context> contextProvider) {
    return proxyProvidePhoneNumberUtil(module, contextProvider.get());
  }

  public static CommonModule_ProvidePhoneNumberUtilFactory create(
      CommonModule module, Provider<Context> contextProvider) {
    return new CommonModule_ProvidePhoneNumberUtilFactory(module, contextProvider);
  }

  /**
   * Throws NullPointerException when the module returns null.
   */
  public static PhoneNumberUtil proxyProvidePhoneNumberUtil(CommonModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.providePhoneNumberUtil(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
