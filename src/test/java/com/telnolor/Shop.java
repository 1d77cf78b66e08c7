package com.telnolor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The stand-in shop server that the build starts, and waiting for the app's background work. */
final class Shop {

	private static final Path LOG = Paths.get("target/shop/server.log");

	private Shop() {
	}

	/** Waits until the shop server answers, and returns how much it has logged so far. */
	static int mark() {
		for (int i = 0; i < 600; i++) {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress("www.shop.example", 80), 1000);
				return log().length();
			} catch (Exception e) {
				sleep();
			}
		}
		throw new AssertionError("the shop server did not start");
	}

	/** What the server logged since the mark: each request it handled and its answer. */
	static String requestsSince(int mark) {
		return log().substring(mark);
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	static void until(String what, BooleanSupplier condition) {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			sleep();
		}
		fail("timed out waiting for " + what);
	}

	/** Runs the main looper until the latest dialog has the title. */
	static void untilDialog(String title) {
		until("the dialog " + title, () -> title.equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
	}

	/** Waits until every shown picture under the view has loaded, so no fetch outlives a test. */
	static void untilPicturesShow(View view) {
		until("the pictures", () -> picturesShow(view));
	}

	private static boolean picturesShow(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return true;
		}
		if (view instanceof ImageView) {
			return ((ImageView) view).getDrawable() != null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (!picturesShow(group.getChildAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	/** The class name of the screen that the activity opened last. */
	static String nextScreen(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** Takes the device's network away. */
	static void goOffline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Sends the app's web requests to a closed port, as when the shop can't be reached, until closed. */
	static AutoCloseable goUnreachable() throws IOException {
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		return () -> System.clearProperty("http.proxyHost");
	}

	/** Taps a view and lets the main looper run what the tap posted. */
	static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String log() {
		try {
			return Files.exists(LOG) ? new String(Files.readAllBytes(LOG), StandardCharsets.UTF_8) : "";
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
