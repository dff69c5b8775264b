/*
 * Stand-in for Apache Cordova's CordovaPlugin (the Cordova framework is not served here): a plugin
 * knows the web view it serves.
 */
package org.apache.cordova;

public class CordovaPlugin {
    public CordovaWebView webView;
}
