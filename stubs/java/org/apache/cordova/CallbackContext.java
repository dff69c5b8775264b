/*
 * Stand-in for Apache Cordova's CallbackContext (the Cordova framework is not served here): hands a
 * plugin's result to the web view under the page's callback id.
 */
package org.apache.cordova;

public class CallbackContext {
    private final String callbackId;
    private final CordovaWebView webView;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void sendPluginResult(PluginResult pluginResult) {
        // Unlike Cordova, this sends results even after a final one.
        webView.sendPluginResult(pluginResult, callbackId);
    }
}
