/*
 * Sets up process-wide services when the process starts: crash reporting, the injection component,
 * install tracking, a global RxJava error handler, one-time flags, date-time data, the default
 * notification channel, a messaging topic, analytics user properties and a second analytics agent.
 * The component and the application context are kept in fields, so other code reaches them through
 * getComponent, get and getAppContext once onCreate has run. The order matters in two places. The
 * context is stored before the RxJava handler that reads it, and Once is initialised before
 * reportUserProperties uses it.
 */
package com.galtatix.wabi.phone_number.application;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.analytics.AnalyticsHelper;
import com.galtatix.wabi.phone_number.application.base.BaseApplication;
import com.galtatix.wabi.phone_number.injection.component.ApplicationComponent;
import com.galtatix.wabi.phone_number.injection.component.DaggerApplicationComponent;
import com.galtatix.wabi.phone_number.injection.modules.AppModule;
import com.galtatix.wabi.phone_number.injection.modules.CommonModule;
import com.galtatix.wabi.phone_number.injection.modules.LocationModule;
import com.galtatix.wabi.phone_number.util.device.DeviceUtils;
import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;
import com.flurry.android.FlurryAgent;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jakewharton.threetenabp.AndroidThreeTen;

import io.fabric.sdk.android.Fabric;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import jonathanfinerty.once.Once;

import timber.log.Timber;

public class WabiApplication extends BaseApplication {

    /**
     * The application context lives as long as the process, so keeping it in a static field holds
     * no activity alive; the annotation silences the lint warning about static Context fields.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private ApplicationComponent component;

    @Override
    public void onCreate() {
        // Runs BaseApplication's setup first, which registers the visibility callbacks.
        super.onCreate();

        // Crash reporting, with its answers kit, is set up before any other step in onCreate;
        // disabled(false) leaves the core reporter switched on.
        Fabric.with(this, new Crashlytics.Builder()
                .answers(new Answers())
                .core(new CrashlyticsCore.Builder().disabled(false).build())
                .build());

        // Kept static so getAppContext works from code that has no Context; the RxJava error
        // handler below reads it.
        appContext = getApplicationContext();

        // Builds the injection graph from three modules, with this application handed to
        // AppModule; it is exposed through getComponent.
        component = DaggerApplicationComponent.builder()
                .appModule(new AppModule(this))
                .commonModule(new CommonModule())
                .locationModule(new LocationModule())
                .build();

        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, getApplicationContext());
        // Uninstall tracking is tied to the messaging sender id read from resources.
        AppsFlyerLib.getInstance().enableUninstallTracking(getString(R.string.fcm_sender_id));
        AppsFlyerLib.getInstance().setCurrencyCode("USD");
        AppsFlyerLib.getInstance().startTracking(this);

        // A global fallback for errors that RxJava cannot deliver to any subscriber.
        RxJavaPlugins.setErrorHandler(e -> {
            // UndeliverableException wraps an error raised after its stream was disposed. It is
            // logged and reported to analytics, then dropped without crashing.
            if (e instanceof UndeliverableException) {
                Timber.e(e, "Exception thrown during stream after dispose, ignoring this one.");
                AnalyticsHelper.getInstance(getAppContext()).logException(e);
                return;
            }

            // Any other error goes to the current thread's uncaught-exception handler, so it is
            // treated like an uncaught crash.
            Thread thread = Thread.currentThread();
            thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
        });

        // Must precede reportUserProperties, which checks and marks a once-only tag.
        Once.initialise(this);

        // Initialize the Android ThreeTen lib
        AndroidThreeTen.init(this);

        // Does nothing on devices below Android O; the check is inside the method.
        createDefaultNotificationChannel();

        // Subscribes this install to the "all" messaging topic on every launch.
        FirebaseMessaging.getInstance().subscribeToTopic("all");

        reportUserProperties();

        // Log output and uncaught-exception capture are both off for this agent, while crashes
        // still go to the reporter set up at the top of onCreate.
        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .withCaptureUncaughtExceptions(false)
                .build(this, getString(R.string.flurry_api_key));
    }

    /**
     * TargetApi only quiets lint. The runtime check below returns early before Android O, where
     * notification channels do not exist.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createDefaultNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = getString(R.string.default_notification_channel_id);
        NotificationChannel channel = manager.getNotificationChannel(channelId);

        // An existing channel with this id is left untouched, so later launches do not create it
        // again.
        if (channel != null) {
            return;
        }

        String channelName = "Default Channel";
        String description = "Default Channel";
        // IMPORTANCE_HIGH lets notifications on this channel make a sound and show as heads-up.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
        mChannel.setDescription(description);
        manager.createNotificationChannel(mChannel);
    }

    /**
     * Six default user properties are sent only on the first run, guarded by a Once tag. The
     * device locale is sent on every launch, outside that guard.
     */
    private void reportUserProperties() {
        if (!Once.beenDone("ANALYTICS_USER_PROPERTY_REPORT")) {
            AnalyticsHelper.getInstance(this).setUserProperty("LOGGED_IN", "false");
            AnalyticsHelper.getInstance(this).setUserProperty("USER_PHONE_COUNTRY", "unknown");
            AnalyticsHelper.getInstance(this).setUserProperty("VP_PHONE_COUNTRY", "none");
            AnalyticsHelper.getInstance(this).setUserProperty("HAS_PAY_METHOD", "false");
            AnalyticsHelper.getInstance(this).setUserProperty("VP_SUBSCRIPTION_STATUS", "none");
            AnalyticsHelper.getInstance(this).setUserProperty("VP_SUBSCRIPTION_TRIAL_UPGRADED", "no");
            // The tag is marked only after all six calls. A crash partway through therefore
            // repeats the whole block on the next launch.
            Once.markDone("ANALYTICS_USER_PROPERTY_REPORT");
        }

        AnalyticsHelper.getInstance(this).setUserProperty("DEVICE_LOCALE", DeviceUtils.getDeviceLocale(this));
    }

    /**
     * Null until onCreate has built the component.
     */
    public ApplicationComponent getComponent() {
        return component;
    }

    /**
     * Casts the application context. This works only while WabiApplication is the app's
     * application class; otherwise it throws ClassCastException.
     */
    public static WabiApplication get(Context context) {
        return (WabiApplication) context.getApplicationContext();
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
