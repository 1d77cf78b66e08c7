/*
 * Checks Registration: a full submission sends the details with a geocoded location and opens
 * MainPage, plus the validation, offline, unreachable-shop, country picker, location-settings and
 * keyboard paths. The helpers fill a field, pick a country from its dialog and read back the
 * dialing code, or submit and return the resulting toast. PuneGeocoder replaces
 * Geocoder.getFromLocation only in the first test, through @Config.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.telnolor.com.MainPage;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	private static void type(Registration form, int field, String text) {
		((EditText) form.findViewById(field)).setText(text);
	}

	private static String pickCountry(Registration form, int index) {
		Shop.click(form.findViewById(R.id.country_code));
		// clickOnItem picks by list position, so the indices below follow the order of the country
		// list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		return ((EditText) form.findViewById(R.id.mob_code)).getText().toString();
	}

	private static String submit(Registration form) {
		Shop.click(form.findViewById(R.id.btnSubmit));
		// Returns the latest toast, so a submit that shows none reads an older message.
		return ShadowToast.getTextOfLatestToast();
	}

	/** A geocoder that knows one address, at 18.56, 73.78. */
	@Implements(Geocoder.class)
	public static class PuneGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.US);
			address.setAddressLine(0, "12 Baner Road");
			address.setAddressLine(1, "Pune 411045");
			// Exact double comparison holds because the test sets these very values on the last
			// known location; any other position gets no address.
			return latitude == 18.56 && longitude == 73.78 ? List.of(address) : List.of();
		}
	}

	@Test
	@Config(shadows = PuneGeocoder.class)
	public void registersTheFormWithItsLocationAndOpensMainPage() {
		int mark = Shop.mark();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(18.56);
		here.setLongitude(73.78);
		// Set before the form is built, since GPSTracker reads the last known location only in its
		// constructor.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		Registration form = Robolectric.buildActivity(Registration.class).setup().get();
		type(form, R.id.editTextName, "Ravi Kumar");
		type(form, R.id.editTextEmail, "ravi@example.com");
		type(form, R.id.editTextMobileNo, "9820012345");
		// Index 28 is GERMANY with code +49, and spinner position 2 below is the type Retailor, as
		// the request checks expect.
		pickCountry(form, 28);
		((Spinner) form.findViewById(R.id.spinner1)).setSelection(2);
		submit(form);
		// Either a started screen or finishing counts, since the form finishes after opening
		// MainPage.
		Shop.until("MainPage", () -> shadowOf(form).getNextStartedActivity() != null || form.isFinishing());

		String request = Shop.requestsSince(mark);
		assertTrue(request, request.contains("\"name\":\"Ravi Kumar\",\"email\":\"ravi@example.com\",\"mobileno\":\"9820012345\""));
		assertTrue(request, request.contains("\"country_name\":\"GERMANY\",\"country_code\":\"+49\",\"location\":\"Pune 411045\""));
		assertTrue(request, request.contains("\"type\":\"Retailor\"} -> 200 {\"response\":\"success\""));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(form);
		assertTrue(prefs.getBoolean("APP_INITIALIZED", false));
		assertTrue(request.contains("\"userid\":\"" + prefs.getString("USER_ID", "") + "\""));
		assertEquals("ravi@example.com", prefs.getString("EMAIL_ID", ""));
		assertEquals("Retailor", prefs.getString("TYPE", ""));
		assertEquals("ur location is Pune 411045", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
	}

	@Test
	public void submitChecksNetworkThenContactsThenEmail() {
		Registration form = Robolectric.buildActivity(Registration.class).setup().get();
		// With every field empty, the completeness check answers first.
		assertEquals("Please Enter Complete Information ", submit(form));
		type(form, R.id.editTextMobileNo, "9820012345");
		// A mobile number alone passes the completeness check; the empty email then fails
		// validation.
		assertEquals("Email entered is invalid", submit(form));
		Shop.goOffline();
		// The same invalid form offline gets the network toast, so the network is checked before
		// the fields.
		assertEquals("No internet Connection", submit(form));
	}

	@Test
	public void unreachableShopAsksToRegisterAgain() throws Exception {
		Registration form = Robolectric.buildActivity(Registration.class).setup().get();
		type(form, R.id.editTextEmail, "ravi@example.com");
		// The email alone is enough to reach the request, which fails while the shop is
		// unreachable and leaves APP_INITIALIZED unset.
		try (AutoCloseable down = Shop.goUnreachable()) {
			submit(form);
			Shop.untilDialog("Unknown Error");
		}
		assertEquals("Register Again", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(form).getBoolean("APP_INITIALIZED", false));
	}

	@Test
	public void countryPickerShowsEachCountrysDialingCode() {
		Registration form = Robolectric.buildActivity(Registration.class).setup().get();
		// +91 is shown before any pick.
		assertEquals("+91", ((EditText) form.findViewById(R.id.mob_code)).getText().toString());
		assertEquals("+355", pickCountry(form, 0));
		assertEquals("+1", pickCountry(form, 16));
		assertEquals("+49", pickCountry(form, 28));
		assertEquals("+91", pickCountry(form, 35));
		assertEquals("+41", pickCountry(form, 61));
		// The country field holds the name with a leading space.
		assertEquals(" SWITZERLAND", ((EditText) form.findViewById(R.id.country_code)).getText().toString());
	}

	@Test
	public void withoutALocationOffersTheLocationSettings() {
		Registration form = Robolectric.buildActivity(Registration.class).setup().get();
		// No last known location is set here, so the settings alert is already showing after
		// setup.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS settings", shadowOf(alert).getTitle().toString());
		Shop.click(alert.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(form).getNextStartedActivity().getAction());
	}

	@Test
	public void tappingTheFormHidesTheKeyboard() {
		Registration form = Robolectric.buildActivity(Registration.class).setup().get();
		EditText name = form.findViewById(R.id.editTextName);
		name.requestFocus();
		// The shadow's current focus is set so the activity finds this field when hiding the
		// keyboard.
		shadowOf(form).setCurrentFocus(name);
		InputMethodManager keyboard = (InputMethodManager) form.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(name, 0);
		Shop.click(form.findViewById(R.id.registrationLayout));
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}
}
