package org.mbte.norririx.phone;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;
import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.app.Notifier;

/**
 * Facts about the device's phone, and the SDK's command interpreter. A command may hold "set_props" ([{t, k, v}] stored as settings:
 * t 0 text, 1 boolean, 2 int, 3 long) and "run_intent" ({it: Activity|Notification|Service, a
 * action, p package, cl class, c category, f flags, extras [{t: string|boolean|int|bundle, n, v}],
 * n_title/n_text/n_id/n_type for a notification, a_action: a command run after it}).
 */
public class PhoneUtils {
    private final BaseApplication application;

    public PhoneUtils(BaseApplication application) {
        this.application = application;
    }

    /** The SIM's country as an upper-case ISO code ("IL"), empty without a SIM. */
    public String getSimCountryIsoCode() {
        TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        return iso == null ? "" : iso.toUpperCase(Locale.US);
    }

    public void runCommand(JSONObject cmd) {
        JSONArray props = cmd.optJSONArray("set_props");
        for (int i = 0; props != null && i < props.length(); i++) {
            JSONObject p = props.optJSONObject(i);
            String key = p.optString("k");
            switch (p.optInt("t")) {
                case 1: application.getPreferences().putBoolean(key, p.optBoolean("v")); break;
                case 2: application.getPreferences().getNative().edit().putInt(key, p.optInt("v")).apply(); break;
                case 3: application.getPreferences().putLong(key, p.optLong("v")); break;
                default: application.getPreferences().putString(key, p.optString("v"));
            }
        }
        JSONObject run = cmd.optJSONObject("run_intent");
        if (run != null) {
            runIntent(run);
            if (run.optJSONObject("a_action") != null) {
                runCommand(run.optJSONObject("a_action"));
            }
        }
    }

    private void runIntent(JSONObject run) {
        Intent intent = new Intent();
        if (run.has("a")) intent.setAction(run.optString("a"));
        if (run.has("c")) intent.addCategory(run.optString("c"));
        if (run.has("cl")) intent.setComponent(new ComponentName(run.optString("p", application.getPackageName()), run.optString("cl")));
        else if (run.has("p")) intent.setPackage(run.optString("p"));
        intent.addFlags(run.optInt("f", 0));
        intent.putExtras(extras(run.optJSONArray("extras")));
        String type = run.optString("it", "Activity");
        try {
            if ("Service".equals(type)) {
                application.startService(intent);
            } else if ("Notification".equals(type)) {
                new Notifier(application).showNotification(intent, run);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
        } catch (Exception e) {
            BaseApplication.e("run_intent " + type, e);
        }
    }

    private static Bundle extras(JSONArray list) {
        Bundle bundle = new Bundle();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject e = list.optJSONObject(i);
            String name = e.optString("n");
            switch (e.optString("t")) {
                case "boolean": bundle.putBoolean(name, e.optBoolean("v")); break;
                case "int": bundle.putInt(name, e.optInt("v")); break;
                case "bundle":
                    Object v = e.opt("v");
                    bundle.putBundle(name, v instanceof Bundle ? (Bundle) v : new Bundle());
                    break;
                default: bundle.putString(name, e.optString("v"));
            }
        }
        return bundle;
    }
}
