/*
 * Checks the Facebook button on Registration: a fresh sign-in sends the profile to the shop and
 * opens MainPage, a stored unexpired session goes straight to MainPage, and a profile without
 * contact details or an unreachable shop ends in an error dialog with APP_INITIALIZED left unset.
 * One test swaps in its own profile by pointing the facebook.profile system property at a
 * temporary JSON file, so the property is saved per instance and put back after each test.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telnolor.com.MainPage;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	private final String profile = System.getProperty("facebook.profile");

	@After
	public void restoreProfile() {
		System.setProperty("facebook.profile", profile);
	}

	@Test
	public void signInRegistersTheProfileAndOpensMainPage() {
		// Taken before the click so requestsSince(mark) covers only what this sign-in sends.
		int mark = Shop.mark();
		Registration form = Robolectric.buildActivity(Registration.class).setup().get();
		form.findViewById(R.id.facebookconn).performClick();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(form);
		// Waited for rather than asserted at once, because the sign-in completes after
		// performClick returns.
		Shop.until("the stored profile", () -> prefs.getBoolean("APP_INITIALIZED", false));

		String request = Shop.requestsSince(mark);
		assertTrue(request, request.contains("data={\"name\":\"Jane Doe\",\"email\":\"jane.doe@example.com\""));
		assertTrue(request, request.contains("\"city\":\"Pune, India\""));
		assertTrue(request, request.contains("\"type\":\"Wholesaler\"} -> 200 {\"response\":\"success\""));
		assertTrue(request.contains("\"userid\":\"" + prefs.getString("USER_ID", "") + "\""));
		assertEquals("jane.doe@example.com", prefs.getString("EMAIL_ID", ""));
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(MainPage.class.getName(), next.getComponent().getClassName());
		// getPreferences(0) is the activity's own preference file, apart from the default
		// preferences that hold the profile; the session token is kept there.
		assertTrue(form.getPreferences(0).getString("access_token", null) != null);
	}

	@Test
	public void storedValidSessionGoesStraightToMainPage() {
		Registration form = Robolectric.buildActivity(Registration.class).setup().get();
		// An expiry one minute ahead makes the stored session count as unexpired.
		form.getPreferences(0).edit().putString("access_token", "token")
				.putLong("access_expires", System.currentTimeMillis() + 60000).commit();
		form.findViewById(R.id.facebookconn).performClick();
		assertEquals(MainPage.class.getName(), Shop.nextScreen(form));
	}

	@Test
	public void profileWithoutEmailOrMobileIsRefused() throws Exception {
		File noContact = File.createTempFile("profile", ".json");
		// The email is empty and there is no mobile field; the logged request shows the absent
		// fields sent as a single space.
		Files.write(noContact.toPath(), "{\"id\":\"5\",\"name\":\"No Contact\",\"email\":\"\"}".getBytes());
		System.setProperty("facebook.profile", noContact.getPath());
		int mark = Shop.mark();
		Registration form = Robolectric.buildActivity(Registration.class).setup().get();
		form.findViewById(R.id.facebookconn).performClick();
		Shop.untilDialog("Unknown Error");
		assertTrue(Shop.requestsSince(mark).contains("\"name\":\"No Contact\",\"email\":\"\",\"mobileno\":\" \""
				+ ",\"city\":\" \",\"wechat\":\" \",\"whatsapp\":\" \",\"type\":\"Wholesaler\"} -> 200 {\"response\":\"failure\"}"));
		assertEquals("Register Again", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(!PreferenceManager.getDefaultSharedPreferences(form).getBoolean("APP_INITIALIZED", false));
	}

	@Test
	public void unreachableShopAsksToRegisterAgain() throws Exception {
		Registration form = Robolectric.buildActivity(Registration.class).setup().get();
		// try-with-resources brings the shop back even if the wait for the dialog fails, so later
		// tests are unaffected.
		try (AutoCloseable down = Shop.goUnreachable()) {
			form.findViewById(R.id.facebookconn).performClick();
			Shop.untilDialog("Unknown Error");
		}
		assertTrue(!PreferenceManager.getDefaultSharedPreferences(form).getBoolean("APP_INITIALIZED", false));
	}
}
