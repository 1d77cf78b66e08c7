/*
 * Checks MainPage's feed, its update offer, its offline alert and its exit prompt. openFeed, also
 * used by other test classes, sets up the activity and waits until the list has rows and their
 * pictures have loaded, so callers can click rows at once.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.com.MainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

	static MainPage openFeed(ActivityController<MainPage> controller) {
		MainPage page = controller.setup().get();
		ListView list = page.findViewById(R.id.list);
		// The feed arrives after setup returns, so the list stays empty until the request
		// completes.
		Shop.until("the feed", () -> list.getChildCount() > 0);
		Shop.untilPicturesShow(list);
		return page;
	}

	@Test
	public void listsTheShopsFeedWithPictures() {
		int mark = Shop.mark();
		MainPage page = openFeed(Robolectric.buildActivity(MainPage.class));
		ListView list = page.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getChildAt(0);
		assertEquals("Phone case", ((TextView) first.findViewById(R.id.Title)).getText().toString());
		assertEquals("Shockproof case for 6 inch phones",
				((TextView) first.findViewById(R.id.description)).getText().toString());
		Shop.untilPicturesShow(first);
		assertTrue(((ImageView) first.findViewById(R.id.gallery)).getDrawable() instanceof BitmapDrawable);
		// The third item has no picture, so its row hides the gallery entirely with GONE rather
		// than INVISIBLE.
		assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.gallery).getVisibility());
		assertTrue(Shop.requestsSince(mark).contains("/pictures/case.png -> 200"));
		// The newest dialog having an empty title shows that no update offer appeared while the
		// versions match.
		assertEquals("no update offered for the same version", "",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		page.findViewById(R.id.btnRefresh).performClick();
		// Splitting the log on getlist.php gives n+1 pieces for n feed requests, so 3 pieces means
		// the first load plus the reload.
		Shop.until("the reload", () -> Shop.requestsSince(mark).split("getlist.php").length == 3);
		page.findViewById(R.id.btnMenu).performClick();
		assertEquals(MenuList.class.getName(), Shop.nextScreen(page));
	}

	@Test
	public void offersTheUpdateWhenTheServersVersionIsHigher() {
		// Lowered before MainPage is built, so its version check sees 0.5 and the shop's version
		// counts as higher.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.telnolor").versionName = "0.5";
		MainPage page = openFeed(Robolectric.buildActivity(MainPage.class));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Application Version...", shadowOf(dialog).getTitle().toString());
		Shop.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		Intent market = shadowOf(page).getNextStartedActivity();
		// The positive button opens this package's page through a market: URI.
		assertEquals("market://details?id=com.telnolor", market.getDataString());
	}

	@Test
	public void withoutNetworkShowsTheConnectionAlert() {
		Shop.goOffline();
		// No wait is needed: the alert is already up when setup returns.
		Robolectric.buildActivity(MainPage.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Internet Connection Error", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void backAsksBeforeLeaving() {
		MainPage page = openFeed(Robolectric.buildActivity(MainPage.class));
		page.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit", shadowOf(dialog).getMessage().toString());
		// The prompt keeps the page open until its positive button is pressed.
		assertFalse(page.isFinishing());
		Shop.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(page.isFinishing());
	}
}
