/*
 * Binds Context in the injection graph to the WabiApplication given to the constructor, so any
 * provider taking a Context gets the application, not a screen.
 */
package com.galtatix.wabi.phone_number.injection.modules;

import android.content.Context;

import com.galtatix.wabi.phone_number.application.WabiApplication;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Supplies the application as the graph's Context.
 */
@Module
public class AppModule {
    private final WabiApplication application;

    public AppModule(WabiApplication application) {
        this.application = application;
    }

    @Provides
    @Singleton
    public Context providesApplicationContext() {
        return application;
    }
}
