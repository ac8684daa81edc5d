/*
 * Static setters that assign PaymentMethodActivity's Stripe client, WabiService and GooglePlaces
 * fields. Each is a direct field write, so those fields must stay non-private and in this package.
 */
package com.galtatix.wabi.phone_number.activities;

import com.galtatix.wabi.phone_number.location.GooglePlaces;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.stripe.android.Stripe;

public final class PaymentMethodActivity_MembersInjector {
  public static void injectStripe(PaymentMethodActivity instance, Stripe stripe) {
    instance.stripe = stripe;
  }

  public static void injectWabiService(PaymentMethodActivity instance, WabiService wabiService) {
    instance.wabiService = wabiService;
  }

  public static void injectGooglePlaces(PaymentMethodActivity instance, GooglePlaces googlePlaces) {
    instance.googlePlaces = googlePlaces;
  }
}
