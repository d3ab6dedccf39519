/*
 * Opens AuthActivity for items tagged isPremium when no token flag is stored, and exposes
 * checkToken so other executors read the same stored flag.
 */
package com.renrovo.pocket.executors;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renrovo.pocket.interactive.AuthActivity;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.executors.IntentExecutorBase;
import com.renrovo.tdmf.interfaces.IWarningService;

public class AuthExecutor extends IntentExecutorBase{

	/**
	 * Kept so buildIntent targets AuthActivity with the constructor's context rather than the one
	 * passed to buildIntent.
	 */
	private Context context;
	private static final String TOKEN_PREFERENCE = "tokenpreference";
	private static final String TOKEN_VALUE = "tokenvalue";
	
	public AuthExecutor(Context context, String message, String messageUnhandledRequest, IWarningService warningService) {
		super(context, message, messageUnhandledRequest, warningService);
		this.context = context;
	}

	@Override
	protected boolean internalExecute(Item item, String mediaToken){
		// Every path returns false, even after handing the item to the base class when the flag is
		// absent.
		if(item.hasTag("isPremium")){
			boolean t = checkToken(context);
			if (t)
				return false;
			else
				super.internalExecute(item, mediaToken);
		}
		return false;
	}

	@Override
	protected Intent buildIntent(Item item, Context context) {
		return new Intent(this.context, AuthActivity.class);
	}
	
	public static boolean checkToken(Context c){
			boolean t = false;
			try {
				// MODE_MULTI_PROCESS reloads the file so writes from other processes can show up;
				// any exception leaves the result false.
				SharedPreferences preferences = c.getSharedPreferences(TOKEN_PREFERENCE, Context.MODE_MULTI_PROCESS);
				t=preferences.getBoolean(TOKEN_VALUE, false);
			}catch (Exception e) {
			}
			return t;
	}
}
