/*
 * Shows the settings menu with tiles for updating, sharing, feedback, a notification toggle and
 * contact, plus a logo that returns to MainPage. The toggle state lives in default
 * SharedPreferences under the key "JANE". onCreate sets the icon from that key and writes it back,
 * and each tap flips it and refreshes the icon. The feedback and contact tiles finish the menu
 * before opening their screens.
 */
package com.telnolor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.telnolor.com.MainPage;

public class MenuList extends Activity {
	ImageView update_app, share_app, feedback_app, notification_app, contact_us,back_image;
	GridView gridView;
	static final String[] AppName = new String[] { "UPDATE APP", "SHARE APP",
			"FEEDBACK", "NOTIFICATION", "CONTACT US" };
	private ToggleButton toggleNotification;
	public static final String NOTIFICATION_ALLOW = "NOTIFICATION";
	public static  Boolean isNotificationAllow;

	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_menu);
		update_app = findViewById(R.id.update_app);
		share_app = findViewById(R.id.share_app);
		feedback_app = findViewById(R.id.feedback);
		notification_app = findViewById(R.id.notification);
		contact_us = findViewById(R.id.contact_us);

		back_image = findViewById(R.id.imageLogo_menu1);
		
		// The logo leaves the menu for MainPage and finishes it.
		back_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent mainPageIntent = new Intent(MenuList.this,MainPage.class);
				startActivity(mainPageIntent);
				finish();
			}
		});
		prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		
		// A missing key reads as true, so on first launch the toggle shows on and true is then
		// stored.
		boolean isToggleOn = prefs.getBoolean("JANE", true);
		
		System.out.println("AAS "+isToggleOn);
		
		// Each branch writes back the value it just read, so after the first onCreate the key
		// always exists.
		if (isToggleOn) {

			boolean isNotificationTrue = prefs.getBoolean("JANE", true);
			System.out.println("isNotificationTrue "+isNotificationTrue);
			System.out.println("ON");
			notification_app.setImageResource(R.drawable.notification_on);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("JANE", true);
			editor.commit();
		} else {
			// NOTIFICATION_ALLOW is read only for the log line; the icon depends on "JANE" alone.
			boolean isNotificationTrue = prefs.getBoolean(NOTIFICATION_ALLOW,true);
			System.out.println("isNotificationTrue "+isNotificationTrue);
			System.out.println("OFF");
			notification_app.setImageResource(R.drawable.notification_off);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("JANE", false);
			editor.commit();

			

		}

		update_app.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				// The R.string.Itrust_update string is opened as a URI, and the same string is
				// what Share sends as text.
				i.setData(Uri.parse(getResources().getString(R.string.Itrust_update)));
				startActivity(i);

			}
		});
		share_app.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Itrust Share");
				sendIntent.putExtra( Intent.EXTRA_TEXT, getResources() .getString(R.string.Itrust_update));
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		});

		feedback_app.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent(MenuList.this,FeedBack.class);
				startActivity(i);
				// The menu finishes here; Back in FeedBack starts a new MenuList in its place.
				finish();
			}
		});

		// This read, defaulting to false, is only logged.
		boolean notificationToggle = PreferenceManager.getDefaultSharedPreferences(
				getBaseContext()).getBoolean("JANE", false);
		System.out.println("VALUE "+notificationToggle);

		notification_app.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The default false is rarely reached, since onCreate already stored the key. A
				// stored true is written as false, the icon turns off and "Notification is Off" is
				// shown; a stored false goes the reverse way.
				boolean toggle_on = prefs.getBoolean("JANE", false);
				SharedPreferences.Editor editor = prefs.edit();
				if (toggle_on) {
					editor.putBoolean("JANE", false);
					editor.commit();
				} else {
					editor.putBoolean("JANE", true);
					editor.commit();
				}
				// commit has already updated the stored value, so this read sees the value just
				// written.
				boolean isToggleOn = prefs.getBoolean("JANE", true);
				System.out.println("AA "+isToggleOn);
				if (isToggleOn) {
					notification_app
							.setImageResource(R.drawable.notification_on);
					Toast.makeText(getApplicationContext(),
							"Notification is On", Toast.LENGTH_SHORT).show();
				} else {
					notification_app
							.setImageResource(R.drawable.notification_off);
					Toast.makeText(getApplicationContext(),
							"Notification is Off", Toast.LENGTH_SHORT).show();

				}
			}
		});

		contact_us.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent(MenuList.this,ContactUs.class);
				startActivity(i);
				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
