package com.galtatix.wabi.phone_number.injection.modules;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.application.WabiApplication;
import com.galtatix.wabi.phone_number.location.api.GooglePlacesApi;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import io.reactivex.schedulers.Schedulers;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Supplies the Places web API, on the shared OkHttpClient and network Gson.
 */
@Module
public class LocationModule {

    /**
     * The base URL is the places_base_url string resource, so a run or test can point it
     * elsewhere. Calls run on the io scheduler. Needs WabiApplication's context to be set.
     */
    @Provides
    @Singleton
    public GooglePlacesApi providesGooglePlacesApi(OkHttpClient client, Gson gson) {
        return new Retrofit.Builder()
                .baseUrl(WabiApplication.getAppContext().getString(R.string.places_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(GooglePlacesApi.class);
    }
}
