/*
 * Keeps one JSON object as text in the app's preferences; setData replaces the whole stored
 * object.
 */
package org.mbte.norririx.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.mbte.norririx.app.InjectingRef;

/** The app's custom data (setting DMA_CUSTOM_APP_DATA), sent with the user-data update. */
public class CustomAppDataManager {
    private static final String KEY = "DMA_CUSTOM_APP_DATA";

    public static void setData(Context context, JSONObject data) {
        InjectingRef.getApplicationInstance(context).getPreferences().putString(KEY, data.toString());
    }

    public static JSONObject getData(Context context) throws JSONException {
        // With nothing stored, the default "{}" gives an empty object. Stored text that does not
        // parse throws JSONException.
        return new JSONObject(InjectingRef.getApplicationInstance(context).getPreferences().getString(KEY, "{}"));
    }
}
