/*
 * Receives Firebase instance-ID token refreshes, logs the new token and passes it to an injected
 * IFCMTokenChangedListener.
 */
package com.galtatix.wabi.phone_number.fcm.firebase;

import com.galtatix.wabi.phone_number.application.WabiApplication;
import com.galtatix.wabi.phone_number.fcm.handler.IFCMTokenChangedListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import javax.inject.Inject;

import timber.log.Timber;

public class WBFirebaseInstanceIdService extends FirebaseInstanceIdService
{
	@Inject IFCMTokenChangedListener tokenChangedListener;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Injection happens in onCreate, before any onTokenRefresh call, so tokenChangedListener
		// is set when a refresh arrives.
		WabiApplication.get(this).getComponent().injectWBFirebaseInstanceIdService(this);
	}

	@Override
	public void onTokenRefresh()
	{
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		Timber.d("Refreshed token: " + refreshedToken);

		tokenChangedListener.onTokenChanged(refreshedToken);
	}
}
