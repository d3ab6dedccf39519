/*
 * Runs the login flow before a protected item opens. It reads the item and its context from the
 * intent extras, then starts the login screen for a result. A successful login with error code 0
 * stores a boolean flag in shared preferences, runs the saved item through the item executor, and
 * closes. A cancelled login closes without running the item.
 */
package com.renrovo.pocket.interactive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cl.tvn.copaamerica.auth.model.LoginResponse;
import cl.tvn.copaamerica.auth.ui.LoginActivity;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.interfaces.ITDMFItemExecutor;

public class AuthActivity extends Activity {

	/**
	 * Request code that matches the login result in onActivityResult to the request made here.
	 */
	private static final int ATTEMPT_LOGIN_REQUEST = 1;

	private static final String TOKEN_PREFERENCE = "tokenpreference";
	private static final String TOKEN_VALUE = "tokenvalue";

	private Item divaVideoItem;
	private String divaItemContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		Bundle extras = getIntent().getExtras();
		if(extras != null){
			divaVideoItem = (Item)extras.getSerializable("item");
			// The context defaults to "Home" only when the key is missing; with no extras at all,
			// both the item and the context stay null.
			divaItemContext = extras.getString("context", "Home");
		}

		Intent loginIntent = new Intent(this, LoginActivity.class);
		// Login starts every time the activity is created, including when it is recreated.
		startActivityForResult(loginIntent, ATTEMPT_LOGIN_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == ATTEMPT_LOGIN_REQUEST) {
			if(resultCode == Activity.RESULT_OK && data != null) {
				LoginResponse loginResponse = (LoginResponse) data.getSerializableExtra("cl.tvn.copaamerica.auth.extra.return.loginresponse");

				// Only error code 0 counts as success; an OK result with another code leaves this
				// activity open without running the item.
				if(loginResponse.codError == 0){
					SharedPreferences sharedPreferences = getSharedPreferences(TOKEN_PREFERENCE, Context.MODE_MULTI_PROCESS);
					// MODE_MULTI_PROCESS lets other processes read the flag, and commit writes it
					// synchronously before the item runs.
					sharedPreferences.edit().putBoolean(TOKEN_VALUE, true).commit();
					startDivaAfterAuthentication();
					finish();
				}
			}
			else if(resultCode == Activity.RESULT_CANCELED){
				// A cancelled login just closes this activity; result codes other than OK or
				// cancelled do nothing.
				finish();
			}
		}
	}

	private void startDivaAfterAuthentication(){
		ITDMFItemExecutor itemExecutor = App.getInstance().getService(ITDMFItemExecutor.class);
		// If no executor is registered, the item is not run, but the activity still finishes.
		if(itemExecutor != null ){
			itemExecutor.execute(divaVideoItem, divaItemContext);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
