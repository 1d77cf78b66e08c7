/*
 * Stand-in for Google's push (GCM) client library, which no registry serves; the push service
 * itself is not rebuilt. It gives the device a registration id, keeps it, and hands it to the
 * app's GCMIntentService, with only the calls that the app makes.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** Every device the app runs on here can take push messages. */
	public static void checkDevice(Context context) {
	}

	/** The manifest must declare the app's GCMIntentService. */
	public static void checkManifest(Context context) {
		try {
			context.getPackageManager().getServiceInfo(new ComponentName(context,
					context.getPackageName() + ".GCMIntentService"), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("the manifest declares no GCMIntentService", e);
		}
	}

	/** The kept registration id, or "" before register has been called. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	/** Gives the device a registration id, keeps it, and hands it to GCMIntentService. */
	public static void register(Context context, String... senderIds) {
		String regId = "APA91" + UUID.randomUUID().toString().replace("-", "");
		preferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
		GCMBaseIntentService.serviceFor(context).onRegistered(context, regId);
	}

	public static void onDestroy(Context context) {
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
