/*
 * Callback that receives the new FCM registration token after a refresh.
 */
package com.galtatix.wabi.phone_number.fcm.handler;

public interface IFCMTokenChangedListener
{
	void onTokenChanged(String token);
}
