/*
 * Runs an item by starting an Android activity from an intent that subclasses build. Items without
 * the isPremium tag go through a chooser titled by title, while tagged items get the item and
 * context as extras and start directly. A missing activity becomes a warning, and the method
 * reports true either way.
 */
package com.renrovo.tdmf.executors;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.interfaces.IWarningService;

public abstract class IntentExecutorBase extends ItemExecutorBase {
	private String title;
	private String notFoundMessage;
	private IWarningService warningService;
    private Context androidContext;

	public IntentExecutorBase(Context ctxAndroid, String title, String notFoundMessage, IWarningService warningService)
	{
        androidContext = ctxAndroid;
		this.title = title;
		this.notFoundMessage = notFoundMessage;
		this.warningService = warningService;
	}
	
	@Override
	protected boolean internalExecute(Item item, String context) {

		// The intent is built before the try, so exceptions thrown by buildIntent are not turned
		// into warnings.
		Intent thisIntent = buildIntent(item, androidContext);

        try {

            if(!item.hasTag("isPremium")){
                androidContext.startActivity(Intent.createChooser(thisIntent, title));
            }
            else{
                thisIntent.putExtra("item",item);
                thisIntent.putExtra("context",context);

                androidContext.startActivity(thisIntent);
            }
        }
        catch (ActivityNotFoundException ex) {
            warningService.warn(title, notFoundMessage);
        }

        return true;
    }

    protected abstract Intent buildIntent(Item item, Context ctxAndroid);
}
