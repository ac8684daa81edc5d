/*
 * Shared base for the app's dialog fragments. It adds itself to a FragmentManager without
 * animation, finds or dismisses the dialog registered under the fixed "dialog" tag, and runs
 * injection at creation. Subclasses hook in through inject, which receives the application
 * component before FragmentArgs fills annotated argument fields, and through shouldHideTitle,
 * which onCreateDialog reads before returning the dialog.
 */
package com.galtatix.wabi.phone_number.fragments.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.galtatix.wabi.phone_number.activities.interfaces.HasAnalytics;
import com.galtatix.wabi.phone_number.analytics.AnalyticsHelper;
import com.galtatix.wabi.phone_number.application.WabiApplication;
import com.galtatix.wabi.phone_number.injection.component.ApplicationComponent;
import com.hannesdorfmann.fragmentargs.FragmentArgs;

public abstract class BaseDialogFragment extends DialogFragment implements HasAnalytics {
	public void show(FragmentManager fragmentManager) {
		// Only dialogs shown under this tag can be reached by findDialog and dismissDialog.
		showWithTag(fragmentManager, "dialog");
	}

	public void showWithTag(FragmentManager fragmentManager, String tag) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(this, tag);
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);
		ft.setCustomAnimations(0, 0);
		// Commits even after the host has saved its state, instead of throwing. A dialog added at
		// that point is dropped if the activity is later recreated from that state.
		ft.commitAllowingStateLoss();
	}

	public static BaseDialogFragment findDialog(FragmentManager manager) {
		// Returns null when nothing holds the tag. Whatever fragment holds it must be a
		// BaseDialogFragment, or the cast throws ClassCastException.
		return (BaseDialogFragment) manager.findFragmentByTag("dialog");
	}

	public static void dismissDialog(FragmentManager manager) {
		BaseDialogFragment fragment = findDialog(manager);
		if (fragment != null) {
			fragment.dismissAllowingStateLoss();
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		Window window = dialog.getWindow();
		// The title feature has to be requested before the dialog gets any content, which is why
		// it is done here on the freshly built dialog.
		if (window != null && shouldHideTitle()) {
			window.requestFeature(Window.FEATURE_NO_TITLE);
		}
		return dialog;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationComponent component = WabiApplication.get(getContext()).getComponent();
		inject(component);
		FragmentArgs.inject(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	protected void inject(ApplicationComponent component) { }

	protected boolean shouldHideTitle() {
		return false;
	}

	@Override
	public AnalyticsHelper getAnalytics() {
		return AnalyticsHelper.getInstance(getContext());
	}
}
