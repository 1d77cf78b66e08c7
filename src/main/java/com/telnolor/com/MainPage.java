/*
 * Home screen that loads a list of content items from a server and shows them in a ListView. With
 * no connection, onCreate only shows an alert. Otherwise it registers with GCMRegistrar, listens
 * for push broadcasts and shows each as a toast, sends the registration id and user id to the
 * server, and starts the feed task. The feed task fills the static arraylistDetails, sets the
 * adapter and offers a store update when the server's version number is higher than the installed
 * one. Item clicks open ViewSlidePages with that list. The feed is reloaded by the refresh button,
 * and by onRestart after a push message has arrived.
 */
package com.telnolor.com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.gcm.GCMRegistrar;
import com.telnolor.AlertDialogManager;
import com.telnolor.CommonUtilities;
import com.telnolor.ConnectionDetector;
import com.telnolor.GCMIntentService;
import com.telnolor.MainListAdapter;
import com.telnolor.MenuList;
import com.telnolor.R;
import com.telnolor.Registration;
import com.telnolor.json.RestJsonClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

	@SuppressLint("ResourceAsColor")
	public class MainPage extends Activity 
	{
		
		ImageView menu,refresh;
		TextView tagTitle;
		
		LinearLayout ll;
		public ImageView search;
		EditText searchET;
		ProgressBar progressBar1;
		
   		/**
   		 * Static, so each feed load from any MainPage instance replaces the same list view and
   		 * adapter.
   		 */
   		public static ListView listView;
   		public static MainListAdapter adapter;
   		private Timer myTimer;
   		
   		public static String responseStatus;
		AQuery aq;
		ConnectionDetector cd;   // setting the global variable for checking connection.
		RelativeLayout rl;
		ProgressDialog progressDialog;
		Handler handler;
		JSONObject json;
				
		// variables for advertisements
				
		public ImageView advert;
		public String search_title;
		final private int SUCCESS = 987;
		final private int FAILURE = 123;
		public boolean success = false;
		public boolean memCache = false, fileCache = true;

		/**
		 * response holds the latest result of the registration-id upload in BackgroundTask.
		 */
		public static JSONObject response, response1;
		public JSONObject jsonobject;
		public String[] advertise_url;

		Handler hand = new Handler(); 
		JSONArray jsonarray = null, jsonarrayimg = null, jsonarrayvid = null, jsonarrayversions = null;
		HashMap<String, String> map,map1;
		TextView totalUsers,textHeading,textSmallimagepath,textLargeimagepath,textdescription,textTime,textSourceContent;
		
		Context context = this;
		/**
		 * Set from the feed's "versionno" field on each load and compared with the installed
		 * versionName.
		 */
		public static int VERSION_NO; 
		
		// Android Push Notifications
		
		AsyncTask<Void, Void, Void> mRegisterTask;
		public static final String KEY_UNIQUE_ID = "UNIQUE_ID";
		public static String mVersionNumber;
		private final int SERVER_ERROR = 400;
		/**
		 * Replaced by a new list on every feed load; the same list goes to the adapter and, on
		 * item click, to ViewSlidePages.
		 */
		static ArrayList<HashMap<String, String>> arraylistDetails = new ArrayList<HashMap<String, String>>();
		static ArrayList<HashMap<String, String>> arraylistSearch = new ArrayList<HashMap<String, String>>();
		static int arrSize;
		static ArrayList<Bitmap> addBitmap = new ArrayList<Bitmap>();
		ArrayList<String> arrayOfImages;
		ArrayList<String> arrayforContentId;
		ArrayList<String> arrayfortitie,arrayfortities;
		ArrayList<String>listTicker;
		String count;
		static Context ctx;
		String tickername;  // getting the ticker title and images.
		String videoUrl; // getting the Video url
		String imageUrlForVideo; // getting the image of the video.
		String largeImageUrl,tickerimageurl,smallImageUrl,titleisiInimagecross;
		
		
		
		@Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			System.out.println("INSIDE NEW LISt");
			super.onCreate(savedInstanceState);
			setContentView(R.layout.homepage);

			// Static copy of this activity, used as the adapter's context in onPostExecute.
			ctx = this;
			
			menu = findViewById(R.id.btnMenu);
			refresh = findViewById(R.id.btnRefresh);			
			listView = findViewById(R.id.list);
			advert = findViewById(R.id.advertise111);
			listView = findViewById(R.id.list);
		
			System.out.println("SPM HERE ");
			menu.setImageResource(R.drawable.menu);
			
			rl = findViewById(R.id.home_page);
			
			cd = new ConnectionDetector(getApplicationContext()); // initializing cd for checking connection
			Log.i("alexander", "!!!!!!!!!!!!!!");
			
			if(!cd.isConnectingToInternet())
			{
				// alert is declared further down, but field initializers run at construction,
				// before onCreate, so it is already set here. In this branch no click listeners
				// are attached, so refresh and menu do nothing.
				alert.showAlertDialog(MainPage.this, "Internet Connection Error", "Please connect Internet and restart the application", false);
			}
			else 
			{
				 // These checks come before the other GCMRegistrar calls so the device and
				 // manifest are validated first.
				 GCMRegistrar.checkDevice(MainPage.this);
			     GCMRegistrar.checkManifest(MainPage.this);
			     
			     // register this device for the notifications
			     registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
			     
			     // getting the registration id for registration
			     CommonUtilities.regId = GCMRegistrar.getRegistrationId(MainPage.this);
			     System.out.println("DEVICE IS REGISTERED"+CommonUtilities.regId);
			     
			     // checking the regID
			     if(CommonUtilities.regId.equals(""))
			     {
			    	 GCMRegistrar.register(MainPage.this, CommonUtilities.SENDER_ID);
			    	 System.out.println("reg id in registring"+CommonUtilities.regId);
			     }
			     
			     System.out.println("ALEX HERE 1"+CommonUtilities.regId);
			 	
				new BackgroundTask().execute(); // sending the GCM registration id to the server.
				 listView.setDivider(null);
				new BackgroundTaskforFietchingfeed().execute();
				
				refresh.setOnClickListener(new View.OnClickListener() 
				 {
						
						public void onClick(View arg0) 
						{
							// Pressed icon; onPostExecute resets it when the load finishes.
							refresh.setImageResource(R.drawable.refresh_h);
							
							new BackgroundTaskforFietchingfeed().execute();
												
						}
	
					});

	             // open the menu on click. 

				    menu.setOnClickListener(new View.OnClickListener() 
				    {
						
						public void onClick(View arg0) 
						{
							// Shows the pressed icon for 100 ms, then restores the normal one
							// through a new handler.
							menu.setImageResource(R.drawable.menu_h);
				            new Handler().postDelayed(new Runnable() 
				            {
				                public void run() 
				                {
				                	menu.setImageResource(R.drawable.menu);
				                }
				            }, 100);
							
				            Intent i = new Intent(MainPage.this, MenuList.class);
							Log.i("MenuList", "Calling....");
							startActivity(i);
						}
					});
			}					
		}
		     
		@Override
		protected void onDestroy() 
		{
			if (mRegisterTask != null) 
			{
		            mRegisterTask.cancel(true);
		    }
		            // The receiver is registered only when the device was online in onCreate;
		            // otherwise unregisterReceiver throws, and the catch keeps onDestroy going to
		            // super.onDestroy().
		            try 
		            {
		                unregisterReceiver(mHandleMessageReceiver);
		                GCMRegistrar.onDestroy(this);
		            
		            } catch (Exception e) 
		            {
		                Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		            }
		            
		    super.onDestroy();
		}
		
		/**
		 * Receiving push messages 
		 * */
		private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() 
		{
				@Override
			    public void onReceive(Context context, Intent intent) 
				{
			        // If the broadcast has no message extra, newMessage is null and the toast
			        // reads "New Message: null".
			        String newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
	                
			        Toast.makeText(getApplicationContext(), "New Message: " + newMessage, Toast.LENGTH_LONG).show();
			       
			    }
		};
	  
	   /**
	    * Sends the device's registration id and user id to the server as one URL-encoded JSON
	    * query value. The result is stored in the static response. On any exception the method
	    * still returns response, which then holds an earlier call's result or null.
	    */
	   public class BackgroundTask extends AsyncTask<Void, Void, JSONObject>
	   {
				@Override
			   protected JSONObject doInBackground(Void... params) 
				{

					JSONObject requestJson = new JSONObject();
										
					try
					{
						
						requestJson.put("gcmno", CommonUtilities.regId);
						requestJson.put("userid", Registration.USER_ID);
						requestJson.put("registerfrom", "android");
						
						Log.i("GCM ID ", "=   ==============" +CommonUtilities.regId );
						System.out.println("reg is d id"+CommonUtilities.regId);
						// The JSON is escaped to fit in one query parameter, e.g. {"a":"b"}
						// becomes %7B%22a%22%3A%22b%22%7D.
						String EncodeBody = URLEncoder.encode(requestJson.toString());
						
						String url = "https://api.shopfront.example/api/insertgcmno.php?data=" +EncodeBody;
						System.out.println("GCM URL IS"+url);
						response = RestJsonClient.connect(url);
						System.out.println("GCM Response login============="+response);
	
					}
					catch(Exception e)
					{
	
					}
					
					return  response;
					
			   }
   }
	   
	  
   /*
    *  Device has internet connection and it starts pulling json data from db to download the news feed.
    */
	   
   AlertDialogManager alert = new AlertDialogManager();
   /**
    * Fetches the feed off the UI thread behind a modal progress dialog, then builds the list,
    * checks the app version and wires item clicks.
    */
   public class BackgroundTaskforFietchingfeed extends AsyncTask<Void, Void, JSONObject>
   {
	   	
   		@Override
				protected void onPreExecute() 
   				{
   	   				// Not cancelable, so the user waits until onPostExecute dismisses it.
   	   				progressDialog = new ProgressDialog(MainPage.this);
   	   				progressDialog.setMessage("Loading, please  wait...");
   	   				progressDialog.setIndeterminate(true);
   	   				progressDialog.setCancelable(false);
   	   				progressDialog.show();
					super.onPreExecute();
				}
				@Override
				protected JSONObject doInBackground(Void... arg0) 
				{
					
					// The feed URL comes from a string resource, and the result is also kept in
					// the json field.
					json = RestJsonClient.connect(getResources().getString(R.string.Itrust_getlist));
					return json;				
				}
								
				@Override
				protected void onPostExecute(JSONObject data) 
				{
					
					// Any error while dismissing is only printed, so the rest of the update still
					// runs.
					try {
						progressDialog.dismiss();
						progressDialog = null;
					} catch(Exception e){
						e.printStackTrace();
					}
					
					menu.setImageResource(R.drawable.menu);
					refresh.setImageResource(R.drawable.refresh);
					Log.i("Inside ", "on Post");
					
					
					// New lists are made on each load, so an earlier adapter keeps its old list
					// instead of seeing this one fill up.
					arraylistDetails = new ArrayList<HashMap<String, String>>();	
					arrayforContentId = new ArrayList<String>();
					try {
						
						// A missing "data" or "versionno" key throws JSONException, caught below.
						// That skips the adapter, the version check and the click listener, and
						// leaves the list view as it was.
						jsonarray = data.getJSONArray("data");
						VERSION_NO = Integer.parseInt(data.getString("versionno"));
						
						for(int i = 0; i < jsonarray.length(); i++) 
						{
							JSONObject obj = jsonarray.getJSONObject(i);
							
							// Each row map uses the keys id, title, description, image and
							// large_image; the map field always holds the last row built.
							map = new HashMap<String, String>();
							map.put("id", obj.getString("content_id"));
							map.put("title", obj.getString("title"));
							map.put("description", obj.getString("description"));
							map.put("image", obj.getString("smallimagepath"));
							map.put("large_image", obj.getString("largeimagepath"));

							arraylistDetails.add(map);	
							arrayforContentId.add(obj.getString("content_id"));
							
						}
						System.out.println("QQQ "+arraylistDetails);
							
						adapter = new MainListAdapter(ctx, arraylistDetails,MainPage.this);
						listView.setAdapter(adapter);
						
						System.out.println("ABCD "+ VERSION_NO);
						try {
							PackageManager m = context.getPackageManager();
							String packname = context.getPackageName();
							PackageInfo p = m.getPackageInfo(packname, 0);
							mVersionNumber = p.versionName;
						} catch (android.content.pm.PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						
								
						// The installed versionName is read as a float. For example, "1.2" gives
						// 1.2, and with a server versionno of 2 the test 1.2 < 2 is true, so the
						// update dialog is shown. Because VERSION_NO is an int, the server side
						// can only express whole version numbers.
						float currentapiVersion = Float.parseFloat(mVersionNumber);
						System.out.println("CURRENT DEVICE VERSION "+currentapiVersion);
						Log.i("CURRENT DEVICE VERSION ", "================== "+currentapiVersion);
					 
							if (currentapiVersion < VERSION_NO) 
							{
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
								alertDialogBuilder.setTitle("Application Version...");
								alertDialogBuilder.setIcon(R.drawable.itrust_logo);

								alertDialogBuilder.setMessage("Do you want to Update");
								alertDialogBuilder.setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() 
								{
									public void onClick(DialogInterface dialog,int id) 
									{
										   Log.i("PACKAGE NAME","=================com.example");
										   // The market: URI opens the store listing for this
										   // app's own package.
										   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+MainPage.this.getPackageName())));
									} 
								}).setNegativeButton("No", new DialogInterface.OnClickListener() 
								{
									public void onClick(DialogInterface dialog,int id)
									{
										    dialog.cancel();                 
									}
								});

								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}	
							
							// The listener is set again on each load. It reads the static
							// arraylistDetails at click time, so a click always uses the most
							// recently loaded list.
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
							{
								
								public void onItemClick(AdapterView<?> arg0,View arg1, int pos, long arg3) 
								{

									System.out.println("ALEXANDER1");
									Intent intent = new Intent(MainPage.this,ViewSlidePages.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									
									// An ArrayList of HashMaps is Serializable, so the whole list
									// travels in the intent, and pos tells the next screen which
									// row was tapped.
									intent.putExtra("hashMap", arraylistDetails);
									System.out.println("POS IS "+pos);
								    intent.putExtra("pos", pos);
								    startActivity(intent);
								    
								}
							});
						
		
						   }
						
						catch (JSONException e) 
						{
							e.printStackTrace();
						}
						
					}
						
					 
	   								
				}
   
   
   // method to show no data available
   public Handler loginHandler = new Handler()
    {
		   @Override
		   public void handleMessage(Message msg) 
		   {
			   super.handleMessage(msg);
			  
			   if(msg.what == FAILURE)
			   {
				   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainPage.this);
					
					// set title
					alertDialogBuilder.setTitle("Data");

					// set dialog message
					alertDialogBuilder
						.setMessage("No data found")
						.setCancelable(false)
						.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
						{
							public void onClick(DialogInterface dialog,int id) 
							{
								
							}
						  })
						
						;

						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
			   }
		   }
    };
   
   
   
   /**
    * On a SERVER_ERROR message, shows a warning. Ok relaunches MainPage with CLEAR_TOP and
    * finishes this instance, which starts the whole load again.
    */
   private Handler serverErrorHandler = new Handler()
   {

 	   public void handleMessage(Message msg) 
 	   {
 		   super.handleMessage(msg);
 		  
 		   if(msg.what == SERVER_ERROR)
 		   {
 			   
 			   new AlertDialog.Builder(MainPage.this).setIcon(R.drawable.warning)
 			   .setTitle("Server Error!!!").setMessage("Try Again")

 					.setPositiveButton("ok", new DialogInterface.OnClickListener() 
 					{
 						public void onClick(DialogInterface dialog, int id) 
 						{									
 								dialog.dismiss();
 								Intent myIntent = new Intent(MainPage.this, MainPage.class);
								startActivity(myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
								finish();
 						}
 					}).show();
 		   }
 	   }

 };

 
 // reload the feed when the user comes back after a push message has arrived
 
 @Override
	protected void onRestart()
	{
		super.onRestart();
		System.out.println("OnRestart");
		// The static flag is cleared before reloading, so one arrived push message causes only one
		// reload.
		if(GCMIntentService.RecievedMessage){
			GCMIntentService.RecievedMessage = false;
			new BackgroundTaskforFietchingfeed().execute();
		}
		
	}
 
 @Override
 public void onBackPressed()
 {
		// super.onBackPressed() is never called, so Back only closes the screen after the user
		// confirms with Yes.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("Exit Application...");
		alertDialogBuilder.setIcon(R.drawable.itrust_logo12);

		alertDialogBuilder.setMessage("Do you want to exit");
		alertDialogBuilder.setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,int id) 
			{
				  finish();
			} 
		}).setNegativeButton("No", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,int id)
			{      
				   dialog.cancel();                 
			} 
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
 }
 
 // hiding keyboard
 public static void hideSoftKeyboard(Activity activity) 
 {
 	    // Hides the soft keyboard through the window token of the activity's currently focused
 	    // view, with no extra flags.
 	    InputMethodManager inputMethodManager = (InputMethodManager)  activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
 	    inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
 }
   
}
