/*
 * Builds GooglePlaces instances under Dagger's Factory contract. create() only stores the two
 * providers. Each get() asks both providers for their current values and passes them to the
 * constructor through newInstance.
 */
package com.galtatix.wabi.phone_number.location;

import android.content.Context;

import com.galtatix.wabi.phone_number.location.api.GooglePlacesApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GooglePlaces_Factory implements Factory<GooglePlaces> {
  private final Provider<Context> contextProvider;

  private final Provider<GooglePlacesApi> apiProvider;

  public GooglePlaces_Factory(Provider<Context> contextProvider, Provider<GooglePlacesApi> apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public GooglePlaces get() {
    return newInstance(contextProvider, apiProvider);
  }

  /**
   * Both providers are resolved on every call, so whether the Context and API object are shared
   * depends on the providers, not on this class.
   */
  public static GooglePlaces newInstance(Provider<Context> contextProvider, Provider<GooglePlacesApi> apiProvider) {
    return new GooglePlaces(contextProvider.get(), apiProvider.get());
  }

  public static GooglePlaces_Factory create(Provider<Context> contextProvider, Provider<GooglePlacesApi> apiProvider) {
    return new GooglePlaces_Factory(contextProvider, apiProvider);
  }
}
