/*
 * Turns an incoming FCM RemoteMessage into app actions: handleMessage wraps it in an FCMMessage,
 * shows its notification part if present, then dispatches its data part by type string. Data types
 * lead to analytics tracking, launching a feedback activity, posting RxBus events, or handling a
 * verification code. A code shows a high-priority notification, a recording plays through
 * MusicService, and receipt is reported to the server via WabiService.
 */
package com.galtatix.wabi.phone_number.fcm.handler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;

import com.galtatix.wabi.phone_number.R;
import com.galtatix.wabi.phone_number.activities.Henson;
import com.galtatix.wabi.phone_number.activities.MainActivity;
import com.galtatix.wabi.phone_number.analytics.AnalyticsHelper;
import com.galtatix.wabi.phone_number.application.bus.RxBus;
import com.galtatix.wabi.phone_number.application.bus.events.ContactRequestUpdateFromServerEvent;
import com.galtatix.wabi.phone_number.application.bus.events.UpdateUserBusEvent;
import com.galtatix.wabi.phone_number.fcm.messages.FCMData;
import com.galtatix.wabi.phone_number.fcm.messages.FCMDataLogAnalyticsEvent;
import com.galtatix.wabi.phone_number.fcm.messages.FCMDataLogPurchaseEvent;
import com.galtatix.wabi.phone_number.fcm.messages.FCMDataWAVerifCode;
import com.galtatix.wabi.phone_number.fcm.messages.FCMMessage;
import com.galtatix.wabi.phone_number.fcm.messages.FCMNotification;
import com.galtatix.wabi.phone_number.fcm.messages.NotificationParams;
import com.galtatix.wabi.phone_number.model.wa_verify.media_player.MusicService;
import com.galtatix.wabi.phone_number.model.wa_verify.media_player.model.RecordingItem;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.WAActivityStatusEnum;
import com.galtatix.wabi.phone_number.network.wabi.service.WabiService;
import com.galtatix.wabi.phone_number.util.Product;
import com.galtatix.wabi.phone_number.util.StringUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.parceler.Parcels;

import timber.log.Timber;

public class FCMMessagesHandler
{
	private final Gson gson;
	private final WabiService wabiService;

	/**
	 * Gson is handed to each FCMMessage for parsing; WabiService supplies the cached user for
	 * purchases and reports received codes.
	 */
	public FCMMessagesHandler(Gson gson, WabiService wabiService)
	{
		this.gson = gson;
		this.wabiService = wabiService;
	}

	public void handleMessage(Context context, RemoteMessage remoteMessage)
	{
		final FCMMessage message = new FCMMessage(context, gson, remoteMessage);

		// The two parts are handled independently, notification first, so a message carrying both
		// yields a notification and a data action.
		if(message.getNotification().isPresent())
			showNotification(context, message.getNotification().get());

		if(message.getData().isPresent())
			handleData(context, message.getData().get());
	}

	private void handleData(Context context, FCMData data)
	{
		Timber.d("FCM Message Received (type=%s)", data.getType());

		// Each case casts to the FCMData subclass matching its type string, so FCMMessage must
		// build that subclass or a ClassCastException follows; unknown types are ignored and a
		// null type throws NullPointerException in the string switch.
		switch(data.getType())
		{
			case "wa_verification_code":
				handleWaVerifCode(context, (FCMDataWAVerifCode) data); break;
			case "show_wa_code_feedback_dialog":
				showWaCodeFeedbackDialog(context); break;
			case "log_analytics_event":
				logAnalyticsEvent(context, (FCMDataLogAnalyticsEvent) data); break;
			case "log_purchase_event":
				logPurchaseEvent(context, (FCMDataLogPurchaseEvent) data); break;
			case "new_contact_requests":
				dispatchContactRequestUpdate(); break;
			case "user_update":
				dispatchUserUpdate(); break;
			default:
				break;
		}
	}

	private void logPurchaseEvent(Context context, FCMDataLogPurchaseEvent purchaseEvent)
	{
		// The purchase is attributed to whatever user wabiService has cached when the message
		// arrives.
		AnalyticsHelper.getInstance(context).trackPurchase(wabiService.getCachedUser(), purchaseEvent.getItemId(),
				purchaseEvent.getItemName(), purchaseEvent.getItemPrice(), purchaseEvent.getItemCurrency(),
				purchaseEvent.getCustomAttributes());
	}

	private void showWaCodeFeedbackDialog(Context context)
	{
		AnalyticsHelper.getInstance(context).trackEvent("fcm_recv_show_wa_code_feedback_dialog");

		Intent intent = Henson.with(context).gotoWACodeFeedbackActivity().build();
		// NEW_TASK is required because the Context here is a service, not an activity; NO_HISTORY
		// keeps the feedback screen off the back stack once left.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
	}

	private void logAnalyticsEvent(Context context, FCMDataLogAnalyticsEvent analyticsEvent)
	{
		AnalyticsHelper.getInstance(context)
				.trackEvent(analyticsEvent.getEventName(), analyticsEvent.getParams());
	}

	private void dispatchContactRequestUpdate()
	{
		// The event carries no payload, only the signal to subscribers.
		RxBus.getBus().accept(new ContactRequestUpdateFromServerEvent());
	}

	private void dispatchUserUpdate()
	{
		RxBus.getBus().accept(new UpdateUserBusEvent());
	}

