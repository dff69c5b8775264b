package org.mbte.norririx.plugins.mediacapture;

import org.apache.cordova.CordovaPlugin;

/**
 * The web view's media-capture plugin; its capture tasks map results through the web view.
 */
public class Capture extends CordovaPlugin {
}
