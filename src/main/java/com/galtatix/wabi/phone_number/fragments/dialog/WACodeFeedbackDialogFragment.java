package com.galtatix.wabi.phone_number.fragments.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.fragments.base.BaseDialogFragment;

/**
 * Asks whether the WhatsApp verification code worked. Each answer is reported; "it worked" leads
 * to the rate-and-share dialog, either "didn't work" answer to the feedback dialog, and skip or
 * cancel closes the host screen.
 */
public class WACodeFeedbackDialogFragment extends WACodeDialogFragment {

	public static WACodeFeedbackDialogFragment newInstance() {
		return new WACodeFeedbackDialogFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_wa_code_feedback, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	void onItWorkedClicked() {
		trackScreenEvent("it_worked");
		showNext(WACodeWorkedDialogFragment.newInstance());
	}

	void onGotCodeDidntWorkClicked() {
		trackScreenEvent("got_code_didnt_work");
		showNext(WACodeDidntWorkDialogFragment.newInstance());
	}

	void onDidntGetCodeClicked() {
		trackScreenEvent("didnt_get_code");
		showNext(WACodeDidntWorkDialogFragment.newInstance());
	}

	void onSkipClicked() {
		close("skip");
	}

	/**
	 * This dialog leaves and the next one takes the shared "dialog" tag.
	 */
	private void showNext(BaseDialogFragment next) {
		FragmentManager fm = getFragmentManager();
		if (fm == null) {
			return;
		}
		BaseDialogFragment.dismissDialog(fm);
		next.show(fm);
	}

	@NonNull
	@Override
	public String getScreenKey() {
		return "d_wa_code_feedback";
	}
}
