package com.galtatix.wabi.phone_number.injection.modules;

import android.content.Context;

import com.galtatix.wabi.phone_number.network.common.gson.DateAdapter;
import com.galtatix.wabi.phone_number.network.common.gson.GsonOptionalTypeAdapterFactory;
import com.galtatix.wabi.phone_number.network.common.gson.ZonedDateTimeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.util.Date;

import javax.inject.Singleton;

import org.threeten.bp.ZonedDateTime;

/**
 * The Gson the prefs and managers use, and PhoneNumberUtil.
 */
@Module
public class CommonModule {

    /**
     * Reads and writes the model classes: annimon Optional fields, and ZonedDateTime and Date as
     * ISO-8601 strings. WabiApiModule's network Gson is made the same way.
     */
    @Provides
    @Singleton
    public Gson providesGson() {
        return new GsonBuilder()
                .registerTypeAdapterFactory(new GsonOptionalTypeAdapterFactory())
                .registerTypeAdapter(ZonedDateTime.class, new ZonedDateTimeAdapter())
                .registerTypeAdapter(Date.class, new DateAdapter())
                .create();
    }

    @Provides
    @Singleton
    public PhoneNumberUtil providePhoneNumberUtil(Context context) {
        return PhoneNumberUtil.createInstance(context);
    }
}
