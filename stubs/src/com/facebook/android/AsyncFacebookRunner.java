/*
 * Stand-in for Facebook's Android library's request runner; Facebook's service is not rebuilt.
 * The signed-in user's profile ("me") is the JSON file named by the system property
 * facebook.profile, which the run supplies.
 */
package com.facebook.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;

public class AsyncFacebookRunner {

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	/** Answers the request on a thread of its own, as the real runner does. */
	public void request(final String graphPath, final RequestListener listener) {
		new Thread(new Runnable() {
			public void run() {
				if (!facebook.isSessionValid()) {
					listener.onFacebookError(new FacebookError("no valid session"), null);
					return;
				}
				String profile = System.getProperty("facebook.profile");
				if (!"me".equals(graphPath) || profile == null) {
					listener.onFileNotFoundException(new FileNotFoundException(graphPath), null);
					return;
				}
				try {
					listener.onComplete(new String(Files.readAllBytes(Paths.get(profile)),
							StandardCharsets.UTF_8), null);
				} catch (NoSuchFileException e) {
					listener.onFileNotFoundException(new FileNotFoundException(profile), null);
				} catch (IOException e) {
					listener.onIOException(e, null);
				}
			}
		}).start();
	}

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}
}
