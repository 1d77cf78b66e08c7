/*
 * Runs the sign-up screen: it collects a profile either from the form or from a Facebook login,
 * sends it to the server and, once the server returns a user id, stores the profile in the default
 * SharedPreferences and opens MainPage. Both paths build a JSON object, URL-encode it and append
 * it to the registration base URL from resources, then call RestJsonClient.connect on a background
 * thread. The form path runs RegistrationAsync, whose result is passed to loginHandler as a
 * SUCCESS or FAILURE message. The Facebook path goes loginToFacebook, then getProfileInformation,
 * then BackTask, which writes the preferences itself. Both tasks share the response field, the
 * success flag and the static USER_ID.
 */
package com.telnolor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.telnolor.com.MainPage;
import com.telnolor.json.RestJsonClient;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Registration extends Activity {

	LinearLayout registrationLL;
	Button btnSubmit;
	/**
	 * Form inputs read when Submit is clicked; countryET and code_et are filled together by the
	 * country picker rather than typed.
	 */
	EditText nameET, emailET, mobileNoET, cityET, wechatET, whatsappET,code_et,countryET;
	
	ImageView facebook_login;
	public AsyncFacebookRunner mAsyncRunner;
	/**
	 * Activity-private preferences holding only the Facebook token and its expiry, separate from
	 * the default preferences that hold the profile.
	 */
	public static SharedPreferences mPrefs;
	public JSONObject jobj;
	public static Facebook facebook;
	public static String id;
	public ProgressDialog fbDIAG;
	/**
	 * Filled by getProfileInformation from the Graph "me" reply and read later by BackTask;
	 * fb_location falls back to a single space when the profile has no location.
	 */
	public String fb_email, fb_id, fb_name, fb_location,mobile;
	
	ImageView profile;
	private Bitmap bitmap;
	
	public static String MY_PREFS = "MY_PREFS";
	public static String APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static String KEY_APP_IS_INITIALIZED = "APP_INITIALIZED";
	/**
	 * Holds the key text until a server reply succeeds, then holds the server-issued user id; the
	 * preference writes use the literal "USER_ID" as the key either way.
	 */
	public static String USER_ID = "USER_ID";
	public static String NAME = "NAME";
	public static String EMAIL_ID = "EMAIL_ID";
	public static String LOCATION = "LOCATION";
	public static String MOB = "MOB";
	public static String CITY = "CITY";
	public static String WHATSAPP = "WHATSAPP";
	public static String WECHAT = "WECHAT";
	public static String TYPE = "TYPE";
	
	private SharedPreferences mySharedPreferences;

	int prefMode = Activity.MODE_PRIVATE;

	public ProgressDialog pDialog;
	/**
	 * Shared by both tasks; doInBackground returns this field, so when success is false it returns
	 * whatever an earlier request left here.
	 */
	JSONObject response;

	public static double lattitude;
	public static double longitude;
	/**
	 * Stays null when GPS is off or geocoding fails or finds nothing.
	 */
	public String _Location;

	public String name, email, city, whatsapp,wechat, type, uniqueID;
	public String selected_type;
	public String s;
	public static String responseStatus;

	/**
	 * Gate checked by both doInBackground methods; it is set true just before each task is
	 * started.
	 */
	Boolean success;
	
	/**
	 * Message "what" codes that onPostExecute sends to loginHandler; only their being distinct
	 * matters.
	 */
	private final int SUCCESS = 987;
	private final int FAILURE = 123;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);
		// Recreated on every onCreate; because the field is static, this replaces any earlier
		// instance.
		facebook = new Facebook(APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(facebook);
		
		btnSubmit = findViewById(R.id.btnSubmit);
		nameET = findViewById(R.id.editTextName);
		emailET = findViewById(R.id.editTextEmail);
		mobileNoET = findViewById(R.id.editTextMobileNo);
		cityET = findViewById(R.id.editTextCity);
		wechatET = findViewById(R.id.wechat_id);
		whatsappET = findViewById(R.id.whatsapp_id);
		code_et=findViewById(R.id.mob_code);
		countryET=findViewById(R.id.country_code);
          
		facebook_login = findViewById(R.id.facebookconn);
		 final Spinner sp=findViewById(R.id.spinner1);
		
		registrationLL = findViewById(R.id.registrationLayout);

		GPSTracker gps = new GPSTracker(Registration.this);
		// Paired by index with country_code below: picking index 0 shows " ALBANIA" and sets the
		// code field to "+355".
		final String[] country_name={"ALBANIA", "ANDORRA","ARMENIA ","ALASKA ","ANGUILLA","ANTIGUA ","AUSTRIA","AUSTRALIA","AZORES","BAHAMAS ","BARBADOS ","BERMUDA ","BELARUS ","BELGIUM ","BOSNIA & HERZEGOVINA ","BULGARIA ","CANADA ","CAYMAN ISLAND ","CANARY ISLAND ","CROATIA ","CYPRUS ","CZECH REPUBLIC ","DENMARK ","ESTONIA ","FAROE ISLAND ","FINLAND ","FRANCE ","GEORGIA ","GERMANY","GIBRALTOR ","GREECE ","GREENLAND ","HONGKONG ","HUNGARY ","ICELAND ","INDIA","INDONESIA ","IRELAND","ITALY 39","LATVIA 371","LIECHTENSTEIN ","LITHVANIA","LUXUMBURG ","MACEDONIA ","MADEIRA ISLAND ","MALAYSIA","MALTA ","MOLDOVA ","MONACO ","NETHERLANDS","NORWAY ","POLAND ","PORTUGAL ","ROMANIA ","RUSSIAN FEDERATION","SAN MARINO ","SINGAPORE ","SLOVAK REPUBLIC","SLOVENIA ","SPAIN ","SWEDEN ","SWITZERLAND","THAILAND ","TURKEY ","UKRAINE ","VATICAN CITY","YUGOSLAVIA "};
		
		final int[] country_code={355, 376, 374, 1907, 1264, 1268, 43, 61, 351, 1242, 1246, 1441, 375, 32, 387, 359, 1,
				1345, 34, 385, 357, 420, 45, 372, 298, 358, 33, 995, 49, 350, 30, 299, 852, 36, 354, 91,
				62, 353, 39, 371, 423, 370, 352, 389, 351, 60, 356, 373, 377, 31, 47, 48, 351, 40, 7,
				378, 65, 421, 386, 34, 46, 41, 66, 90, 380, 39, 381};
      
		countryET.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			
				
				final AlertDialog.Builder ab=new AlertDialog.Builder(Registration.this);
	            ab.setTitle("Select Country");
	            // Opens with index 0 checked; a pick writes both fields and dismisses the dialog,
	            // so each pick overwrites the previous one.
	            ab.setSingleChoiceItems(country_name, 0,new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton) {
	                        System.out.println("SSS"+country_name[whichButton]);
	                        // The leading space (and trailing spaces inside some names) are
	                        // removed by trim() when the request is built.
	                        Registration.this.countryET.setText(" "+country_name[whichButton]);
	                        code_et.setText("+"+country_code[whichButton]);
	                        dialog.dismiss();
	                       
	    					
	                    }
			
	                });   
	             ab.create();
	             ab.show();
	            
	            }
	        });
		// Runs once at creation, before any pick, so the code field starts with this default.
		if(countryET.getText().toString().equals("")){
			  code_et.setText("+91");
		}
		    
		
		List<String> list = new ArrayList<String>();
		list.add("Wholesaler");
		list.add("Mini Wholesaler");
		list.add("Retailor");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);

		// Drop down layout style - list view with radio button
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(dataAdapter);
		
		// Only the spinner's first item at creation; the request uses type, which is read again
		// when Submit is clicked.
		selected_type=sp.getSelectedItem().toString();
		System.out.println("TYPE "+selected_type);	

		// check if GPS enabled
		if (gps.canGetLocation()) {

			
			 lattitude = gps.getLatitude();
			 longitude = gps.getLongitude();

			Geocoder geocoder = new Geocoder(getApplicationContext(),
					Locale.getDefault());

			try {

				List<Address> listAddresses = geocoder.getFromLocation(
						lattitude, longitude, 1);

				if (null != listAddresses && listAddresses.size() > 0) { 
					// Takes address line index 1 (the second line) of the single best match, not
					// the first line.
					_Location = listAddresses.get(0).getAddressLine(1);

				}

			} catch (IOException e) {

				e.printStackTrace();
			}
		}

		else {

			gps.showSettingsAlert();
		}

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Captured into fields so that the background task and loginHandler see the values
				// as they were at this click.
				name = nameET.getText().toString();
				email = emailET.getText().toString();
				mobile = mobileNoET.getText().toString();
				city = cityET.getText().toString();

				wechat = wechatET.getText().toString();
				whatsapp = whatsappET.getText().toString();
				type = sp.getSelectedItem().toString();
				

				// Checked in order: network, then both contact fields blank, then email format;
				// only when all pass is a request started.
				if (!RestJsonClient.isNetworkAvailable1(Registration.this)) {
					Toast.makeText(getBaseContext(),
							"No internet Connection", Toast.LENGTH_LONG).show();
				}else if (mobile.trim().equals("") && email.trim().equals("")) {
					Toast.makeText(getBaseContext(), "Please Enter Complete Information ",
							Toast.LENGTH_LONG).show();
					success = false;
				}  else if (isEmailValid(email) == false) {
					Toast.makeText(getBaseContext(), "Email entered is invalid",
							Toast.LENGTH_LONG).show();
				} else {
					success = true;
					System.out.println("A\t"+selected_type);
					new RegistrationAsync().execute();
				}
				
			}
		});

		facebook_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				System.out.println("SIBA");

				loginToFacebook();

			}
		});
		
		registrationLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftKeyboard(Registration.this);
			}
		});
		
		
	}

	public static boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	@SuppressWarnings("deprecation")
	public void loginToFacebook() {

		mPrefs = getPreferences(MODE_PRIVATE);
		
		String access_token = mPrefs.getString("access_token", null);

		long expires = mPrefs.getLong("access_expires", 0);

		Log.i("!!!!!!!!!!!!!!!\t","Access Token present: "+(access_token != null));

		// A stored token triggers a profile fetch at once, before the stored expiry is applied
		// below.
		if (access_token != null) {
			Log.i("adasd", "--------------");
			facebook.setAccessToken(access_token);
			
			getProfileInformation();

			Log.d("FB Sessions", "" + facebook.isSessionValid());
		}
		if (expires != 0) {
			facebook.setAccessExpires(expires);
		}
		// With no valid session, the login dialog asks for the "email" and "publish_stream"
		// permissions; only onComplete acts, while cancel and errors leave the screen as it is.
		if (!facebook.isSessionValid()) {
			System.out.println("he value of sesion valid");
		
			 
			facebook.authorize(Registration.this,
					new String[] { "email","publish_stream"},
					new Facebook.DialogListener() {
						@Override
						public void onCancel() {
						}

						@Override
						public void onComplete(Bundle values) {
							
							System.out.println("hii fff");

							// Saves the new token and expiry so the next loginToFacebook call can
							// restore them without the dialog.
							SharedPreferences.Editor editor = mPrefs.edit();
							editor.putString("access_token",
									facebook.getAccessToken());
							editor.putLong("access_expires",
									facebook.getAccessExpires());
							editor.commit();

							getProfileInformation();

						}

						@Override
						public void onError(DialogError error) {
						}

						@Override
						public void onFacebookError(FacebookError fberror) {
						}

					});

		}else{
			// Reached when the restored token is still valid; the profile fetch started above
			// keeps running in the background while MainPage opens.
			System.out.println("INSIDE SLE");
			Intent intent = new Intent(Registration.this, MainPage.class);
			startActivity(intent);
			finish();
		}

	}

	/**
	 * Hides the keyboard using the window token of the view that currently has focus; it is called
	 * when the background layout is tapped.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity
				.getCurrentFocus().getWindowToken(), 0);
	}
	
	public void getProfileInformation() {

		Log.i("INSIDE GET PROFILE INFO", "get profile info");
		// Requests the Graph "me" object; only onComplete acts, and the four error callbacks do
		// nothing.
		mAsyncRunner.request("me", new AsyncFacebookRunner.RequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException e,
					Object state) {
			}

			@Override
			public void onIOException(IOException e, Object state) {
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e,
					Object state) {
			}

			@Override
			public void onFacebookError(FacebookError e, Object state) {
			}

			@Override
			public void onComplete(String response, Object state) {
				Log.d("Profile", response);
				System.out.println("AAAAAAAAAAAAAA"+response);
				try {
					// A missing "id", "name" or "email" throws into the outer catch, so no
					// registration is sent and no screen change happens.
					JSONObject profile = new JSONObject(response);

					// getting id of the user
					fb_id = profile.getString("id");

					// getting name of the user
					fb_name = profile.getString("name");
					
					// getting email of the user
					fb_email = profile.getString("email");

					// Location is optional: a missing "location" object or name is caught here and
					// becomes a single space.
					try {
						// getting location of the user
						System.out.println("I( AM HERE ");
						JSONObject loc = profile.getJSONObject("location");
					    fb_location = loc.getString("name");
					} catch (JSONException e) {
						System.out.println("I( AM HERE 12");
						fb_location = " ";
					}
					
					
					  // These statics overwrite the key constants with profile values; the
					  // preference writes below use string literals, so the stored keys are
					  // unaffected.
					  NAME = fb_name;
                      EMAIL_ID = fb_email;
                      MOB = " ";
                      CITY = fb_location;
                      WECHAT = " ";
                      WHATSAPP = " ";
                      TYPE="Wholesaler";
                      success = true;
                      System.out.println("A\t"+selected_type); 
                    // Started before this activity opens MainPage and finishes, so the preferences
                    // are written later, when BackTask's onPostExecute runs.
                    new BackTask().execute();
                    
                    Intent intent=new Intent(Registration.this, MainPage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			startActivity(intent);
	    			finish();

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Sends the Facebook profile with fixed placeholders for mobile, WeChat and WhatsApp and the
	 * type "Wholesaler", then stores the same values on success.
	 */
	class BackTask extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			System.out.println("Inside FACEBOOK REGISTER CHECK");
		}

		@Override
		protected JSONObject doInBackground(Void... params) {

			if (success) {

				JSONObject jsonObject = new JSONObject();

				// Any exception in this block leaves response null, never a previous call's result.
				try {

					jsonObject.put("name", fb_name);
					jsonObject.put("email", fb_email);
					jsonObject.put("mobileno", " ");
					jsonObject.put("city", fb_location);
					// org.json's put removes the key when the value is null, so with no geocoded
					// location the "location" field is left out of the request.
					jsonObject.put("location", _Location);
					jsonObject.put("wechat", " ");
					jsonObject.put("whatsapp", " ");
					jsonObject.put("type", "Wholesaler");

					
						String URL_Reg = getResources().getString(
								R.string.Itrust_registration);

						// The one-argument encode uses the platform default charset; {"name":"A"}
						// becomes %7B%22name%22%3A%22A%22%7D before it is appended to the base
						// URL.
						String EncodeBody = URLEncoder
								.encode(jsonObject.toString());

						String url = URL_Reg + EncodeBody;

						Log.i("LOGIN url", "=================== " + url);

						response = RestJsonClient.connect(url);

						Log.i("response ", "############# " + response);

						System.out.println("Response is " + response);
						Log.i("LOGIN", "LOGIN URL IS " + url);
					

				} catch (Exception e) {
					response = null;
				}
			}

			return response;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {

			System.out.println("ABCD123 "+jsonObject);
			
			// A failed request (no reply) or a reply without "response" counts as failure.
			responseStatus = "failure";
			try {
				if (jsonObject != null)
					responseStatus = jsonObject.getString("response");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			Log.i("@@@@@@@@@@@@", "========= " + USER_ID);

			// Any "response" value other than "failure", such as "success", is treated as
			// accepted.
			if (responseStatus.equals("failure")) {
				Log.i("TAG", "====================== in side if");

				Message msg = new Message();
				msg.what = FAILURE;
				loginHandler.sendMessage(msg);

			} else {

				System.out.println("ABCD333 "+jsonObject);

				try {
					// If "userid" is missing, the JSONException is only printed, so nothing is
					// stored and no screen change happens.
					USER_ID = jsonObject.getString("userid");

					// Same profile keys that loginHandler writes for the form path, plus the
					// initialized flag set to true.
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(Registration.this);
					boolean initialized = prefs.getBoolean(
							KEY_APP_IS_INITIALIZED, false);

					SharedPreferences.Editor editor = prefs.edit();

					editor.putBoolean(KEY_APP_IS_INITIALIZED, true);
					editor.putString("USER_ID", USER_ID);
					editor.putString("NAME", fb_name);
					editor.putString("EMAIL_ID", fb_email);
					editor.putString("MOB", " ");
					editor.putString("CITY", fb_location);
					editor.putString("LOCATION", _Location);
					editor.putString("WHATSAPP", " ");
					editor.putString("WECHAT", " ");
					editor.putString("TYPE", "Wholesaler");

					System.out.println("!!!" + USER_ID);

					editor.commit();

					Intent intent=new Intent(Registration.this, MainPage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Sends the form values, including the trimmed country name and code, and hands the outcome to
	 * loginHandler instead of storing it here.
	 */
	class RegistrationAsync extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Non-cancelable, so the form stays blocked until onPostExecute dismisses the dialog.
			pDialog = new ProgressDialog(Registration.this);
			pDialog.setMessage("Please  wait.....");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params) {

			if (success) {

				JSONObject jsonObject = new JSONObject();

				try {

					jsonObject.put("name", name);
					jsonObject.put("email", email);
					jsonObject.put("mobileno", mobile);
					jsonObject.put("city", city);
					// trim() removes the padding that the country picker adds to names such as "
					// CANADA ".
					jsonObject.put("country_name", countryET.getText().toString().trim());
					jsonObject.put("country_code", code_et.getText().toString().trim());
					jsonObject.put("location", _Location);
					jsonObject.put("wechat", wechat);
					jsonObject.put("whatsapp", whatsapp);
					jsonObject.put("type", type);
					System.out.println(countryET.getText().toString().trim()+" A "+code_et.getText().toString().trim());
					String URL_Reg = getResources().getString(
							R.string.Itrust_registration);

					String EncodeBody = URLEncoder
							.encode(jsonObject.toString());

					String url = URL_Reg + EncodeBody;

					Log.i("LOGIN url", "=================== " + url);

					response = RestJsonClient.connect(url);

					Log.i("response ", "############# " + response);

					System.out.println("Response is " + response);
					Log.i("LOGIN", "LOGIN URL IS " + url);

				} catch (Exception e) {
					response = null;
				}
			}

			return response;
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {

			System.out.println("ABCD123 "+jsonObject);
			
			// Dismissed before the reply is parsed, so every result, including a parse failure,
			// releases the screen.
			pDialog.dismiss();
			responseStatus = "failure";
			try {
				if (jsonObject != null)
					responseStatus = jsonObject.getString("response");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			Log.i("@@@@@@@@@@@@", "========= " + USER_ID);

			if (responseStatus.equals("failure")) {
				Log.i("TAG", "====================== in side if");

				Message msg = new Message();
				msg.what = FAILURE;
				loginHandler.sendMessage(msg);

			} else {

				System.out.println("ABCD333 "+jsonObject);

				try {
					// SUCCESS is sent only after "userid" is read; if the key is missing, neither
					// message is sent.
					USER_ID = jsonObject.getString("userid");

					Message msg = new Message();
					msg.what = SUCCESS;
					loginHandler.sendMessage(msg);
					

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			
		}
	}
	
	
	/**
	 * Built during field initialization on the main thread, so it handles messages there and can
	 * touch views and start activities.
	 */
	public Handler loginHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);

			if (msg.what == SUCCESS) {

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(Registration.this);
				boolean initialized = prefs.getBoolean(
						KEY_APP_IS_INITIALIZED, false);

				SharedPreferences.Editor editor = prefs.edit();

				// The initialized flag marks the app as registered; the profile values come from
				// the fields captured at the Submit click.
				editor.putBoolean(KEY_APP_IS_INITIALIZED, true);
				editor.putString("USER_ID", USER_ID);
				editor.putString("NAME", name);
				editor.putString("EMAIL_ID", email);
				editor.putString("MOB", mobile);
				editor.putString("CITY", city);
				editor.putString("LOCATION", _Location);
				editor.putString("WHATSAPP", whatsapp);
				editor.putString("WECHAT", wechat);
				// TYPE is the type sent to the server, the spinner's choice at submit.
				editor.putString("TYPE", type);

				System.out.println("!!!" + USER_ID);

				editor.commit();
				
				// Shows _Location as it is, which prints "null" when no location was found.
				Toast.makeText(getApplicationContext(),"ur location is " + _Location, Toast.LENGTH_LONG).show();

				Intent intent=new Intent(Registration.this, MainPage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				
			} else if (msg.what == FAILURE) {

				// The Ok button only closes the dialog, leaving the form filled so the user can
				// submit again.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						Registration.this);

				// set title
				alertDialogBuilder.setTitle("Unknown Error");

				alertDialogBuilder
						.setMessage("Register Again").setCancelable(false)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		}
	};
	
}
