/*
 * Exercises the item pager ViewSlidePages and the feed row buttons that lead to it. openPages
 * starts the pager as a feed row does, with the item list under "hashMap" and a zero-based start
 * index under "pos", then waits for pictures; page finds a page by its title among the pager's
 * child views. A ViewPager keeps the current page and one neighbour on each side as children, so
 * with three items opened at position 1 all three pages can be found.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnolor.com.MainPage;
import com.telnolor.com.ViewSlidePages;
import com.telnolor.com.Zoom_Image;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The feed's rows, the item pager, ordering from a page and zooming its picture. */
@RunWith(RobolectricTestRunner.class)
public class ItemPagesTest {

	/**
	 * The description is built from the title, so "USB charger" gets "USB charger in black", which
	 * the page, mail and share assertions rely on.
	 */
	private static HashMap<String, String> item(String id, String title, String picture) {
		HashMap<String, String> item = new HashMap<>();
		item.put("id", id);
		item.put("title", title);
		item.put("description", title + " in black");
		item.put("image", picture);
		item.put("large_image", picture);
		return item;
	}

	private static ViewSlidePages openPages() {
		ArrayList<HashMap<String, String>> items = new ArrayList<>();
		items.add(item("1", "Phone case", ""));
		// Only this item has a picture URL, and it sits at position 1, where the pager opens and
		// which the zoom test taps.
		items.add(item("2", "USB charger", "http://www.shop.example/pictures/charger.png"));
		items.add(item("3", "Screen guard", ""));
		Intent intent = new Intent().putExtra("hashMap", items).putExtra("pos", 1);
		ViewSlidePages pages = Robolectric.buildActivity(ViewSlidePages.class, intent).setup().get();
		Shop.untilPicturesShow(pages.findViewById(R.id.pager));
		return pages;
	}

	private static View page(ViewSlidePages pages, String title) {
		ViewPager pager = pages.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Matched by title, not by child index, since a ViewPager's child order need not
			// follow page order.
			if (((TextView) page.findViewById(R.id.my_title)).getText().toString().equals(title)) {
				return page;
			}
		}
		throw new AssertionError("no page " + title);
	}

	@Test
	public void feedRowLikeOpensThePagerAtThatRowAndShareSendsTheItem() {
		MainPage home = MainPageTest.openFeed(Robolectric.buildActivity(MainPage.class));
		ListView list = home.findViewById(R.id.list);
		// Child 1 is the feed's second item, the USB charger.
		View row = list.getChildAt(1);
		row.findViewById(R.id.share_layout).performClick();
		// getNextStartedActivity hands out started intents one by one in order, so the share
		// intent is read before the like click adds another.
		Intent share = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("USB charger", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Two-port 18 W wall charger"));

		row.findViewById(R.id.like_layout).performClick();
		Intent pager = shadowOf(home).getNextStartedActivity();
		assertEquals(ViewSlidePages.class.getName(), pager.getComponent().getClassName());
		assertEquals(1, pager.getIntExtra("pos", -1));
		assertEquals(3, ((ArrayList<?>) pager.getSerializableExtra("hashMap")).size());
		// Opening the pager also finishes MainPage, which is why the pager's logo and back start a
		// new MainPage.
		assertTrue(home.isFinishing());
	}

	@Test
	public void pagerStartsAtTheTappedItemAndItsButtonsLeadOn() {
		ViewSlidePages pages = openPages();
		ViewPager pager = pages.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("USB charger in black",
				((TextView) page(pages, "USB charger").findViewById(R.id.my_description)).getText().toString());

		pages.findViewById(R.id.btnRefresh12).performClick();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(progress.isShowing());
		// Idling one second of looper time lets the progress dialog's own timer close it.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(progress.isShowing());

		pages.findViewById(R.id.btnMenu12).performClick();
		assertEquals(MenuList.class.getName(), Shop.nextScreen(pages));
		// Each of these buttons leaves the pager, so a fresh one is opened before the next check.
		pages = openPages();
		pages.findViewById(R.id.imageLogo12).performClick();
		assertEquals(MainPage.class.getName(), Shop.nextScreen(pages));
		pages = openPages();
		pages.onBackPressed();
		assertEquals(MainPage.class.getName(), Shop.nextScreen(pages));
	}

	@Test
	public void orderMailCarriesTheProfileTheItemAndQuantityOneByDefault() {
		// The mail's user id, name and mobile lines are read from these default preferences.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("USER_ID", "12").putString("NAME", "Ravi Kumar").putString("MOB", "9820012345").commit();
		ViewSlidePages pages = openPages();
		View page = page(pages, "USB charger");
		page.findViewById(R.id.send_layout).performClick();
		assertEquals("Please Enter Comment", ShadowToast.getTextOfLatestToast());

		((EditText) page.findViewById(R.id.abcdet)).setText("Need them by Friday");
		page.findViewById(R.id.send_layout).performClick();
		// The send starts a chooser; the mail intent itself is its EXTRA_INTENT.
		Intent mail = shadowOf(pages).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Compared with its trailing space, exactly as the pager writes the address.
		assertEquals("orders@mail.example ", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains(" User ID : 12 \n Name : Ravi Kumar"));
		assertTrue(text, text.contains("USB charger\n\nDESC : \n=========================\nUSB charger in black"));
		// No quantity was entered, so the mail carries the default of 1.
		assertTrue(text, text.contains("QUANTITY : \n======================== \n1\n\nCOMMENTS : \n"
				+ "=========================\nNeed them by Friday"));

		Shop.goOffline();
		((EditText) page.findViewById(R.id.abcdet)).setText("Again");
		page.findViewById(R.id.send_layout).performClick();
		// Offline, a send with a comment gets a toast instead of a mail, while share below still
		// works.
		assertEquals("Please Check InternetConnection", ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.share_pageLayout).performClick();
		Intent share = shadowOf(pages).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("USB charger in black"));
	}

	@Test
	public void tappingThePictureZoomsItAndTheLogoGoesBack() {
		ViewSlidePages pages = openPages();
		page(pages, "USB charger").findViewById(R.id.gallery1).performClick();
		Intent zoom = shadowOf(pages).getNextStartedActivity();
		assertEquals(Zoom_Image.class.getName(), zoom.getComponent().getClassName());
		assertEquals("http://www.shop.example/pictures/charger.png", zoom.getStringExtra("image"));

		Zoom_Image zoomed = Robolectric.buildActivity(Zoom_Image.class, zoom).setup().get();
		ImageView picture = zoomed.findViewById(R.id.image);
		Shop.untilPicturesShow(picture);
		// A BitmapDrawable shows the downloaded picture was set on the view.
		assertTrue(picture.getDrawable() instanceof BitmapDrawable);
		zoomed.findViewById(R.id.imageLogo).performClick();
		assertTrue(zoomed.isFinishing());
	}
}
