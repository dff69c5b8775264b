/*
 * Base class for the actions run when a call is intercepted. A caller fills in the call id,
 * timestamp, incoming number and interceptor through the setters, then calls execute with the
 * application. Subclasses build JSON commands with makeProp and makeNamedValue, and buildCallProps
 * packs the shared call fields into one array of props. The openAfterFinish flag sets the phase an
 * action belongs to: SpamBlockList.processActions runs it only when the flag equals its onFinish
 * argument.
 */
package app.block.action;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mbte.norririx.app.BaseApplication;

import app.call.Interceptor;

public abstract class BlockAction {
    public String callId;
    public Interceptor callService;
    public String incomingNumber;

    /**
     * Defaults to false, so an action belongs to the call-start phase unless a factory sets it
     * from executeOnCallFinish.
     */
    public boolean openAfterFinish = false;
    public long timestamp;


    public String getCallId() {
        return callId;
    }

    /**
     * Returns three props of type 0, in this order: the call id, the encoded name and the incoming
     * number.
     */
    public JSONArray buildCallProps() throws JSONException {
        JSONArray result = new JSONArray();
        result.put(makeProp(0, "callservice.callId", getCallId()));
        try {
            // For timestamp 1700 the name is //app?ts=1700, stored as Base64 without line wraps.
            String name = "//app?ts=" + getTimestamp();
            result.put(makeProp(0,
                    "callservice.name", Base64.encodeToString(name.getBytes("UTF-8"), Base64.NO_WRAP)));
        }
        catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this fallback name is not expected to be reached.
            result.put(makeProp(0,
                    "callservice.name", "blockphone"));
        }
        result.put(makeProp(0, "callservice.incomingNumber", getIncomingNumber()));
        return result;
    }

    /**
     * Uses key n for the name where makeProp uses k; the intent extras are built in this form.
     */
    public JSONObject makeNamedValue(String type, String name, Object value) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("t", type);
        json.put("n", name);
        json.put("v", value);
        return json;
    }

    public String getIncomingNumber() {
        return incomingNumber;
    }

    public JSONObject makeProp(int type, String name, Object value) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("t", type);
        json.put("k", name);
        json.put("v", value);
        return json;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Interceptor getCallService() {
        return callService;
    }

    public void log(String message) {
        BaseApplication.i("BlockAction: " + message);
    }

    /**
     * Subclasses read the fields in execute, so the setters must be called first.
     */
    public abstract void execute(BaseApplication application);

    public boolean isOpenAfterFinish() {
        return openAfterFinish;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setOpenAfterFinish(boolean openAfterFinish) {
        this.openAfterFinish = openAfterFinish;
    }

    public void setIncomingNumber(String incomingNumber) {
        this.incomingNumber = incomingNumber;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCallService(Interceptor callService) {
        this.callService = callService;
    }
}
