/*
 * Stand-in for Apache Cordova's CordovaWebView (the Cordova framework is not served here): only the
 * members the app calls.
 */
package org.apache.cordova;

public interface CordovaWebView {
    CordovaResourceApi getResourceApi();

    /** Delivers a plugin's result to the page's callback. */
    void sendPluginResult(PluginResult result, String callbackId);
}
