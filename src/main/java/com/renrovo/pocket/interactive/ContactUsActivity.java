/*
 * Starts a contact action with no screen of its own. It builds an Item tagged with the isContactUs
 * behavior, takes its Url and subtitle from stored settings, passes it to the item executor, and
 * finishes at once.
 */
package com.renrovo.pocket.interactive;

import android.app.Activity;
import android.os.Bundle;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.interfaces.IServiceLocator;
import com.renrovo.pocket.interfaces.ISettingsManager;
import com.renrovo.tdmf.Item;
import com.renrovo.tdmf.interfaces.ITDMFItemExecutor;

public class ContactUsActivity extends Activity{

	private IServiceLocator serviceLocator = App.getInstance();
	private ISettingsManager settingsManager = serviceLocator.getService(ISettingsManager.class);
	private ITDMFItemExecutor itemExecutor = serviceLocator.getService(ITDMFItemExecutor.class);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String email = settingsManager.getValue(R.string.settings_contact_us_title);
		String subject = settingsManager.getValue(R.string.settings_contact_us_subject);
		Item item = new Item();
		// The behavior and the execution context are both "isContactUs", so the executor can send
		// the item to its contact handling.
		item.Behaviors = new String[]{"isContactUs"};
		item.Subtitle = subject;
		item.Url = email;
		itemExecutor.execute(item, "isContactUs");
		// It finishes right after handing off, so returning leads back to the previous screen and
		// not to an empty activity.
		finish();
	}
	
}
