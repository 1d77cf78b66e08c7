/*
 * Stand-in for the base service of Google's push (GCM) client library, which no registry serves.
 * A push message arrives as an intent carrying a "message" extra and reaches onMessage.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	@Override
	protected final void onHandleIntent(Intent intent) {
		onMessage(this, intent);
	}

	/** The app's service, found where the push library looks for it: <package>.GCMIntentService. */
	static GCMBaseIntentService serviceFor(Context context) {
		try {
			return (GCMBaseIntentService) Class.forName(context.getPackageName() + ".GCMIntentService")
					.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("the app declares no GCMIntentService", e);
		}
	}
}
