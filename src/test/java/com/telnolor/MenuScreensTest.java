/*
 * Checks MenuList's buttons and notification toggle and the FeedBack and ContactUs screens they
 * open. Each step clicks a control and reads what followed: next pops the next started intent, and
 * icon reads back the drawable resource an ImageView was built from, so the toggle's state is
 * checked through its picture. The toggle test builds MenuList twice to show the setting outlives
 * the activity.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.telnolor.com.MainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu and the screens it opens: feedback and contact us. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static int icon(ImageView view) {
		// getCreatedFromResId answers the resource id the drawable was loaded from, for comparison
		// with the drawable constants.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void menuUpdatesSharesAndOpensItsScreens() {
		MenuList menu = Robolectric.buildActivity(MenuList.class).setup().get();
		menu.findViewById(R.id.update_app).performClick();
		Intent update = next(menu);
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		// Update and share both use the same app page: update views it, share sends it as text.
		assertEquals("http://www.shop.example/app/", update.getDataString());
		menu.findViewById(R.id.share_app).performClick();
		assertEquals("http://www.shop.example/app/", next(menu).getStringExtra(Intent.EXTRA_TEXT));
		menu.findViewById(R.id.feedback).performClick();
		assertEquals(FeedBack.class.getName(), Shop.nextScreen(menu));
		menu.findViewById(R.id.contact_us).performClick();
		assertEquals(ContactUs.class.getName(), Shop.nextScreen(menu));
		menu.findViewById(R.id.imageLogo_menu1).performClick();
		assertEquals(MainPage.class.getName(), Shop.nextScreen(menu));
	}

	@Test
	public void notificationToggleFlipsTheSettingAndItsIcon() {
		MenuList menu = Robolectric.buildActivity(MenuList.class).setup().get();
		ImageView toggle = menu.findViewById(R.id.notification);
		// Nothing is stored under JANE yet, and the menu shows that as on.
		assertEquals(R.drawable.notification_on, icon(toggle));
		toggle.performClick();
		assertEquals("Notification is Off", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.notification_off, icon(toggle));
		// The default passed is true, so false here proves a value was written, not just missing.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("JANE", true));

		menu = Robolectric.buildActivity(MenuList.class).setup().get();
		toggle = menu.findViewById(R.id.notification);
		assertEquals("the setting is kept", R.drawable.notification_off, icon(toggle));
		toggle.performClick();
		assertEquals("Notification is On", ShadowToast.getTextOfLatestToast());
		// Now the default is false, so true proves the second click wrote it back.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("JANE", false));
	}

	private static String submitFeedback(FeedBack form, String name, String email, String mobile, String message) {
		((EditText) form.findViewById(R.id.editTextName)).setText(name);
		((EditText) form.findViewById(R.id.editTextEmail)).setText(email);
		((EditText) form.findViewById(R.id.editTextMobileNo)).setText(mobile);
		((EditText) form.findViewById(R.id.editTextMessage)).setText(message);
		form.findViewById(R.id.btnSubmit).performClick();
		// The latest toast is returned, so a submission that shows no toast reads an earlier
		// step's text.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void feedbackChecksItsFieldsThenHandsAMailToAnEmailApp() {
		// The mail's User ID line comes from this static field.
		Registration.USER_ID = "12";
		FeedBack form = Robolectric.buildActivity(FeedBack.class).setup().get();
		// A single space counts as a missing email; an address with nothing after the @ passes
		// that check and then fails validation.
		assertEquals("Please enter full details", submitFeedback(form, "Ravi", " ", "98200", "Hi"));
		assertEquals("Email entered is invalid", submitFeedback(form, "Ravi", "ravi@", "98200", "Hi"));
		submitFeedback(form, "Ravi", "ravi@example.com", "98200", "Great shop");
		Intent mail = next(form).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("feedback@shop.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(" User ID :12 \n Name : Ravi\n "
				+ "EMAIL ID : ravi@example.com \n MOBILE : 98200\n MESSAGE : Great shop"));

		// Offline, even empty fields get the No Internet Connection dialog instead of the details
		// toast, so the network is checked first.
		Shop.goOffline();
		submitFeedback(form, "", "", "", "");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Internet Connection", shadowOf(dialog).getMessage().toString());

		form.onBackPressed();
		// Back from FeedBack starts MenuList rather than just closing.
		assertEquals(MenuList.class.getName(), Shop.nextScreen(form));
	}

	@Test
	public void contactUsOpensTheSiteAndLeadsBack() {
		ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
		contact.findViewById(R.id.geniezST).performClick();
		Intent site = next(contact);
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.shop.example/", site.getDataString());
		contact.findViewById(R.id.imageLogo12).performClick();
		assertEquals(MainPage.class.getName(), Shop.nextScreen(contact));
		contact = Robolectric.buildActivity(ContactUs.class).setup().get();
		contact.onBackPressed();
		// Back goes to MenuList, while the logo above went to MainPage.
		assertEquals(MenuList.class.getName(), Shop.nextScreen(contact));
	}
}
