/*
 * Builds a view intent from an item's AppParameters extension for the IntentExecutorBase, and lets
 * the base class run only for items with the hasAppParameters behavior.
 */
package com.renrovo.pocket.executors;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renrovo.pocket.extensions.AppParameters;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.executors.IntentExecutorBase;
import com.renrovo.tdmf.interfaces.IWarningService;
import com.google.gson.Gson;

public class AppParametersExecutor extends IntentExecutorBase {

    public AppParametersExecutor(Context context, String message, String messageUnhandledRequest, IWarningService warningService) {
		super(context, message, messageUnhandledRequest, warningService);
	}

	@Override
	protected Intent buildIntent(Item item, Context context) {
		@SuppressWarnings("unused")
		Gson gson = new Gson();
		Intent intent = new Intent();
		AppParameters appParameters = (AppParameters) item.getExtension("AppParameters");
		// A non-empty Url wins over ID; if both are null or empty, or the extension is absent, the
		// intent is returned with no action and no data.
		if(appParameters != null){
			if (appParameters.getUrl() != null && !appParameters.getUrl().equalsIgnoreCase("")){
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(appParameters.getUrl()));
			}
			else if (appParameters.getID() != null && !appParameters.getID().equalsIgnoreCase("")){
				intent.setAction(Intent.ACTION_VIEW);
				// The ID is appended as is to the Play Store details link.
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appParameters.getID()));
			}
		}
		return intent;
	}
	
	@Override
	protected boolean internalExecute(Item item, String context) {
		// Items without this behavior return false without reaching the base class.
		if(item.hasBehavior("hasAppParameters"))
			return super.internalExecute(item, context);
		else
			return false; 
	}
}
