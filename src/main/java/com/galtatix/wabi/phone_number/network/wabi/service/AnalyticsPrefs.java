/*
 * Exposes analytics counters kept in their own private preferences file, named "prefs_analytics",
 * through the reactive preference wrapper set up by BasePrefs.
 */
package com.galtatix.wabi.phone_number.network.wabi.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtatix.wabi.phone_number.prefs.utils.JsonConverterFactory;
import com.f2prateek.rx.preferences2.Preference;
import com.google.gson.Gson;

public class AnalyticsPrefs extends BasePrefs {
    public AnalyticsPrefs(Context context, JsonConverterFactory jsonConverterFactory, Gson gson) {
        super(context, jsonConverterFactory, gson);
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        return getContext().getSharedPreferences("prefs_analytics", Context.MODE_PRIVATE);
    }

    public Preference<Integer> getSearchCountriesCount() {
        // Reads 0 until a value has been stored under this key.
        return getRxPreferences().getInteger("PREF_KEY_COUNT_SEARCH_COUNTRIES", 0);
    }
}
