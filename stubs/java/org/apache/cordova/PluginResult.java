/*
 * Stand-in for Apache Cordova's PluginResult (the Cordova framework is not served here): a status
 * and the JSON message the page receives.
 */
package org.apache.cordova;

import org.json.JSONArray;

public class PluginResult {
    public enum Status { OK, ERROR }

    private final Status status;
    private final String message;

    public PluginResult(Status status, JSONArray message) {
        this.status = status;
        this.message = message.toString();
    }

    /**
     * Gives the enum here, while Cordova's getStatus gives an int.
     */
    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
