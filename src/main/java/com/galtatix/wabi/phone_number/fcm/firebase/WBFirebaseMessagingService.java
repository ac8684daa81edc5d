/*
 * Receives FCM messages, logs the sender and forwards each one, with this service as Context, to
 * an injected FCMMessagesHandler. The handler is injected in onCreate, so it is set before
 * onMessageReceived runs.
 */
package com.galtatix.wabi.phone_number.fcm.firebase;

import com.galtatix.wabi.phone_number.application.WabiApplication;
import com.galtatix.wabi.phone_number.fcm.handler.FCMMessagesHandler;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import javax.inject.Inject;

import timber.log.Timber;

public class WBFirebaseMessagingService extends FirebaseMessagingService
{
	@Inject FCMMessagesHandler messagesHandler;

	@Override
	public void onCreate()
	{
		super.onCreate();
		WabiApplication.get(this).getComponent().injectWBFirebaseMessagingService(this);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage)
	{
		Timber.d("onMessageReceived, From: " + remoteMessage.getFrom());

		//Call the handler method
		messagesHandler.handleMessage(this, remoteMessage);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
