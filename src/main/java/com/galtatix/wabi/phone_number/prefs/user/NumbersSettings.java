/*
 * Keeps one NumberSetting per phone number in a lazily created map, so repeated lookups for a
 * number share a single object.
 */
package com.galtatix.wabi.phone_number.prefs.user;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class NumbersSettings {
    Map<String, NumberSetting> settings;

    /**
     * The map is created on first use, so a null field acts as an empty map.
     */
    private Map<String, NumberSetting> getSettings() {
        if (settings == null) {
            settings = new HashMap<>();
        }
        return settings;
    }

    @NonNull
    public NumberSetting settingFor(String phoneNumber) {
        // An unknown number gets a new setting that is stored, so later calls return that same
        // object.
        NumberSetting result = getSettings().get(phoneNumber);
        if (result == null) {
            result = new NumberSetting();
            getSettings().put(phoneNumber, result);
        }
        return result;
    }
}
