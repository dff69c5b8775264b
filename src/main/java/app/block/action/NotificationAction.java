/*
 * Action that asks PhoneUtils to post a notification whose intent targets LoadProfileActivity,
 * with the profile and the call details as extras. execute builds a run_intent JSON that describes
 * the intent and its typed extras. When vibro is set, it attaches a vibration service intent under
 * a_action. It then adds the call props from buildCallProps and passes the whole command to
 * PhoneUtils.runCommand. The factory reads title, text, profile, vibro, executeOnCallFinish and
 * mId from the action JSON.
 */
package app.block.action;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.app.InjectingRef;
import org.mbte.norririx.phone.PhoneUtils;

public class NotificationAction extends BlockAction {
    public String title;
    public String text;
    public String profile;
    /**
     * Boxed Boolean, but the constructor fills it from a primitive boolean, so it starts non-null.
     */
    public Boolean vibro;
    /**
     * Defaults to 1, but the factory always overwrites it: with mId, or with -1 when mId is
     * absent.
     */
    public int notificationId = 1;

    public NotificationAction(String title, String text, String profile, boolean vibro) {
        this.profile = profile;
        this.title = title;
        this.text = text;
        this.vibro = vibro;
    }

    /**
     * Builds one JSON command for PhoneUtils.runCommand, with call props under "set_props" and a
     * notification intent under "run_intent". Only JSONException is caught, so a null call service
     * throws NullPointerException to the caller.
     */
    @Override
    public void execute(BaseApplication application) {
        try {
            PhoneUtils pu = InjectingRef.getManager(application).get(PhoneUtils.class);
            JSONObject command = new JSONObject();
            JSONObject run_intent = new JSONObject();
            run_intent.put("it", "Notification");
            run_intent.put("p", application.getPackageName());
            run_intent.put("c", "android.intent.category.DEFAULT");
            run_intent.put("f", Intent.FLAG_ACTIVITY_NEW_TASK);
            run_intent.put("cl", "org.mbte.norririx.activities.LoadProfileActivity");
            run_intent.put("n_title", title);
            run_intent.put("n_text", text);
            run_intent.put("n_id", notificationId);
            run_intent.put("n_type", "fsi");

            JSONArray extras = new JSONArray();
            // Each extra is written as a {t, n, v} object that names its type, key and value.
            extras.put(makeNamedValue("string", "profile", profile));
            extras.put(makeNamedValue("string", "source", "blockNotification"));
            extras.put(makeNamedValue("string", "callId", getCallId()));
            // Encodes the same name as buildCallProps, but with StandardCharsets, so no checked
            // encoding exception can arise here.
            extras.put(makeNamedValue("string", "callServiceName",
                    Base64.encodeToString(("//app?ts=" + getTimestamp()).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
            extras.put(makeNamedValue("boolean", "dd", true));
            Bundle bundle = new Bundle();
            bundle.putString("profile", this.profile);
            bundle.putString("incomingNumber", this.getIncomingNumber());
            bundle.putInt("typeOfIntercept", getCallService().getInterceptType());
            // The sharedProps bundle also carries the incoming number and the phase flag, next to
            // the profile and the intercept type.
            bundle.putBoolean("openAfterFinish", this.isOpenAfterFinish());
            extras.put(makeNamedValue("bundle", "sharedProps", bundle));
            run_intent.put("extras", extras);
            // Unboxes vibro. When it is true, the notification gets an a_action that starts
            // ProcessPushDataService with action vibro and an int duration extra of 5.
            if (this.vibro) {
                JSONObject a_action = new JSONObject();
                JSONObject vibrate_intent = new JSONObject();
                vibrate_intent.put("it", "Service");
                vibrate_intent.put("a", "vibro");
                vibrate_intent.put("p", application.getPackageName());                        // target package
                vibrate_intent.put("c", "android.intent.category.DEFAULT");
                vibrate_intent.put("cl", "org.mbte.norririx.services.ProcessPushDataService");

                {
                    JSONArray service_extras = new JSONArray();
                    service_extras.put(makeNamedValue("int", "duration", 5));
                    vibrate_intent.put("extras", service_extras);
                }
                a_action.put("run_intent", vibrate_intent);
                run_intent.put("a_action", a_action);
            }
            // The call props go under set_props in the same command as run_intent, so runCommand
            // receives both in one call.
            command.put("set_props", buildCallProps());
            command.put("run_intent", run_intent);
            pu.runCommand(command);
        }
        catch (JSONException e) {
            // A JSON build error is only logged, and no command is sent.
            log("Exception while processing configuration: " + e);
        }
    }

    public void setNotificationId(int id) {
        this.notificationId = id;
    }

    public static class NotificationActionFactory {
        public static NotificationAction create(JSONObject generic) {
            // A missing title, text or profile becomes an empty string, and a missing vibro means
            // no vibration.
            NotificationAction action = new NotificationAction(
                    generic.optString("title",""),
                    generic.optString("text",""),
                    generic.optString("profile",""),
                    generic.optBoolean("vibro", false)
            );
            action.setOpenAfterFinish(generic.optBoolean("executeOnCallFinish", false));
            // A missing mId gives -1, which replaces the field's default of 1.
            action.setNotificationId(generic.optInt("mId", -1));
            return action;
        }
    }
}