	private void handleWaVerifCode(Context context, FCMDataWAVerifCode waVerifCodeData)
	{
		// A non-blank code wins: the recording plays only when there is no code, and when both are
		// blank nothing is shown.
		if(StringUtils.isNotBlank(waVerifCodeData.getCode()))
			showVerifCodeNotification(context, waVerifCodeData.getCode());
		else if(StringUtils.isNotBlank(waVerifCodeData.getRecordingUrl()))
			playRecordingItem(context, waVerifCodeData);

		// Receipt is reported whenever codeId is non-blank, whichever branch above ran; failures
		// are only logged, never retried.
		final String codeId = waVerifCodeData.getCodeId();
		if(StringUtils.isNotBlank(codeId))
		{
			wabiService.postWhatsappActivity(codeId, WAActivityStatusEnum.CODE_RECEIVED)
					.subscribe(() -> Timber.d("Successfully updated server of code received, with codeId: %s", codeId),
							e -> Timber.e(e));
		}
	}

	private void playRecordingItem(Context context, FCMDataWAVerifCode waVerifCodeData)
	{
		final Intent msIntent = new Intent(context, MusicService.class);
		msIntent.setAction("com.galtatix.wabi.model.wa_verify.media_player.ACTION_PLAY_RECORDING_ITEM");

		// The codeId travels with the URL in the RecordingItem, wrapped by Parcels so it fits in
		// the intent extra.
		final RecordingItem recordingItem = new RecordingItem(waVerifCodeData.getCodeId(), waVerifCodeData.getRecordingUrl());
		msIntent.putExtra("com.galtatix.wabi.model.wa_verify.media_player.EXTRA_RECORDING_ITEM", Parcels.wrap(recordingItem));

		// Stopping before starting tears down any running MusicService rather than handing it the
		// play action while active.
		context.stopService(msIntent);
		context.startService(msIntent);
	}

	private void showVerifCodeNotification(Context context, String verifCode)
	{
		final String titleStr = context.getString(R.string.notification_verif_code_title);
		final String bodyStr = context.getString(R.string.notification_verif_code_body, verifCode);

		// fromHtml parses the resource text as HTML, so markup in it becomes styling in title and
		// body.
		final Spanned title = Html.fromHtml(titleStr);
		final Spanned body = Html.fromHtml(bodyStr);

		final NotificationCompat.BigTextStyle bigTextStyle =
				new NotificationCompat.BigTextStyle()
						.setBigContentTitle(title)
						.bigText(body);

		// Stays null for other products, so tapping the notification then does nothing.
		PendingIntent contentIntent = null;
		if(Product.isWhatsAppProduct())
		{
			//Add the intent to auto-verify the user's number
			final Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://v.whatsapp.com/" + verifCode));
			// The time-based request code, truncated to int, gives each PendingIntent its own
			// identity so FLAG_UPDATE_CURRENT does not rewrite an earlier matching one.
			contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
					resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		final Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// Auto-cancel is off, so the code stays in the shade after a tap; the default channel id
		// and system notification sound are used.
		final NotificationCompat.Builder builder =
				new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id))
						.setContentTitle(title)
						.setContentText(body)
						.setSmallIcon(R.drawable.ic_stat_wabi_notif)
						.setColor(ContextCompat.getColor(context, R.color.accent))
						.setContentIntent(contentIntent)
						.setAutoCancel(false)
						.setStyle(bigTextStyle)
						.setSound(defaultSoundUri)
						.setPriority(Notification.PRIORITY_MAX);

		// Notification.CATEGORY_STATUS exists only from API 21, hence the version guard.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			builder.setCategory(Notification.CATEGORY_STATUS);

		final Notification notification = builder.build();

		final NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 1000 makes each new verification code notification replace the previous one
		// instead of stacking.
		mNotifyMgr.notify(1000, notification);
	}

	public void showNotification(Context context, FCMNotification fcmNotification)
	{
		final NotificationParams notificationParams = fcmNotification.getParams();

		//If we should not show it in the foreground, don't show the notification
		if(!notificationParams.isShowForeground())
			return;

		// Casting to Object[] passes the args as the format arguments themselves; the title
		// resource is always used while a missing body resource leaves an empty body.
		final String title = context.getString(fcmNotification.getTitleResId(), (Object[]) fcmNotification.getTitleArgs());
		String body = "";
		if(fcmNotification.getBodyResId() != null)
			body = context.getString(fcmNotification.getBodyResId(), (Object[]) fcmNotification.getBodyArgs());

		final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
				.setBigContentTitle(title)
				.bigText(body);

		final Intent resultIntent = new Intent(context, MainActivity.class);
		// Tapping opens MainActivity; the time-based request code keeps each notification's
		// PendingIntent separate.
		final PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
				resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		final NotificationCompat.Builder builder =
				new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id))
						.setContentTitle(title)
						.setContentText(body)
						.setSmallIcon(fcmNotification.getIconResId())
						.setColor(ContextCompat.getColor(context, R.color.accent))
						.setAutoCancel(notificationParams.isAutoCancel())
						.setStyle(bigTextStyle)
						.setContentIntent(contentIntent)
						.setSound(fcmNotification.getSound())
						.setPriority(Notification.PRIORITY_MAX);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			builder.setCategory(Notification.CATEGORY_STATUS);

		final Notification notificationToShow = builder.build();

		//Change the flag to auto cancel
		if(notificationParams.isAutoCancel())
			notificationToShow.flags |= Notification.FLAG_AUTO_CANCEL;

		final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The tag from getChannelId() plus id 0 identify the notification, so a later one with the
		// same tag replaces it while different tags coexist.
		manager.notify(fcmNotification.getChannelId(), 0,
				notificationToShow);
	}
}
