package com.galtatix.wabi.phone_number.fragments.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.injection.component.ApplicationComponent;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.galtatix.wabi.phone_number.util.IntentUtils;

/**
 * Shown after the code did not work or never arrived: offers a feedback email, whose subject
 * carries the user's id and a note saying the code did not work. Done or cancel closes the host
 * screen.
 */
public class WACodeDidntWorkDialogFragment extends WACodeDialogFragment {

	/**
	 * Set by the component; the feedback email reads the cached user from it.
	 */
	WabiService wabiService;

	public static WACodeDidntWorkDialogFragment newInstance() {
		return new WACodeDidntWorkDialogFragment();
	}

	@Override
	protected void inject(ApplicationComponent component) {
		component.injectWACodeDidntWorkDialogFragment(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_wa_code_didnt_work, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	void onSendFeedbackClicked() {
		trackScreenEvent("send_feedback");
		IntentUtils.sendFeedbackEmailWithNote(getContext(), wabiService.getCachedUser(),
				getString(R.string.wa_code_didnt_work_note));
	}

	void onDoneClicked() {
		close("done");
	}

	@NonNull
	@Override
	public String getScreenKey() {
		return "d_wa_code_didnt_work";
	}
}
