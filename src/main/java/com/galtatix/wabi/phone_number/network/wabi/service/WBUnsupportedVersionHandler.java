/*
 * Reacts to the server's unsupported-version signal by opening the new-version screen. It does so
 * only while the app is visible. It reads a single visibility state and launches the screen only
 * when that state is FOREGROUND. Otherwise nothing happens and nothing is retried.
 */
package com.galtatix.wabi.phone_number.network.wabi.service;

import android.content.Context;
import android.content.Intent;

import com.galtatix.wabi.phone_number.activities.Henson;
import com.galtatix.wabi.phone_number.application.WabiApplication;
import com.galtatix.wabi.phone_number.application.base.AppVisibilityState;

import timber.log.Timber;

public class WBUnsupportedVersionHandler implements UnsupportedVersionHandler {

    @Override
    public void onUnsupportedVersion() {
        WabiApplication.observeVisibility()
                .firstElement()
                .subscribe(visibilityState -> {
                    if (visibilityState == AppVisibilityState.FOREGROUND) {
                        launchUpdateScreen();
                    }
                }, error -> Timber.e(error, "Error!"));
    }

    private void launchUpdateScreen() {
        Context context = WabiApplication.getAppContext();
        Intent updateIntent = Henson.with(context)
                .gotoNewVersionActivity()
                .build();

        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, and CLEAR_TASK
        // removes the activities already in the task, so the update screen is left alone.
        updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(updateIntent);
    }
}
