/*
 * Fetches place details for a place id and unwraps the response. The AddressResult from the API is
 * checked for status "OK": its inner Result is emitted, and any other status becomes an error.
 * Results and errors are delivered on the Android main thread.
 */
package com.galtatix.wabi.phone_number.location;

import android.content.Context;

import com.galtatix.wabi.phone_number.location.api.GooglePlacesApi;
import com.galtatix.wabi.phone_number.location.api.data.Result;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GooglePlaces {
  private final GooglePlacesApi api;
  private String apiKey;

  public GooglePlaces(Context context, GooglePlacesApi api) {
    this.api = api;
    apiKey = "YOUR_GOOGLE_PLACES_API_KEY";
  }

  public Single<Result> lookupAddress(String placeId) {
    // The language parameter is fixed to "en", so names in the result are requested in English.
    return api.placeDetails(apiKey, placeId, "en")
        .flatMap(result -> {
          String status = result.getStatus();
          if ("OK".equals(status)) {
            return Single.just(result.getResult());
          } else {
            // The raw status string becomes the exception message, so callers can read the failing
            // status from getMessage().
            return Single.error(new Exception(status));
          }
        })
        .observeOn(AndroidSchedulers.mainThread());
  }
}
