package com.galtatix.wabi.phone_number.application.base;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

/**
 * ComponentCallbacks2 with every method empty, so a subclass overrides only what it needs.
 */
public abstract class SimpleComponentCallbacks2 implements ComponentCallbacks2 {
    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
