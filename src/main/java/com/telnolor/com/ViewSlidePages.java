/*
 * Shows a swipeable pager of content pages handed over by the launching activity, opening at the
 * page it asks for, with header buttons that return to MainPage, open MenuList, or briefly show a
 * loading dialog. The page list arrives as an ArrayList of string HashMaps under the "hashMap"
 * extra and the start index under "pos". Both go to ViewSlidePagerAdapter, which builds every
 * page. The static pagerPosition and PO keep the start index where other classes can read it.
 * CommentAsync posts a comment for the page at pagerPosition in the background and reports the
 * result to the UI thread through loginHandler, using the SUCCESS and FAILURE message codes.
 */
package com.telnolor.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telnolor.MenuList;
import com.telnolor.R;
import com.telnolor.Registration;
import com.telnolor.json.RestJsonClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewSlidePages extends Activity{
	JSONObject response;
	public boolean success;
	/**
	 * Message code that loginHandler treats as a posted comment; its only requirement is to differ
	 * from FAILURE.
	 */
	private final int SUCCESS = 987;
	public final int FAILURE = 123;
	LinearLayout send_ll;
	EditText et;
	/**
	 * Set from the "response" key of the server reply in CommentAsync.onPostExecute. Because it is
	 * static, it keeps the last value across instances.
	 */
	public static String responseStatus;
	public ProgressDialog pDialog;
	ViewPager viewPager;
	 
    /**
     * Static copy of the "pos" extra. Only onCreate assigns it here, so swiping does not change
     * it.
     */
    public static int pagerPosition;
    public String[] imageUrls;
    public String[] contentID;
    public String[] titles;
    public String[] descriptions;
	ImageView menu1,back12,refresh;
	
	PagerAdapter adapter;
	public static String comment_data,QUANTITY;
	public static int PO;
		/**
		 * Wires the three header buttons, then reads the extras and builds the pager. The adapter
		 * is set before setCurrentItem so that the requested index exists when the pager moves to
		 * it.
		 */
		protected void onCreate(Bundle savedInstanceState) {

	        super.onCreate(savedInstanceState);
	              setContentView(R.layout.viewslidepages);
	            refresh = findViewById(R.id.btnRefresh12);
	            menu1 = findViewById(R.id.btnMenu12);
	            back12 = findViewById(R.id.imageLogo12);
	            back12.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent mainIntent = new Intent(ViewSlidePages.this, MainPage.class);
	            		Log.i("MenuList", "Calling....");
			            startActivity(mainIntent);
			            finish();
					}
				});
	            refresh.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Shows the pressed image and a non-cancelable dialog, then one second
						// later dismisses the dialog and restores the normal image; no data is
						// reloaded along the way.
						refresh.setImageResource(R.drawable.refresh_h);
						pDialog = new ProgressDialog(ViewSlidePages.this);
						pDialog.setMessage("Loading, please  wait!!!");
						pDialog.setIndeterminate(true);
						pDialog.setCancelable(false);
						pDialog.show();
						final Handler handler = new Handler(); 
					        handler.postDelayed(new Runnable() { 
					             @Override 
					             public void run() { 
					               pDialog.dismiss();
					               refresh.setImageResource(R.drawable.refresh);
					             } 
					        }, 1000); 
					}
				});
	            menu1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Shows the pressed image and posts a runnable that restores it after 100
						// ms, while MenuList is started and this activity finishes straight away.
						menu1.setImageResource(R.drawable.menu_h);
						final Handler handler = new Handler(); 
				        handler.postDelayed(new Runnable() { 
				             @Override 
				             public void run() { 
				            	 menu1.setImageResource(R.drawable.menu);
				             } 
				        }, 100); 
						Intent mainIntent = new Intent(ViewSlidePages.this, MenuList.class);
				            		Log.i("MenuList", "Calling....");
						            startActivity(mainIntent);
						            finish();
					}
				});
	            viewPager = findViewById(R.id.pager);
	            System.out.println("JOHNDOE2")	;
	            Intent i = getIntent();
	            
	             System.out.println("====================inside single view  1");
	         // Defaults to 0, the first page, when the caller sent no "pos" extra.
	         pagerPosition = i.getIntExtra("pos", 0);
	         
	           System.out.println("====================inside single view  2");
	         
	         @SuppressWarnings("unchecked")
			ArrayList<HashMap<String, String>> data2 = (ArrayList<HashMap<String, String>>)i.getSerializableExtra("hashMap");
	         
	         // This activity is passed both as the Context and as the Activity, which the adapter
	         // uses for its network check.
	         adapter = new ViewSlidepagerAdapter(ViewSlidePages.this,data2,this);
	         // Set the position
	          System.out.println("CURR POSITION IS"+pagerPosition);
	          PO = pagerPosition;
	          viewPager.setAdapter(adapter);
	          // Indexes count from 0, so with pos 3 and five entries the pager opens on the fourth
	          // page.
	          viewPager.setCurrentItem(pagerPosition);

	    }
		/**
		 * Always leads back to MainPage rather than to the previous screen: MainPage is started
		 * and this activity is finished before the default back handling runs.
		 */
		public void onBackPressed() {
			Intent mainIntent = new Intent(this, MainPage.class);
            startActivity(mainIntent);
            finish();
            super.onBackPressed();
         
	    }
		/**
		 * Hides the keyboard for the view that currently has focus in the given activity; a
		 * focused view is needed to supply the window token.
		 */
		public static void hideSoftKeyboard(Activity activity) {
		    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		    inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
		
		
		/**
		 * Shows a blocking dialog, sends the comment on a worker thread, then on the main thread
		 * dismisses the dialog and forwards the outcome to loginHandler as a message.
		 */
		class CommentAsync extends AsyncTask<Void, Void, JSONObject> {	
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(ViewSlidePages.this);
				pDialog.setMessage("Please  wait!!!");
				pDialog.setIndeterminate(true);
				pDialog.setCancelable(false);
				pDialog.show();
			}
			
			@Override
			protected JSONObject doInBackground(Void... params) {
				// The request is built only when success is true; otherwise whatever is already
				// stored in response is returned unchanged.
				if(success)
				{
					JSONObject jsonObject = new JSONObject();
					try {
						// The payload holds the page's content id, the user id and the comment
						// text. It is serialized to JSON and URL-encoded into the data query
						// parameter.
						jsonObject.put("contentid",contentID[pagerPosition]);
						jsonObject.put("userid",Registration.USER_ID);
						jsonObject.put("comment",comment_data);
						String URL_LOGIN = "http://203.0.113.5/itrust/api/insertcomment.php?data=";
						// The one-argument URLEncoder.encode uses the platform default charset.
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
				// Returns the field, so when success is false or the request throws, the value
				// from any earlier run comes back.
				return response;
			}
			@Override
			protected void onPostExecute(JSONObject out) {
				try {
					System.out.println("JOHNDOE"+out);
					pDialog.dismiss();
					// Reads the status from the response field, not from out. A JSONException is
					// only printed and leaves responseStatus at its earlier value.
					responseStatus = response.getString("response");
				}catch (JSONException e) {
					e.printStackTrace();
			}
				// Any status other than exactly "failure" is reported as success.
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
		  * The no-argument Handler binds to the looper of the thread that constructs the activity,
		  * so handleMessage can safely show toasts and dialogs there.
		  */
		 public Handler loginHandler = new Handler	() {
			 	@Override
			 	public void handleMessage(Message msg) {
		 		super.handleMessage(msg);
		 		if (msg.what ==SUCCESS){
		 			Toast.makeText(ViewSlidePages.this.getBaseContext(), "COMMENTED successfully", Toast.LENGTH_LONG).show();
		 		}else if(msg.what ==FAILURE){
		 			// On failure the user gets a non-cancelable dialog: Ok just closes it, while
		 			// Register opens Registration and finishes this screen.
		 			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ViewSlidePages.this);
					 
		     		// set title
		     		alertDialogBuilder.setTitle("Unknown Error");
		 
		     		// set dialog message
		     		alertDialogBuilder
		     			.setMessage("Comment Again")
		     			.setCancelable(false)
		     			.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
		     				public void onClick(DialogInterface dialog,int id) {
		     					
		     				}
		     			  })
		     			.setNegativeButton("Register",new DialogInterface.OnClickListener() {
		     				public void onClick(DialogInterface dialog,int id) {
		     					Intent register = new Intent(getApplicationContext(),Registration.class);
		     					startActivity(register);
		     					finish();
		     					dialog.cancel();
		     				}
		     			});
		     		// create alert dialog
		     		AlertDialog alertDialog = alertDialogBuilder.create();
		     		// show it
		     		alertDialog.show();
		 		}
		 	}
		
		 
		};
}
