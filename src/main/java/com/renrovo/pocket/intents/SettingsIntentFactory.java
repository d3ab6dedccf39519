/*
 * Factory for the settings activity whose intent action is read from the settings_intent string
 * resource through the running App.
 */
package com.renrovo.pocket.intents;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.intents.abstracts.SettingsActivityAbstractFactory;

public class SettingsIntentFactory extends SettingsActivityAbstractFactory{

	@Override
	protected String getIntentAction() {
		return App.getInstance().getString(R.string.settings_intent);
	}

}
