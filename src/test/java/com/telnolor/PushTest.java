/*
 * Checks the push path: MainPage registers and sends the id with the user id, a delivered message
 * toasts, notifies and makes MainPage reload on return, and the menu toggle suppresses the
 * notification. deliver starts GCMIntentService with the message extra as the push service would,
 * then waits until the service stops itself, which marks the end of its handling.
 */
package com.telnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.telnolor.com.MainPage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static List<Notification> notifications() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications();
	}

	/** The push service hands a message to the app's service. */
	private static void deliver(String message) {
		// startCommand(0, 1) passes the intent as onStartCommand would, with flags 0 and start id
		// 1.
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class,
				new Intent().putExtra("message", message)).create().startCommand(0, 1).get();
		Shop.until("the message", () -> shadowOf(service).isStoppedBySelf());
		assertTrue(GCMIntentService.RecievedMessage);
	}

	@Test
	public void mainPageRegistersAndSendsThePushIdWithTheUserId() {
		int mark = Shop.mark();
		Registration.USER_ID = "7";
		MainPageTest.openFeed(Robolectric.buildActivity(MainPage.class));
		Shop.until("the push id request", () -> Shop.requestsSince(mark).contains("insertgcmno.php"));
		assertTrue(CommonUtilities.regId.length() > 10);
		// The expected request embeds the stored regId, so it checks that the id onRegistered kept
		// is the one sent.
		assertTrue(Shop.requestsSince(mark).contains("api.shopfront.example/api/insertgcmno.php data={\"gcmno\":\""
				+ CommonUtilities.regId + "\",\"userid\":\"7\",\"registerfrom\":\"android\"} -> 200"));
	}

	@Test
	public void messageIsShownNotifiedAndReloadsTheFeedOnReturn() {
		int mark = Shop.mark();
		ActivityController<MainPage> controller = Robolectric.buildActivity(MainPage.class);
		MainPageTest.openFeed(controller);
		deliver("Sale today");
		Shop.until("the toast", () -> "New Message: Sale today".equals(ShadowToast.getTextOfLatestToast()));
		Notification notification = notifications().get(0);
		assertEquals("Sale today", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MainPage.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// Leaving and returning through the controller lets MainPage see RecievedMessage and load
		// the feed again, the third piece in the split count.
		controller.pause().stop().restart().start().resume();
		Shop.until("the reload", () -> Shop.requestsSince(mark).split("getlist.php").length == 3);
	}

	@Test
	public void noNotificationOnceTheMenuToggleIsOff() {
		MenuList menu = Robolectric.buildActivity(MenuList.class).setup().get();
		// Turning the toggle off stores false under JANE, which onMessage checks before notifying.
		Shop.click(menu.findViewById(R.id.notification));
		deliver("Quiet please");
		assertTrue(notifications().isEmpty());
	}
}
