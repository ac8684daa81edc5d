/*
 * Gives access to user preferences kept in the app's default SharedPreferences, built on BasePrefs
 * with the given JSON converter factory and Gson.
 */
package com.galtatix.wabi.phone_number.prefs.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galtatix.wabi.phone_number.network.wabi.service.BasePrefs;
import com.galtatix.wabi.phone_number.prefs.utils.JsonConverterFactory;
import com.f2prateek.rx.preferences2.Preference;
import com.google.gson.Gson;

public class UserPrefs extends BasePrefs {
    public UserPrefs(Context context, JsonConverterFactory factory, Gson gson) {
        super(context, factory, gson);
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        // Uses the context's default shared preferences file rather than a separately named one.
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    public Preference<NumbersSettings> numbersSettings() {
        // The numbers settings are stored under this key, with a fresh, empty NumbersSettings
        // passed as the default.
        return getPreference("PREF_KEY_NUMS_SETTINGS2", new NumbersSettings(), NumbersSettings.class);
    }
}
