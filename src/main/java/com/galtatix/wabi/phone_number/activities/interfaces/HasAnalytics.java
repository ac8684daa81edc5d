package com.galtatix.wabi.phone_number.activities.interfaces;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.galtatix.wabi.phone_number.analytics.AnalyticsHelper;

import java.util.Map;

/**
 * A screen that reports analytics. Plain events go out under their own name; screen events are
 * prefixed with the screen key, so "btn_update_version" on the "new_version" screen is reported as
 * "new_version_btn_update_version".
 */
public interface HasAnalytics {

    AnalyticsHelper getAnalytics();

    /**
     * Short key naming the screen in analytics, e.g. "main_acc".
     */
    @NonNull
    String getScreenKey();

    default void trackEvent(String eventName) {
        getAnalytics().trackEvent(eventName);
    }

    default void trackEventWithParams(String eventName, @Nullable Map<String, String> params) {
        getAnalytics().trackEvent(eventName, params);
    }

    default void trackScreenEvent(String eventName) {
        trackEvent(getScreenKey() + "_" + eventName);
    }

    default void trackScreenEventWithParams(String eventName, @Nullable Map<String, String> params) {
        trackEventWithParams(getScreenKey() + "_" + eventName, params);
    }
}
