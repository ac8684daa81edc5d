package com.galtatix.wabi.phone_number.fragments.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.fragments.base.BaseDialogFragment;

/**
 * The code feedback dialogs that WACodeFeedbackActivity shows. That screen exists only to show
 * them, so it closes when one is closed or cancelled.
 */
public abstract class WACodeDialogFragment extends BaseDialogFragment {

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_DialogAppTheme);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		finishHost();
	}

	/**
	 * Reports the event, then closes the dialog and the host screen.
	 */
	void close(String event) {
		trackScreenEvent(event);
		dismissAllowingStateLoss();
		finishHost();
	}

	private void finishHost() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			activity.finish();
		}
	}
}
