/*
 * Collects name, email, mobile and message. Submit checks connectivity, non-blank fields and the
 * email pattern, then offers a formatted feedback email through a mail app chooser. BackgroundTask
 * sends the same four fields as URL-encoded JSON through RestJsonClient.connect, reading the
 * fields that Submit sets. On a reply with a "response" key it shows a confirmation and clears the
 * form. Back leads to MenuList.
 */
package com.telnolor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.telnolor.json.RestJsonClient;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FeedBack extends Activity{
	Button btnSubmit;
	ImageView menu;
	JSONObject response;
	ProgressDialog pDialog;
	/**
	 * The activity itself, kept so BackgroundTask can build its ProgressDialog.
	 */
	Context ctx = this;
	EditText editTextName,editTextEmail,editTextMobile,editTextMessage;
	String name,email,mobile,message;
	/**
	 * Set false when a field is blank and true once the chooser is launched; doInBackground only
	 * builds and sends the request while it is true.
	 */
	Boolean success;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		
		btnSubmit = findViewById(R.id.btnSubmit);
		editTextName = findViewById(R.id.editTextName);
		editTextEmail = findViewById(R.id.editTextEmail);
		editTextMobile = findViewById(R.id.editTextMobileNo);
		editTextMessage = findViewById(R.id.editTextMessage);
		

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				name = editTextName.getText().toString();
				email = editTextEmail.getText().toString();
				mobile = editTextMobile.getText().toString();
				message = editTextMessage.getText().toString();
				
				
				// Connectivity is checked before any field check, so with no network the user sees
				// only this dialog, even with empty fields.
				if(!RestJsonClient.isNetworkAvailable1(FeedBack.this)){
					new AlertDialog.Builder(FeedBack.this)
					.setMessage("No Internet Connection")  
					.setPositiveButton("ok", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.dismiss();
						}
					})
					.show();	
					
				}
				else {
					if(editTextName.getText().toString().trim().equals("") || editTextEmail.getText().toString().trim() .equals("")
							|| editTextMobile.getText().toString().trim().equals("") || editTextMessage.getText().toString().trim().equals(""))  {
						success = false;
						Toast.makeText(getBaseContext(), "Please enter full details", Toast.LENGTH_LONG).show();	
						
					}

					else{
						
						if (!isEmailValid(email)) {
							Toast.makeText(getBaseContext(), "Email entered is invalid", Toast.LENGTH_LONG).show();	
						}
						else {
							Intent i = new Intent(Intent.ACTION_SEND);
							i.setType("message/rfc822");
							i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"feedback@shop.example"});
							i.putExtra(Intent.EXTRA_SUBJECT, "FEEDBACK");
							i.putExtra(Intent.EXTRA_TEXT   , "ITRUST FEEDBACK \n=========================\n User ID :"+Registration.USER_ID+" \n Name : "+editTextName.getText().toString().trim()+"\n EMAIL ID : "+editTextEmail.getText().toString().trim()+" \n MOBILE : "+editTextMobile.getText().toString().trim()+"\n MESSAGE : "+editTextMessage.getText().toString().trim());
							// startActivity throws ActivityNotFoundException when no app can take
							// the send intent; the catch turns that into a toast instead of a
							// crash.
							try {
								startActivity(Intent.createChooser(i, "Send mail..."));
							} catch (ActivityNotFoundException ex) {
								Toast.makeText(FeedBack.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
							}

							// success is set after launching the chooser, whether or not the user
							// actually sends the mail.
							success = true;
							System.out.println("hi "+name+email+mobile+message);
						}
					}
				}

			}
		});
	}
	
	class BackgroundTask extends AsyncTask<Void, Void, JSONObject>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ctx);
			pDialog.setMessage("Sending Message!!!");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			// When success is false nothing is sent, and the current value of the response field
			// is returned unchanged.
			if(success){
				
				
				JSONObject jsonObject = new JSONObject();
				try{
					jsonObject.put("name", name);
					jsonObject.put("email", email);
					jsonObject.put("mobile", mobile);
					jsonObject.put("message", message);
					
					String URL_LOGIN = "http://www.news.example/api/insertuserfeedback.php?data=";
					// The JSON text is URL-encoded to fit in the query string, e.g. {"name":"A"}
					// becomes %7B%22name%22%3A%22A%22%7D before it is appended to the base URL.
					String EncodeBody = URLEncoder.encode(jsonObject.toString());
					String url = URL_LOGIN + EncodeBody; 

					System.out.println("FEEDBACK URL IS  "+url);
					Log.i("FEEDBACK URL IS", "=========================== "+url);

					// The reply is kept in the response field, which onPostExecute reads; any
					// exception is swallowed, leaving that field as it was.
					response = RestJsonClient.connect(url);
					System.out.println("URL detail login============="+URL_LOGIN + EncodeBody); 
					System.out.println("Response login============="+response);
				}catch (Exception e) {
				}		
			}
			return response;

		}


		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			pDialog.dismiss();
			
			System.out.println("respins e"+jsonObject.opt("success"));
			System.out.println("respins e"+jsonObject.opt("errors"));
			// A non-null "response" key in the reply counts as success; anything else shows the
			// error toast.
			if (response.opt("response") != null) {
				 System.out.println("hi u here");
				 AlertDialog alertDialog = new AlertDialog.Builder(FeedBack.this).create();
				 alertDialog.setTitle("Message Submitted Successfully");
				 alertDialog.setIcon(R.drawable.warning);
				 alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int which) {
			    	  Intent intent = new Intent(FeedBack.this, FeedBack.class);
						startActivity(intent);
			      }
				   });
				 alertDialog.show();
				    
				    editTextName.setText("");
				    editTextMobile.setText("");
					editTextEmail.setText("");
					editTextMessage.setText("");
			}
			else {
				Toast.makeText(FeedBack.this, "Error in sending message", Toast.LENGTH_LONG).show();
			}

		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(FeedBack.this,MenuList.class);
		startActivity(i);
		finish();
	}


	public static boolean isEmailValid(String email)
	{
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches())
		{
			isValid = true;
		}
		return isValid;
	}
}
