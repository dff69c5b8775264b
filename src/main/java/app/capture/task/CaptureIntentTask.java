/*
 * Takes the data URI from a result intent, converts it to a file-info object and sends it as the
 * single element of a JSON array in an OK plugin result.
 */
package app.capture.task;

import android.content.Intent;
import android.net.Uri;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.mbte.norririx.plugins.mediacapture.Capture;

/**
 * Task that reports the file behind the data URI of a capture result intent.
 */
public class CaptureIntentTask extends CaptureTask {
    public final Intent intent;
    
    public CaptureIntentTask(Capture capture, CallbackContext callbackContext, Intent intent) {
        super(capture, callbackContext);
        this.intent = intent;
    }

    @Override
    public void run() {
        // A null data URI is passed on, and the array then holds an empty object.
        final Uri uri = intent.getData();

        JSONArray result = new JSONArray();
        
        result.put(uriToFileInfo(uri));
        sendResult(new PluginResult(PluginResult.Status.OK, result));
    }
}
