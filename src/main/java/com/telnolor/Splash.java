/*
 * Shows the splash layout and, after a fixed delay, picks the next screen. The delayed task reads
 * the default shared preferences and copies the stored profile values into static fields on
 * Registration. It then opens MainPage if the initialized flag is set, or Registration if not, and
 * finishes itself either way. The handler is kept as a field so that onDestroy can drop the
 * pending task.
 */
package com.telnolor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.telnolor.com.MainPage;

	public class Splash extends Activity 
	{
	    /**
	     * Delay in milliseconds, passed straight to postDelayed.
	     */
	    private static int SPLASH_TIME_OUT = 3000;
	    /**
	     * Created when the activity is constructed on the main thread, so the delayed Runnable
	     * also runs on the UI thread and may start activities.
	     */
	    private final Handler handler = new Handler();
	    @Override
	    protected void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.splashscreen);
	        
	        // set the screen to display in 3 seconds then close

	        handler.postDelayed(new Runnable()
	        {

	        	 @Override
	             public void run() 
	        	 {
	        		 
	                  
	                 // making sure app is registered
	                 SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(Splash.this);
	                 // When the flag was never written it defaults to false, so a fresh install
	                 // goes to Registration.
	                 boolean appIsInitialized = settings.getBoolean(Registration.KEY_APP_IS_INITIALIZED, false);
	                 
	                 // A missing key yields a single space rather than null, so later string use
	                 // of these static fields, such as MainPage's server call with USER_ID, gets a
	                 // non-null value.
	                 Registration.USER_ID = settings.getString("USER_ID", " ");
	                 Registration.NAME = settings.getString("NAME", " ");
	                 Registration.EMAIL_ID = settings.getString("EMAIL_ID", " ");
	                 Registration.MOB = settings.getString("MOB", " ");
	     			 Registration.CITY = settings.getString("CITY", " ");
	     			 Registration.LOCATION = settings.getString("LOCATION", " ");
	     			 Registration.WHATSAPP = settings.getString("WHATSAPP", " ");
	     			 Registration.WECHAT = settings.getString("WECHAT", " ");
	     			 Registration.TYPE = settings.getString("TYPE", " ");
	                 
	                 System.out.println("VALUES ARE "+Registration.USER_ID);
	                 
	                 Log.i("APPS INITIALIZED IS","================== "+appIsInitialized);
	                 System.out.println("APP USER ID "+Registration.USER_ID);
	                 	   
	                // Both branches call finish(), so the splash leaves the back stack and Back
	                // from the next screen does not return here.
	                if (appIsInitialized) 
	                {
	                    Intent intent = new Intent(Splash.this, MainPage.class);
	                    startActivity(intent);
	                    finish();
	                }
	                else
	                {
	                	Intent intent = new Intent(Splash.this, Registration.class);
	                    startActivity(intent);
	                    finish();
	                }
	            
	        	 }

	        }, SPLASH_TIME_OUT);
	    }

	    // Leaving the splash before its time (Back) drops the pending start of the next screen.
	    @Override
	    protected void onDestroy()
	    {
	        // A null token matches every queued callback and message on this handler, including
	        // the delayed Runnable posted in onCreate.
	        handler.removeCallbacksAndMessages(null);
	        super.onDestroy();
	    }
	        
}
