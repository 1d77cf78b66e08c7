package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.telnolor.com.MainPage;

import java.util.concurrent.TimeUnit;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
				.putBoolean("APP_INITIALIZED", true).putString("USER_ID", "7").putString("NAME", "Ann").commit();
		assertEquals(MainPage.class.getName(), afterSplash().getComponent().getClassName());
		assertEquals("7", Registration.USER_ID);
		assertEquals("Ann", Registration.NAME);
	}
}
