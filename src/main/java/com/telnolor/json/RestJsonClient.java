/*
 * Fetches a URL with a plain GET, reads the whole body into memory and parses it as one JSON
 * object; the static network check beside it is what ConnectionDetector uses.
 */
package com.telnolor.json;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Talks to the shop's web API: each call is a GET whose answer is a JSON object.
 */
public class RestJsonClient {

	/**
	 * Does the GET and answers the body as a JSONObject. Callers read the result without a null
	 * check, so a failed request answers an empty object (no "response", no "data").
	 */
	public static JSONObject connect(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Fifteen seconds each for connecting and reading, so a stalled server ends in the
			// catch below instead of blocking the caller.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			connection.disconnect();
			// The body is decoded as UTF-8 whatever charset the server names; a JSON array or a
			// non-JSON body throws here and is caught like a network failure.
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("RestJsonClient", "request failed: " + url, e);
			return new JSONObject();
		}
	}

	/** Whether a network is connected. */
	public static boolean isNetworkAvailable1(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
