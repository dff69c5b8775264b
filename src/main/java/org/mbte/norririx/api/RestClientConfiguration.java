/*
 * Gives the API server address. A stored DMA_API_SERVER_URL overrides the built-in default, and
 * the host is taken from whichever address applies.
 */
package org.mbte.norririx.api;

import android.net.Uri;

import org.mbte.norririx.util.preferences.PreferencesHolder;

/** Where the SDK's API server is: setting DMA_API_SERVER_URL, by default the production server. */
public class RestClientConfiguration {
    public static final String API_SERVER_URL_KEY = "DMA_API_SERVER_URL";
    public static final String DEFAULT_API_SERVER_URL = "https://api.service.example";

    public static String getAPIServerUrl(PreferencesHolder preferences) {
        return preferences.getString(API_SERVER_URL_KEY, DEFAULT_API_SERVER_URL);
    }

    public static String getAPIServerHost(PreferencesHolder preferences) {
        String host = Uri.parse(getAPIServerUrl(preferences)).getHost();
        // A URL without a parsable host gives an empty string, never null.
        return host == null ? "" : host;
    }
}
