/*
 * A full-screen viewer for a single image whose URL arrives in the "image" extra, as sent by
 * ViewSlidePagerAdapter. AQuery loads the URL into the GestureImageView, and the logo button acts
 * as back.
 */
package com.telnolor.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.telnolor.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.polites.android.GestureImageView;

import java.io.File;
import java.net.URL;

public class Zoom_Image extends Activity{
	AQuery aq;
	public File dest_file;
	public Bitmap mIcon_val;
	ProgressDialog dialog = null;
	public URL newurl = null;
	public String[] imageUrls;
	ImageView down;
	int pagerPosition;
	GestureImageView gestureImage;
	ImageLoader imageLoader;
	long millis;
	
	 @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.zoom_image);
			aq = new AQuery(this);
			down = findViewById(R.id.imageLogo);
			gestureImage = findViewById(R.id.image);
			
			Intent intent = getIntent();
			
			 // getExtras must not be null, so the activity has to be started with the "image"
			 // extra.
			 String imageUrl = intent.getExtras().getString("image");

		// Memory cache on, file cache off, following the url, memCache, fileCache order of the
		// arguments.
		aq.id(R.id.image).image(imageUrl, true, false);
			
			 down.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Uses the default back handling, which finishes this activity.
					onBackPressed();
				}
			});
		}
	}
