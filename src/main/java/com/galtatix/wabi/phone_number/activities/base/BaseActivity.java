package com.galtatix.wabi.phone_number.activities.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.f2prateek.dart.Dart;
import com.galtatix.wabi.phone_number.activities.delegates.ProgressDialogDelegate;
import com.galtatix.wabi.phone_number.activities.interfaces.HasAnalytics;
import com.galtatix.wabi.phone_number.analytics.AnalyticsHelper;
import com.galtatix.wabi.phone_number.application.WabiApplication;
import com.galtatix.wabi.phone_number.injection.component.ApplicationComponent;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import icepick.Icepick;

/**
 * Base for screens: restores saved state, reads the launch extras and injects dependencies before
 * the subclass's own onCreate body runs, and owns a progress dialog.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements HasAnalytics {

    private ProgressDialogDelegate progressDelegate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle on first creation leaves the @State fields at their defaults.
        Icepick.restoreInstanceState(this, savedInstanceState);
        // Launch extras first, so setupComponent and the subclass body see them.
        Dart.inject(this);
        setupComponent(WabiApplication.get(this).getComponent());

        progressDelegate = new ProgressDialogDelegate(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Screens with injected fields call their component method here; the others inject nothing.
     */
    protected void setupComponent(ApplicationComponent component) {
    }

    /**
     * Streams composed with this end when the screen is destroyed.
     */
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilDestroy() {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    public Context asContext() {
        return this;
    }

    public void showLoading() {
        // Skipped while finishing: a dialog shown then would outlive the window.
        if (isFinishing()) {
            return;
        }
        progressDelegate.showDefault();
    }

    public void hideLoading() {
        progressDelegate.dismiss();
    }

    @ColorInt
    public int resolveColor(@ColorRes int resId) {
        return ContextCompat.getColor(this, resId);
    }

    @Override
    public AnalyticsHelper getAnalytics() {
        return AnalyticsHelper.getInstance(this);
    }
}
