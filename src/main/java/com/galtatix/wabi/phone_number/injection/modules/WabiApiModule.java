package com.galtatix.wabi.phone_number.injection.modules;

import android.content.Context;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.application.Environment;
import com.galtatix.wabi.phone_number.application.WabiApplication;
import com.galtatix.wabi.phone_number.fcm.handler.IFCMTokenChangedListener;
import com.galtatix.wabi.phone_number.network.wabi.service.WBErrorHandlerAdapterFactory;
import com.galtatix.wabi.phone_number.network.wabi.service.WBUnsupportedVersionHandler;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.galtatix.wabi.phone_number.network.wabi.service.api.WabiApi;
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
 * The network side of the graph: the WABI backend's environment, the shared OkHttpClient, the
 * network Gson and the WabiApi.
 */
@Module
public class WabiApiModule {

    /**
     * The environment's name is the WABI base URL, read from the wabi_base_url string resource so
     * a run or test can point it elsewhere. Needs WabiApplication's context to be set.
     */
    @Provides
    @Singleton
    public Environment provideEnvironment() {
        return new Environment(WabiApplication.getAppContext().getString(R.string.wabi_base_url), true);
    }

    @Provides
    @Singleton
    public OkHttpClient providesOkHttpClient(Context context, Environment environment) {
        return new OkHttpClient.Builder().build();
    }

    /**
     * Reads and writes the model classes as CommonModule's Gson does; a Gson of its own for the
     * network side.
     */
    @Provides
    @Singleton
    public Gson providesGson() {
        return new CommonModule().providesGson();
    }

    /**
     * Calls run on the io scheduler; WBErrorHandlerAdapterFactory turns failure bodies into
     * WBApiError and calls the handler on UNSUPPORTED_CLIENT_VERSION.
     */
    @Provides
    @Singleton
    public WabiApi provideWabiApi(Environment environment, OkHttpClient client, Gson gson,
                                  WBUnsupportedVersionHandler unsupportedVersionHandler) {
        return new Retrofit.Builder()
                .baseUrl(environment.getName())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(WBErrorHandlerAdapterFactory.create(gson,
                        RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()),
                        unsupportedVersionHandler))
                .build()
                .create(WabiApi.class);
    }

    /**
     * WabiService keeps the server's copy of the push token up to date.
     */
    @Provides
    public IFCMTokenChangedListener providesTokenChangedListener(WabiService wabiService) {
        return wabiService;
    }
}
