/*
 * Binds a list of string maps to list rows, each with a title, a description and an optional
 * remote image. Like opens ViewSlidePages with the whole list and the tapped position, then
 * finishes the hosting activity. Share sends the row's title and description as plain text.
 * getView reads each row's keys "title", "description", "image" and "large_image".
 */
package com.telnolor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.telnolor.com.ViewSlidePages;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class MainListAdapter extends BaseAdapter {

	// Declare Variables
	Context context;
	ImageLoader imageLoader;
	LayoutInflater inflater;
	ArrayList<HashMap<String, String>> data;
	/**
	 * Overwritten with the current row's map on each getView call, so it only reflects the row
	 * bound last.
	 */
	HashMap<String, String> resultp = new HashMap<String, String>();
	AQuery aq;
	Activity activity;

	boolean memCache = false;
	boolean fileCache = true;

	public MainListAdapter(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;
	}

	public MainListAdapter(Context context,
			ArrayList<HashMap<String, String>> arraylist, Activity activity) {
		this.context = context;
		data = arraylist;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row view and AQuery are created on every call; convertView is not reused.
		resultp = data.get(position);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.mainlistitems, parent, false);
		aq = new AQuery(itemView);
		TextView title = itemView.findViewById(R.id.Title);
		TextView desc = itemView.findViewById(R.id.description);
		ImageView picture = itemView.findViewById(R.id.gallery);
		LinearLayout LikeButton = itemView
				.findViewById(R.id.like_layout);
		LinearLayout share_layout = itemView
				.findViewById(R.id.share_layout);

		title.setText(resultp.get("title"));
		desc.setText(resultp.get("description"));
		// The row hides the image when "image" is empty but loads "large_image" otherwise, so both
		// keys must be present.
		if(data.get(position).get("image").equals(""))
		{
			picture.setVisibility(View.GONE);
		}
		else
		{
			System.out.println("QWER "+position+"\t"+resultp.get("image"));
			System.out.println("ABC 1 " + resultp.get("image"));
			// AQuery loads the URL into R.id.gallery with memory and file caching both on.
			aq.id(R.id.gallery).image(data.get(position).get("large_image"), true, true);
		}

		LikeButton.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.like_layout) {
					System.out.println("JANEDOE1");
					// NEW_TASK lets a non-activity context start it, yet the context is then cast
					// to Activity to finish it, so the adapter must be built with an Activity.
					Intent intent = new Intent(context, ViewSlidePages.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Pass all data flag
					intent.putExtra("hashMap",data);
					// Pass a single position
					System.out.println("POS IS "+position);
					// The receiver gets the full list under "hashMap" and the index under "pos",
					// so it can start at the tapped item.
					intent.putExtra("pos", position);
					context.startActivity(intent);
					((Activity) context).finish();
				}
			}
		});

		share_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.i("POSITION", "============================== "+ position);

				String description = data.get(position).get(
						"description");
				String subject = data.get(position).get(
						"title");
				String detail_link = context.getResources().getString(
						R.string.Itrust_update);
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				// The share text is a fixed header, then the title, then the description, each
				// under a line of equals signs.
				sendIntent.putExtra(
						Intent.EXTRA_TEXT,
						"ITRUST  :  "
								+ "\n\n"
								+ "Title : "
								+ "\n=========================\n"
								+ subject
								+ ""
								+ "\n\n"
								+ " Description  : "
								+ "\n=========================\n"
								+description);
				sendIntent.setType("text/plain");
				context.startActivity(sendIntent);
			}

		});
		return itemView;
	}

	/**
	 * Returns null; no filtering is offered.
	 */
	public LayoutInflater.Filter getFilter() {
		return null;
	}
}
