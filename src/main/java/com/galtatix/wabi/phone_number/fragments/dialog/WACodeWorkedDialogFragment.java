/*
 * Offers rating and sharing once the code has worked, and closes through the shared
 * WACodeDialogFragment path; only done goes through close, while rate and share leave the dialog
 * open.
 */
package com.galtatix.wabi.phone_number.fragments.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.util.IntentUtils;
import com.galtatix.wabi.phone_number.util.ShareUtils;

/**
 * Shown after the code worked: offers rating the app and sharing it. Done or cancel closes the
 * host screen.
 */
public class WACodeWorkedDialogFragment extends WACodeDialogFragment {

	public static WACodeWorkedDialogFragment newInstance() {
		return new WACodeWorkedDialogFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_wa_code_worked, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	/**
	 * Reported as the screen event rate_app before the Play Store is opened.
	 */
	void onRateAppClicked() {
		trackScreenEvent("rate_app");
		IntentUtils.openPlayStoreForApp(getContext());
	}

	/**
	 * Reported through trackShare with the General channel, not as a screen event.
	 */
	void onShareAppClicked() {
		getAnalytics().trackShare("General");
		ShareUtils.shareGeneric(getContext());
	}

	/**
	 * close reports done, dismisses this dialog and finishes the host activity.
	 */
	void onDoneClicked() {
		close("done");
	}

	@NonNull
	@Override
	public String getScreenKey() {
		return "d_wa_code_worked";
	}
}
