/*
 * Chooses the configuration URL resource for the build's environment and fills in the device
 * class. The environment is read once in the constructor, and getConfig substitutes it on every
 * call.
 */
package com.renrovo.pocket.data;

import android.content.Context;

import com.renrovo.pocket.R;
import com.renrovo.pocket.interfaces.IConfigHandler;
import com.renrovo.pocket.utils.ScreenUtils;

public class ConfigHandler implements IConfigHandler {

    private Context context;
    private ConfigType configType;

    public ConfigHandler(Context context) {
        this.context = context.getApplicationContext();

        int index = context.getResources().getInteger(R.integer.config_type);
        // The integer is used as the enum ordinal, so reordering ConfigType constants changes
        // which environment a build selects; an index out of range throws here.
        configType = ConfigType.values()[index];
    }

    @Override
    public String getConfig() {
        String result = "";

        switch (configType) {
            case Production:
                result = replaceDevice(context.getResources().getString(R.string.config_url_production));
                break;
            case Staging:
                result = replaceDevice(context.getResources().getString(R.string.config_url_staging));
                break;
            case Development:
                result = replaceDevice(context.getResources().getString(R.string.config_url_development));
                break;
        }

        return result;
    }

    private String replaceDevice(String config) {
        String device = "smartphone";
        if (ScreenUtils.isTablet(this.context))
            device = "tablet";
        // Every literal {device} token is replaced; a URL without it is returned unchanged.
        return config.replace("{device}", device);
    }

}
