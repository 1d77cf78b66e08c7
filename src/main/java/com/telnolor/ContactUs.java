/*
 * Shows the contact screen: the logo goes to MainPage, an underlined shop label opens the shop
 * site in a browser, and Back goes to MenuList instead of the previous screen.
 */
package com.telnolor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolor.com.MainPage;

public class ContactUs extends Activity{
	ImageView btnBack,logo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactus);
		
		 logo = findViewById(R.id.imageLogo12);
		
		 TextView genieSite = findViewById(R.id.geniezST);
		
		 String str = "<html><body><u>itrust Mobile Accessories</u></body></html>";

		 // Html.fromHtml turns the <u> markup into underlined text, so the label looks like a
		 // link.
		 genieSite.setText(Html.fromHtml(str));
		 
			logo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent mainPageIntent = new Intent(ContactUs.this,MainPage.class);
					startActivity(mainPageIntent);
					finish();
				}
			});
			genieSite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String url = "http://www.shop.example/";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);

				}
			});
		
		

	}

	/**
	 * super.onBackPressed already finishes this activity; MenuList is then started explicitly, so
	 * Back always lands on a new menu screen rather than whatever was below.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(ContactUs.this,MenuList.class);
		startActivity(i);
		finish();
	}
}
