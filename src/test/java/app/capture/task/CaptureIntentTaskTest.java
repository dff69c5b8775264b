/*
 * Runs CaptureIntentTask against a stub web view that records the delivered PluginResult, and
 * checks the file info it reports for capture result intents.
 */
package app.capture.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaResourceApi;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mbte.norririx.plugins.mediacapture.Capture;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CaptureIntentTaskTest {
    /**
     * Written by the worker thread; the join in capture makes the write visible to the test
     * thread.
     */
    private PluginResult delivered;

    /** Runs the task for a capture result intent as the plugin does, off the UI thread; the one file info delivered. */
    private JSONObject capture(Intent intent) throws Exception {
        CordovaResourceApi resourceApi = new CordovaResourceApi(RuntimeEnvironment.getApplication());
        Capture capture = new Capture();
        capture.webView = new CordovaWebView() {
            public CordovaResourceApi getResourceApi() {
                return resourceApi;
            }

            public void sendPluginResult(PluginResult result, String callbackId) {
                delivered = result;
            }
        };
        // Reset before each run, so a run that delivers nothing fails at getStatus instead of
        // reading an earlier result.
        delivered = null;
        Thread worker = new Thread(new CaptureIntentTask(capture, new CallbackContext("cb1", capture.webView), intent));
        worker.start();
        // join blocks until the task has returned, so the result is complete when it is checked.
        worker.join();

        assertEquals(PluginResult.Status.OK, delivered.getStatus());
        JSONArray files = new JSONArray(delivered.getMessage());
        // Every capture must yield exactly one file entry, even one without a name.
        assertEquals(1, files.length());
        return files.getJSONObject(0);
    }

    @Test
    public void captureResultGivesNameAndFullPath() throws Exception {
        JSONObject info = capture(new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/a.jpg"))));
        assertEquals("a.jpg", info.getString("name"));
        // The expected fullPath has the single-slash file:/ form.
        assertEquals("file:/sdcard/DCIM/a.jpg", info.getString("fullPath"));
    }

    @Test
    public void resultWithoutFileStillReachesCallback() throws Exception {
        // A content URI and an intent without data both must still deliver OK, with an entry
        // lacking "name".
        assertFalse(capture(new Intent().setData(Uri.parse("content://media/external/images/1"))).has("name"));
        assertFalse(capture(new Intent()).has("name"));
    }
}
