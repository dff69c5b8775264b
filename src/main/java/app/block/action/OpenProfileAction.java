/*
 * Action that asks PhoneUtils to start LoadProfileActivity as a new task. The extras carry the
 * profile, the source blockOpen and the call details. execute builds a run_intent JSON like
 * NotificationAction's, but of type Activity and without the notification fields. It adds the call
 * props under set_props and sends the command with runCommand. The builder reads profile and
 * executeOnCallFinish from the action JSON.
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

public class OpenProfileAction extends BlockAction {
    public String profile;

    public OpenProfileAction(String profile) {
        this.profile = profile;
    }

    @Override
    public void execute(BaseApplication application) {
        try {
            PhoneUtils pu = InjectingRef.getManager(application).get(PhoneUtils.class);
            JSONObject command = new JSONObject();
            JSONObject run_intent = new JSONObject();
            // The type is Activity here, where NotificationAction uses Notification; the package,
            // category, flags and class fields match.
            run_intent.put("it", "Activity");
            run_intent.put("p", application.getPackageName());
            run_intent.put("c", "android.intent.category.DEFAULT");
            // Starting an activity from the application context, which is not an activity,
            // requires FLAG_ACTIVITY_NEW_TASK.
            run_intent.put("f", Intent.FLAG_ACTIVITY_NEW_TASK);
            run_intent.put("cl", "org.mbte.norririx.activities.LoadProfileActivity");

            {
                JSONArray extras = new JSONArray();
                extras.put(makeNamedValue("string","profile", profile));
                extras.put(makeNamedValue("string","source", "blockOpen"));
                extras.put(makeNamedValue("string", "callId", getCallId()));
                extras.put(makeNamedValue("string", "callServiceName",
                        Base64.encodeToString(("//app?ts=" + getTimestamp()).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
                extras.put(makeNamedValue("boolean","dd", true));
                Bundle bundle = new Bundle();
                bundle.putString("profile", this.profile);
                bundle.putString("incomingNumber", this.getIncomingNumber());
                // getInterceptType reads the interceptor, so a missing call service throws
                // NullPointerException, which the JSONException handler does not catch.
                bundle.putInt("typeOfIntercept", getCallService().getInterceptType());
                bundle.putBoolean("openAfterFinish", this.isOpenAfterFinish());
                extras.put(makeNamedValue("bundle", "sharedProps", bundle));
                run_intent.put("extras", extras);
            }

            // run_intent is put before set_props here, the reverse of NotificationAction; org.json
            // objects keep no key order, so the command is the same.
            command.put("run_intent", run_intent);
            command.put("set_props", buildCallProps());
            pu.runCommand(command);
        }
        catch (JSONException e) {
            log("Exception while processing configuration: " + e);
        }
    }

    public static class OpenProfileActionBuilder {
        public String profile;
        public boolean openAfterFinish;

        /**
         * A missing profile becomes an empty string, and a missing executeOnCallFinish leaves the
         * action in the call-start phase.
         */
        public static OpenProfileAction fromJson(JSONObject generic) {
            return new OpenProfileActionBuilder()
                    .setProfile(generic.optString("profile",""))
                    .setOpenAfterFinish(generic.optBoolean("executeOnCallFinish", false))
                    .build();
        }

        /**
         * Copies the builder's current fields into a new action; each call returns a separate
         * instance.
         */
        public OpenProfileAction build() {
            OpenProfileAction action = new OpenProfileAction(profile);
            action.setOpenAfterFinish(openAfterFinish);
            return action;
        }

        public OpenProfileActionBuilder setOpenAfterFinish(boolean openAfterFinish) {
            this.openAfterFinish = openAfterFinish;
            return this;
        }

        public OpenProfileActionBuilder setProfile(String profile) {
            this.profile = profile;
            return this;
        }
    }
}
