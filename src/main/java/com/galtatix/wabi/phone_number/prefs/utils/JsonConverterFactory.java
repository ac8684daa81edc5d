/*
 * Caches one JsonConverter per class, each built from Gson's adapter for that class. Every read
 * and write of the cache holds the lock on the map.
 */
package com.galtatix.wabi.phone_number.prefs.utils;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsonConverterFactory {

    private final Map<Class, JsonConverter<?>> converters = new LinkedHashMap<>();
    private final Gson gson;

    public JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public <T> JsonConverter<T> getConverter(Class<T> type) {

        JsonConverter<T> result;
        synchronized (converters) {
            // The unchecked cast holds because entries are only ever stored under their own class.
            result = (JsonConverter<T>) converters.get(type);
            if (result != null) {
                return result;
            }
        }
        // The converter is built outside the lock, so two threads can each build one; the later
        // put replaces the earlier one, and both work.
        result = new JsonConverter<>(gson.getAdapter(type));
        synchronized (converters) {
            converters.put(type, result);
        }
        return result;
    }


}
