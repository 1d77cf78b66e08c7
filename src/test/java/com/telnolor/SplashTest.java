package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.telnolor.com.MainPage;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private Intent afterSplash() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstRunOpensRegistration() {
		assertEquals(Registration.class.getName(), afterSplash().getComponent().getClassName());
	}

	@Test
	public void registeredUserOpensMainPageWithStoredProfile() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("APP_INITIALIZED", true).putString("USER_ID", "7").putString("NAME", "Ann")
				.putString("EMAIL_ID", "ann@example.com").putString("MOB", "9820012345").commit();
		PrintStream stdout = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			assertEquals(MainPage.class.getName(), afterSplash().getComponent().getClassName());
		} finally {
			System.setOut(stdout);
		}
		assertEquals("7", Registration.USER_ID);
		assertEquals("Ann", Registration.NAME);
		assertFalse(log.toString(), log.toString().matches("(?s).*(Ann|ann@example.com|9820012345).*"));
	}

	@Test
	public void backDuringTheSplashOpensNoScreen() {
		ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
