/*
 * Handles the push library's callbacks: registration stores the id in CommonUtilities.regId, and
 * each message sets RecievedMessage, goes to CommonUtilities.displayMessage and, while the JANE
 * preference is on, becomes a notification. Every notification is posted under id 0, so a new
 * message replaces the one before it instead of stacking.
 */
package com.telnolor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gcm.GCMBaseIntentService;
import com.telnolor.com.MainPage;

/**
 * Receives the push service's registration id and its messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	/** Set when a message arrives; MainPage reloads the feed when the user comes back to it. */
	public static boolean RecievedMessage = false;

	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// A static field, so the id lasts only as long as the process and a later registration
		// overwrites it.
		CommonUtilities.regId = registrationId;
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
		RecievedMessage = true;
		CommonUtilities.displayMessage(context, message);
		// MenuList's notification toggle, on until the user turns it off.
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("JANE", true)) {
			generateNotification(context, message);
		}
	}

	/** Posts a notification with the message that opens MainPage. */
	private static void generateNotification(Context context, String message) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String channel = context.getString(R.string.app_name);
		// The app name is both channel id and channel name; creating an existing channel again
		// only updates it, so repeating this on every message makes no second channel.
		notificationManager.createNotificationChannel(new NotificationChannel(channel, channel,
				NotificationManager.IMPORTANCE_DEFAULT));
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				new Intent(context, MainPage.class), PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, channel)
				.setSmallIcon(R.drawable.itrust_logo)
				.setContentTitle(channel)
				.setContentText(message)
				.setContentIntent(intent)
				.setAutoCancel(true)
				.build();
		notificationManager.notify(0, notification);
	}
}
