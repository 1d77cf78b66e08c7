/*
 * Holds a Context so callers can ask about connectivity without passing one each time; the answer
 * comes from RestJsonClient's network check.
 */
package com.telnolor;

import android.content.Context;

import com.telnolor.json.RestJsonClient;

/** Tells MainPage whether the device is connected. */
public class ConnectionDetector {

	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		return RestJsonClient.isNetworkAvailable1(context);
	}
}
