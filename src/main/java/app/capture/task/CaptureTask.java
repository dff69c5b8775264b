/*
 * Base for capture tasks run as Runnables, each holding the Capture and the CallbackContext it
 * answers on. Subclasses build JSON objects with a name and a fullPath from a URI or a File, then
 * pass a PluginResult to sendResult, which forwards it to the callback.
 */
package app.capture.task;

import android.net.Uri;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;
import org.mbte.norririx.plugins.mediacapture.Capture;

public abstract class CaptureTask implements Runnable {
    public final CallbackContext callbackContext;
    public final Capture capture;
    
    public CaptureTask(final Capture capture, final CallbackContext callbackContext) {
        this.capture = capture;
        this.callbackContext = callbackContext;
    }

    public final JSONObject uriToFileInfo(Uri uri) {
        // The URI is resolved to a local File through the resource API of the capture's web view.
        final File file = uri == null ? null : capture.webView.getResourceApi().mapUriToFile(uri);
        
        JSONObject fileInfo = new JSONObject();
        
        // With no URI, or one that maps to no file, or on a JSONException (only logged), the
        // object is still returned, without these fields.
        if (file != null) try {
            fileInfo.put("name", file.getName());
            fileInfo.put("fullPath", file.toURI().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileInfo;
    }

    /**
     * Unlike uriToFileInfo, this has no null check, so a null file throws a NullPointerException
     * at getName.
     */
    public final JSONObject fileToFileInfo(File file) {
        JSONObject fileInfo = new JSONObject();
        try {
            fileInfo.put("name", file.getName());
            fileInfo.put("fullPath", file.toURI().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileInfo;
    }
    
    public final Capture getCapture() {
        return capture;
    }
    
    /**
     * Only this method is not final, so subclasses can change how results are delivered.
     */
    public void sendResult(final PluginResult result) {
        callbackContext.sendPluginResult(result);
    }
}
