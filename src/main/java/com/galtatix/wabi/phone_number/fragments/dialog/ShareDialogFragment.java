/*
 * Dialog that offers share targets. onCreateView inflates the share layout and binds its buttons
 * through ButterKnife. Each button handler first records the channel name with the analytics
 * helper, then hands off to the matching ShareUtils method. The dialog uses the app's dialog theme
 * and keeps its title, because shouldHideTitle is not overridden.
 */
package com.galtatix.wabi.phone_number.fragments.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.fragments.base.BaseDialogFragment;
import com.galtatix.wabi.phone_number.util.ShareUtils;

public class ShareDialogFragment extends BaseDialogFragment {

	public static ShareDialogFragment newInstance() {
		return new ShareDialogFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The theme must be set before super.onCreateDialog, which builds the Dialog with the
		// current theme; setting it afterwards would not affect this dialog.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_DialogAppTheme);
		return super.onCreateDialog(savedInstanceState);
	}

	@OnClick(R.id.share_email_btn) void onShareEmailClicked() {
		getAnalytics().trackShare("Email");
		ShareUtils.shareByEmail(getContext());
	}

	@OnClick(R.id.share_twitter_btn) void onShareTwitterClicked() {
		getAnalytics().trackShare("Twitter");
		ShareUtils.shareToTwitter(getContext());
	}

	@OnClick(R.id.share_facebook_btn) void onShareFacebookClicked() {
		getAnalytics().trackShare("Facebook");
		// Facebook sharing receives the fragment itself rather than a context, unlike the other
		// channels.
		ShareUtils.shareToFacebook(this);
	}

	@OnClick(R.id.share_whatsapp_btn) void onShareWhatsappClicked() {
		getAnalytics().trackShare("WhatsApp");
		ShareUtils.shareToWhatsApp(getContext());
	}

	@OnClick(R.id.share_general) void onShareGeneralClicked() {
		getAnalytics().trackShare("General");
		ShareUtils.shareGeneric(getContext());
	}

	@NonNull
	@Override
	public String getScreenKey() {
		return "d_share";
	}
}
