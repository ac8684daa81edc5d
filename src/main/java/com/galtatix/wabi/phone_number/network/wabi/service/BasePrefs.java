/*
 * Base for preference groups: a subclass chooses the SharedPreferences file, and this class wraps
 * it in RxSharedPreferences and offers typed getters for primitives and objects. Object values are
 * stored as JSON strings. Optional values use the injected converter factory, while non-optional
 * values use Gson through ObjectConverter.
 */
package com.galtatix.wabi.phone_number.network.wabi.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.annimon.stream.Optional;
import com.galtatix.wabi.phone_number.prefs.utils.JsonConverterFactory;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.gson.Gson;

public abstract class BasePrefs {

    private final RxSharedPreferences rxPreferences;
    private final Context context;
    private final JsonConverterFactory jsonConverterFactory;
    private final Gson gson;

    public BasePrefs(Context context, JsonConverterFactory jsonConverterFactory, Gson gson) {
        this.context = context;
        this.jsonConverterFactory = jsonConverterFactory;
        this.gson = gson;
        // Calls the subclass's getSharedPreferences before the subclass constructor body has run.
        // That only works because context is assigned above, so overrides may use getContext but
        // no fields of their own.
        rxPreferences = RxSharedPreferences.create(getSharedPreferences());
    }

    protected abstract SharedPreferences getSharedPreferences();

    protected Context getContext() {
        return context;
    }

    protected RxSharedPreferences getRxPreferences() {
        return rxPreferences;
    }

    @NonNull
    protected <T> Preference<Optional<T>> getOptionalPreference(String key, T defaultValue, Class<T> clazz) {
        // A null default becomes an empty Optional, which is what reads return when the key has no
        // value.
        return rxPreferences.getObject(key,
                Optional.ofNullable(defaultValue),
                jsonConverterFactory.getConverter(clazz));
    }

    @NonNull
    protected <T> Preference<Optional<T>> getOptionalPreference(String key, Class<T> clazz) {
        return getOptionalPreference(key, null, clazz);
    }

    @NonNull
    protected <T> Preference<T> getPreference(String key, @NonNull T defaultValue, Class<T> clazz) {
        // The default is handed both to the preference and to the converter, so it is returned
        // when the key is missing and when the stored JSON fails to parse with an IOException.
        return getRxPreferences().getObject(key,
                defaultValue,
                new ObjectConverter<>(gson.getAdapter(clazz), defaultValue));
    }
}
