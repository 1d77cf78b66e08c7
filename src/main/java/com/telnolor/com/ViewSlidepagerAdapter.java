/*
 * Builds one page for each entry in the list handed over by ViewSlidePages, showing the entry's
 * title, description and large image, with actions to zoom the image, share the text and mail an
 * order. Each entry is a map read by the keys "title", "description", "image", "large_image" and,
 * for comments, "id". The send action loads the user details from the default shared preferences
 * into Registration's static fields. It then builds an order mail from those details, the page
 * text, the quantity and the comment, and hands it to a chooser. The inner CommentAsync and
 * loginHandler follow those in ViewSlidePages, but take the content id from data2 at POSITION and
 * report only through toasts.
 */
package com.telnolor.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.telnolor.R;
import com.telnolor.Registration;
import com.telnolor.json.RestJsonClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewSlidepagerAdapter extends PagerAdapter {

	public SharedPreferences prefs;
	Context context;
	ArrayList<HashMap<String, String>> data2;
	LayoutInflater inflater;
	String[] titles,descriptions,imgurl;
	int[] flag;
	Activity activity;
	AQuery aq;

	/**
	 * Holds the position of the page instantiated most recently. The pager builds neighbouring
	 * pages ahead of time, so this is not necessarily the page on screen.
	 */
	public int POSITION;
	ImageLoader imageLoader;
	
	
	JSONObject response;
	/**
	 * Set to true after an order mail is handed off, and nothing here sets it back. CommentAsync
	 * sends only while it is true.
	 */
	public boolean success;
	private final int SUCCESS = 987;
	public final int FAILURE = 123;
	
	boolean memCache = false;
	boolean fileCache = true;
	public int abc = 0;
	public ProgressDialog pDialog;
	/**
	 * Static, so every adapter instance shares these values. The send handler declares a local
	 * comment_data that hides the static one.
	 */
	public static String responseStatus,comment_data,QUANTITY;

	/**
	 * Keeps the list by reference, so later changes to it show up in getCount and in pages built
	 * afterwards. The default shared preferences are the source of the user details used when
	 * sending.
	 */
	public ViewSlidepagerAdapter(Context context,ArrayList<HashMap<String, String>> data2,Activity activity){
		this.context = context;
		this.data2=data2;
		this.activity=activity;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public int getCount() {
		// One page per map, so the list must not be null.
		return data2.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so a view matches only its own
		// page. The cast assumes the root of the layout is a RelativeLayout.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		POSITION = position;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.viewpager_item, container,
				false);
		
		aq = new AQuery(itemView);
		
		TextView title  = itemView.findViewById(R.id.my_title);
		TextView desc  = itemView.findViewById(R.id.my_description);
		ImageView picture = itemView.findViewById(R.id.gallery1);
		Log.i("AFTER ADAPTER", "=================");
		title.setText(data2.get(position).get("title"));
		desc.setText(data2.get(position).get("description"));
		
		final EditText qty = itemView.findViewById(R.id.qty);
		final EditText comment = itemView.findViewById(R.id.abcdet);
		final LinearLayout send = itemView.findViewById(R.id.send_layout);
		final LinearLayout share_ll = itemView.findViewById(R.id.share_pageLayout);
		final LinearLayout addtoList_ll = itemView.findViewById(R.id.addtoList_layout);

		 System.out.println("QUANTITY :"+QUANTITY);

			// An empty "image" string hides the picture; otherwise "large_image" is loaded. Every
			// entry needs an "image" key, because equals is called on its value.
			if(data2.get(position).get("image").equals("")){
				picture.setVisibility(View.GONE);
				}else{
					System.out.println("SMALL IMSGE IS "+data2.get(position).get("image"));
					System.out.println("POSITION IS :"+position);
				    ImageOptions thumbOpt = new ImageOptions();
				    thumbOpt.round=45;
				    System.out.println("QWER "+position+"\t"+data2.get(position).get("image"));
				    // AQuery loads the large image into gallery1 with the memory cache and the
				    // file cache both turned on.
				    aq.id(R.id.gallery1).image(data2.get(position).get("large_image"), true,true);
				    }
			// Opens Zoom_Image, passing the large image URL under the "image" extra.
			picture.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					System.out.println("!@# "+data2.get(position).get("large_image"));
					Intent intent = new Intent(context,Zoom_Image.class);
					intent.putExtra("image", data2.get(position).get("large_image"));
					context.startActivity(intent);
				}
			});
				
		container.addView(itemView);
		
		
		// Sends the title as the subject, and a labelled title and description as the body,
		// through ACTION_SEND as text/plain.
		share_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				System.out.println("AVC CLICKED");
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, data2.get(position).get("title"));
				 sendIntent.putExtra(Intent.EXTRA_TEXT, "ITRUST  :  \n\nTitle : \n=========================\n"
	            			+data2.get(position).get("title")
	            			+"\n\n Description  :=========================\n"
	            			+data2.get(position).get("description"));
				sendIntent.setType("text/plain");
				context.startActivity(sendIntent);
			}
		});
		addtoList_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
			}
		});
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Reloads the user details into Registration's static fields on every send; a key
				// that is missing yields a single space.
				Registration.USER_ID = prefs.getString("USER_ID", " ");
				Registration.NAME = prefs.getString("NAME", " ");
				Registration.EMAIL_ID = prefs.getString("EMAIL_ID", " ");
				Registration.MOB = prefs.getString("MOB", " ");
				Registration.CITY = prefs.getString("CITY", " ");
				Registration.LOCATION = prefs.getString("LOCATION", " ");
				Registration.WHATSAPP = prefs.getString("WHATSAPP", " ");
				Registration.WECHAT = prefs.getString("WECHAT", " ");
				Registration.TYPE = prefs.getString("TYPE", " ");
				// A stored empty string is replaced: city and location become a space and type
				// becomes "Wholesaler". A missing TYPE stays " ", which is not empty, so it keeps
				// that space.
				if(Registration.CITY.equals("")){
					Registration.CITY = " ";
				}
				if(Registration.LOCATION.equals("")){
					Registration.LOCATION = " ";
				}
				if(Registration.TYPE.equals("")){
					Registration.TYPE = "Wholesaler";
				}
				
				// The text is trimmed, so a comment of only spaces counts as empty and nothing is
				// sent.
				String comment_data = comment.getText().toString().trim();
				
				if(comment_data.equals("")){
					Toast.makeText(context, "Please Enter Comment", Toast.LENGTH_SHORT).show();
				}
				else{
				     // The network is checked before the mail is built, even though the mail
				     // itself is handed to another app.
				     boolean net = RestJsonClient.isNetworkAvailable1(activity);
					 if(net==false){
						 Toast.makeText(context, "Please Check InternetConnection", Toast.LENGTH_LONG).show();
					 }
					 else{
						 // An empty quantity field defaults to "1". Any other text is used as
						 // typed, without a number check.
						 QUANTITY= qty.getText().toString();
							if(QUANTITY.equals("")){
								QUANTITY = "1";
							}
							System.out.println("QUANTITY :"+QUANTITY);
							
							// Using message/rfc822 with an address, subject and body limits the
							// chooser to mail apps. The body lists the user details, then the page
							// title and description, the quantity and the comment.
							Intent mailIntent = new Intent(android.content.Intent.ACTION_SEND); 
							mailIntent.setType("message/rfc822");
							mailIntent.putExtra(Intent.EXTRA_EMAIL,new String[]{"orders@mail.example "}); 
							mailIntent.putExtra(Intent.EXTRA_SUBJECT,"ITRUST ORDER INFORMATION");
							mailIntent.putExtra(Intent.EXTRA_TEXT,"USER INFO\n=========================\n User ID : "+Registration.USER_ID+" \n Name : "+Registration.NAME
							+"\n EMAIL ID : "+Registration.EMAIL_ID+" \n MOBILE : "+Registration.MOB
							+" \n LOCATION : "+Registration.LOCATION+"\n City : "+Registration.CITY
							+" \n WHATSAPP ID : "+Registration.WHATSAPP+"\n WECHAT ID : "+Registration.WECHAT
							+" \n TYPE : "+Registration.TYPE
							+"\n\nORDER INFORMATION : \n=========================\n"
							+"TITLE : =========================\n"
							+data2.get(position).get("title")
							+"\n\nDESC : \n=========================\n"
							+data2.get(position).get("description")
							+"\n\nQUANTITY : \n======================== \n"
							+QUANTITY
							+"\n\nCOMMENTS : \n=========================\n"
							+comment_data); 
							
							   try {
								   // createChooser lets the user pick a mail app; if no app can
								   // handle the intent, the user sees a toast instead of an
								   // exception.
								   context.startActivity(Intent.createChooser(mailIntent, "Send mail..."));
							   } catch (ActivityNotFoundException ex) {
							    Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
							   }
							// Runs even when no mail app was found, because the catch block does
							// not return, so success is set and the comment box is cleared either
							// way.
							success = true;
							comment.setText("");
					 }
					 
			}
			}
		});	
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		// Removes the view that instantiateItem added, since the key object is that view.
		container.removeView((RelativeLayout) object);
	}
	
	public static void hideSoftKeyboard(Activity activity) {
	    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}
	
	
	/**
	 * Same flow as in ViewSlidePages, but the content id comes from data2 at POSITION, which
	 * refers to the page instantiated most recently.
	 */
	class CommentAsync extends AsyncTask<Void, Void, JSONObject> {	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Please  wait!!!");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		
		@Override
		protected JSONObject doInBackground(Void... params) {
			if(success)
			{
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("contentid",data2.get(POSITION).get("id"));
					jsonObject.put("userid",Registration.USER_ID);
					// comment_data here is the static field, not the local text read in the send
					// handler.
					jsonObject.put("comment",comment_data);
					String URL_LOGIN = "http://203.0.113.5/itrust/api/insertcomment.php?data=";
					String EncodeBody = URLEncoder.encode(jsonObject.toString());
					String url = URL_LOGIN+EncodeBody;
					System.out.println("COMMENT URL IS "+url);
					System.out.println("}}}"+response);
					response = RestJsonClient.connect(url);
					Log.i("response ", "############# "+response);
					Log.i("LOGIN", "LOGIN URL IS "+url);
				}
				catch (Exception e) {
				}
			}
			return response;
		}
		@Override
		protected void onPostExecute(JSONObject out) {
			try {
				System.out.println("JOHNDOE"+out);
				pDialog.dismiss();
				// The status is read from the response field; on a JSONException, responseStatus
				// keeps its earlier value.
				responseStatus = response.getString("response");
			}catch (JSONException e) {
				e.printStackTrace();
		}
			if(responseStatus.equals("failure"))	{
				Log.i("TAG", "====================== in side if");		
				Message msg = new Message();
				msg.what = FAILURE;
				loginHandler.sendMessage(msg);
			}else {
				Message msg = new Message();
				msg.what = SUCCESS;
				loginHandler.sendMessage(msg);
			}	 
		}
		}
	
	 /**
	  * The no-argument Handler is bound to the looper of the thread that builds the adapter, so
	  * the toasts run on that thread.
	  */
	 public Handler loginHandler = new Handler	() {
		 	@Override
		 	public void handleMessage(Message msg) {
	 		super.handleMessage(msg);
	 		if (msg.what ==SUCCESS){
	 			Toast.makeText(context, "COMMENTED successfully", Toast.LENGTH_LONG).show();
	 		}else if(msg.what ==FAILURE){
	 			Toast.makeText(context, "COMMENTED Not successfully", Toast.LENGTH_LONG).show();
	 			
	 		}
	 	}
	
	 
	};
}
