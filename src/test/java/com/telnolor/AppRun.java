/*
 * Launches Splash under Robolectric, prints its visible text, then lets three seconds of
 * main-looper time pass so whatever Splash scheduled runs. The activity Splash started is built
 * from that same intent, so it gets its extras, and is printed once its pictures have loaded.
 */
package com.telnolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host, as the launcher does (README: mvn test -Dtest=AppRun): Splash, then
 * the screen it opens, printed as text. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void start() {
		Shop.mark();
		Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
		print(splash);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Class<? extends Activity> type;
		try {
			// The intent names its target only by class name, so it is loaded by reflection;
			// asSubclass throws if that class is not an Activity.
			type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		Activity screen = Robolectric.buildActivity(type, next).setup().get();
		Shop.untilPicturesShow(screen.getWindow().getDecorView());
		print(screen);
	}

	private static void print(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field prints its hint in brackets, so blank inputs still show up in the
			// output.
			System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
