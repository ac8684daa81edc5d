/*
 * Supplies the Places API to the injection graph from LocationModule, an OkHttpClient provider and
 * a Gson provider; get() reads both providers and passes the results to the module, which builds
 * the Retrofit service.
 */
package com.galtatix.wabi.phone_number.injection.modules;

import com.galtatix.wabi.phone_number.location.api.GooglePlacesApi;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class LocationModule_ProvidesGooglePlacesApiFactory implements Factory<GooglePlacesApi> {
  private final LocationModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Gson> gsonProvider;

  public LocationModule_ProvidesGooglePlacesApiFactory(
      LocationModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GooglePlacesApi get() {
    return provideInstance(module, clientProvider, gsonProvider);
  }

  public static GooglePlacesApi provideInstance(
      LocationModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    // The client is read before the Gson, and both are resolved before the module runs, so a
    // failure in either provider stops before any Retrofit work starts.
    return proxyProvidesGooglePlacesApi(module, clientProvider.get(), gsonProvider.get());
  }

  public static LocationModule_ProvidesGooglePlacesApiFactory create(
      LocationModule module, Provider<OkHttpClient> clientProvider, Provider<Gson> gsonProvider) {
    return new LocationModule_ProvidesGooglePlacesApiFactory(module, clientProvider, gsonProvider);
  }

  public static GooglePlacesApi proxyProvidesGooglePlacesApi(
      LocationModule instance, OkHttpClient client, Gson gson) {
    // A null service from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providesGooglePlacesApi(client, gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
