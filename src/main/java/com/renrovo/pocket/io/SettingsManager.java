/*
 * Resource reads and preference reads share no state: ids go through Resources, keys through
 * SharedPreferences, which setValue writes.
 */
package com.renrovo.pocket.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.renrovo.pocket.interfaces.ISettingsManager;

/**
 * Reads configuration resources by their type and keeps settings in the app's default
 * SharedPreferences, so every instance sees the same values.
 */
public class SettingsManager implements ISettingsManager {

    private final Resources resources;
    private final SharedPreferences preferences;

    public SettingsManager(Context context) {
        this.resources = context.getResources();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getValue(int resId) {
        // Any type other than "bool" or "integer" is read with getString.
        String type = resources.getResourceTypeName(resId);
        if (type.equals("bool"))
            return (T) Boolean.valueOf(resources.getBoolean(resId));
        if (type.equals("integer"))
            return (T) Integer.valueOf(resources.getInteger(resId));
        return (T) resources.getString(resId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getValue(String key, T defaultValue) {
        Object value = preferences.getAll().get(key);
        // The cast is unchecked, so a stored Integer read with a String default only fails where
        // the caller uses the result.
        return value == null ? defaultValue : (T) value;
    }

    @Override
    public void setValue(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Anything that is neither Boolean nor Integer, a Long or null included, is stored as its
        // String.valueOf text; null becomes "null".
        if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else
            editor.putString(key, String.valueOf(value));
        // apply writes to disk in the background, but the in-memory value is visible to getValue
        // at once.
        editor.apply();
    }
}
