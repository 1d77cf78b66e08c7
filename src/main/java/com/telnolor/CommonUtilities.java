/*
 * Holds shared push-messaging constants and a static registration id field. It rebroadcasts a
 * received message under DISPLAY_MESSAGE_ACTION, with the text in the "message" extra, so any
 * registered receiver can show it.
 */
package com.telnolor;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {
	public static final String DISPLAY_MESSAGE_ACTION ="com.androidhive.pushnotifications.DISPLAY_MESSAGE";

	public static final String EXTRA_MESSAGE = "message";

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static final String SERVER_URL = "http://www.shop.example/api/insertgcmno.php?data=";

	public static String  regId;

	// Broadcasts a push message so the UI can display it
	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

}
