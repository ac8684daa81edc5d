package com.galtatix.wabi.phone_number.injection.modules;

import android.content.Context;

import com.stripe.android.Stripe;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Supplies the Stripe client the payment screen creates card sources with.
 */
@Module
public class BillingModule {

    /**
     * Carries the same placeholder publishable key PaymentMethodActivity sends with Google Pay.
     */
    @Provides
    @Singleton
    public Stripe providesStripe(Context context) {
        return new Stripe(context, "YOUR_STRIPE_PUBLISHABLE_KEY");
    }
}
