/*
 * Retrofit declaration of the details endpoint: a GET with key, placeid and language query
 * parameters, whose JSON is converted to an AddressResult.
 */
package com.galtatix.wabi.phone_number.location.api;

import com.galtatix.wabi.phone_number.location.api.data.AddressResult;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GooglePlacesApi {

  @GET("/maps/api/place/details/json")
  Single<AddressResult> placeDetails(
      @Query("key") String key,
      @Query("placeid") String placeId,
      @Query("language") String language
  );

}
