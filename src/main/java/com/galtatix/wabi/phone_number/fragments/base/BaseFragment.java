/*
 * Base for the app's plain fragments, built on RxFragment. onCreate restores Icepick state, runs
 * the subclass inject hook with the application component, fills FragmentArgs fields and builds a
 * progress dialog delegate; onSaveInstanceState writes Icepick state back. showProgress and
 * hideProgress use that delegate, so they work only after onCreate has run.
 */
package com.galtatix.wabi.phone_number.fragments.base;

import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.galtatix.wabi.phone_number.activities.delegates.ProgressDialogDelegate;
import com.galtatix.wabi.phone_number.activities.interfaces.HasAnalytics;
import com.galtatix.wabi.phone_number.analytics.AnalyticsHelper;
import com.galtatix.wabi.phone_number.application.WabiApplication;
import com.galtatix.wabi.phone_number.injection.component.ApplicationComponent;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import icepick.Icepick;

public abstract class BaseFragment extends RxFragment implements HasAnalytics {

	private ProgressDialogDelegate progressDelegate;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Icepick.restoreInstanceState(this, savedInstanceState);

		ApplicationComponent component = WabiApplication.get(getContext()).getComponent();
		inject(component);
		FragmentArgs.inject(this);

		progressDelegate = new ProgressDialogDelegate(getContext());
	}

	public void showProgress() {
		// Skipped while the activity is finishing. With no activity attached the check passes and
		// the delegate is still called.
		if (getActivity() != null && getActivity().isFinishing()) {
			return;
		}
		progressDelegate.showDefault();
	}

	public void hideProgress() {
		if (getActivity() != null && getActivity().isFinishing()) {
			return;
		}
		progressDelegate.dismiss();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		Icepick.saveInstanceState(this, outState);
	}

	@CheckResult
	@NonNull
	public final <T> LifecycleTransformer<T> bindUntilDestroyView() {
		// Emissions stop at DESTROY_VIEW rather than DESTROY, so view-bound streams end when the
		// view is torn down even if the fragment instance lives on.
		return bindUntilEvent(FragmentEvent.DESTROY_VIEW);
	}

	@Override
	public AnalyticsHelper getAnalytics() {
		return AnalyticsHelper.getInstance(getContext());
	}

	@ColorInt
	public int resolveColor(@ColorRes int resId) {
		// Returns 0, which is transparent black, when the fragment is detached and has no context.
		return getContext() != null ? ContextCompat.getColor(getContext(), resId) : 0;
	}

	protected void inject(ApplicationComponent component) { }
}
