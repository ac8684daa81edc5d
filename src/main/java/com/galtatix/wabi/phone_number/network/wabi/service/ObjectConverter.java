/*
 * Used by BasePrefs.getPreference to store non-optional values as JSON through a Gson TypeAdapter,
 * with a fixed fallback value.
 */
package com.galtatix.wabi.phone_number.network.wabi.service;

import android.support.annotation.NonNull;

import com.f2prateek.rx.preferences2.Preference;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import timber.log.Timber;

/**
 * Class takes a string and converts it to an object and vice versa
 */
public class ObjectConverter<T> implements Preference.Converter<T> {

    private final TypeAdapter<T> typeAdapter;
    private final T defaultValue;

    public ObjectConverter(TypeAdapter<T> typeAdapter, T defaultValue) {
        this.typeAdapter = typeAdapter;
        this.defaultValue = defaultValue;
    }

    @NonNull
    @Override
    public T deserialize(@NonNull String serialized) {
        try {
            // Only IOException is caught, which is logged before the default is returned. Any
            // runtime exception from the adapter still reaches the caller.
            return typeAdapter.fromJson(serialized);
        } catch (IOException e) {
            Timber.e(e);
        }

        return defaultValue;
    }

    @NonNull
    @Override
    public String serialize(@NonNull T value) {
        return typeAdapter.toJson(value);
    }
}
