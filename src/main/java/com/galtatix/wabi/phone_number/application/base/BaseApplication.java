/*
 * Tracks whether the app is visible through one shared subject fed by two callbacks. An activity
 * resume marks it FOREGROUND, and a memory trim at UI-hidden level or above marks it BACKGROUND.
 * observeVisibility exposes the state without repeats.
 */
package com.galtatix.wabi.phone_number.application.base;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import timber.log.Timber;

public class BaseApplication extends MultiDexApplication {
    /**
     * Static, so the whole process shares one state. New subscribers first get the latest value,
     * BACKGROUND before any resume.
     */
    private static final BehaviorSubject<AppVisibilityState> visibilityState = BehaviorSubject.createDefault(AppVisibilityState.BACKGROUND);

    @Override
    public void onCreate() {
        super.onCreate();
        registerComponentCallbacks(new AppCallbacks());
        registerActivityLifecycleCallbacks(new ActivityLifeCycleCallbacks());
    }

    public class AppCallbacks extends SimpleComponentCallbacks2 {
        @Override
        public void onTrimMemory(int level) {
            if (level >= TRIM_MEMORY_UI_HIDDEN && !visibilityState.hasComplete()) {
                visibilityState.onNext(AppVisibilityState.BACKGROUND);
            }
        }
    }

    private class ActivityLifeCycleCallbacks extends SimpleActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            if (!visibilityState.hasComplete()) {
                visibilityState.onNext(AppVisibilityState.FOREGROUND);
            }
        }
    }

    public static Observable<AppVisibilityState> observeVisibility() {
        // Two resumes in a row emit FOREGROUND only once, because repeated values are dropped
        // before logging.
        return visibilityState.distinctUntilChanged().doOnNext(state -> {
            Timber.d("Visibilty changed: " + state);
        });
    }
}
