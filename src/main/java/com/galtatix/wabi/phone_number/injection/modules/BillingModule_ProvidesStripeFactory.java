/*
 * Builds the Stripe client for the injection graph from BillingModule and a Context provider; each
 * get() first asks contextProvider for the Context, then calls the module with it.
 */
package com.galtatix.wabi.phone_number.injection.modules;

import android.content.Context;

import com.stripe.android.Stripe;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingModule_ProvidesStripeFactory implements Factory<Stripe> {
  private final BillingModule module;

  /**
   * Asked only when get() runs, not when the factory is made.
   */
  private final Provider<Context> contextProvider;

  public BillingModule_ProvidesStripeFactory(BillingModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Stripe get() {
    return provideInstance(module, contextProvider);
  }

  public static Stripe provideInstance(BillingModule module, Provider<Context> contextProvider) {
    return proxyProvidesStripe(module, contextProvider.get());
  }

  public static BillingModule_ProvidesStripeFactory create(
      BillingModule module, Provider<Context> contextProvider) {
    return new BillingModule_ProvidesStripeFactory(module, contextProvider);
  }

  /**
   * Throws NullPointerException with this message if the module returns null.
   */
  public static Stripe proxyProvidesStripe(BillingModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.providesStripe(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
