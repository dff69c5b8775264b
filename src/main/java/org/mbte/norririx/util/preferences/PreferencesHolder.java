/*
 * Wraps one SharedPreferences with typed getters and putters. Every put is a separate apply, so it
 * updates memory at once and writes to disk in the background.
 */
package org.mbte.norririx.util.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings: a Context's default preferences, or the SharedPreferences it is given.
 */
public class PreferencesHolder {
    private final SharedPreferences preferences;

    public PreferencesHolder(Context context) {
        // "<package>_preferences" in private mode is the file PreferenceManager uses for default
        // preferences, so both see the same values.
        this(context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE));
    }

    public PreferencesHolder(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Gives callers the raw preferences for operations not wrapped here, such as remove.
     */
    public SharedPreferences getNative() {
        return preferences;
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        // A key stored with another type makes these getters throw ClassCastException.
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
