/*
 * Turns preference values into JSON text and back through a Gson TypeAdapter, wrapping them in
 * Optional so that absent or unreadable data becomes an empty result.
 */
package com.galtatix.wabi.phone_number.prefs.utils;

import android.support.annotation.NonNull;

import com.annimon.stream.Optional;
import com.f2prateek.rx.preferences2.Preference;
import com.google.gson.TypeAdapter;

import java.io.IOException;

public class JsonConverter<T> implements Preference.Converter<Optional<T>> {

    private final TypeAdapter<T> adapter;

    public JsonConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @NonNull
    @Override
    public Optional<T> deserialize(@NonNull String serialized) {
        try {
            T json = adapter.fromJson(serialized);
            // A parsed null also gives an empty Optional.
            return Optional.ofNullable(json);
        } catch (IOException e) {
            // An IOException from the adapter becomes an empty result instead of propagating.
            return Optional.empty();
        }
    }

    @NonNull
    @Override
    public String serialize(@NonNull Optional<T> value) {
        // An empty Optional passes null to the adapter.
        return adapter.toJson(value.orElse(null));
    }
}
