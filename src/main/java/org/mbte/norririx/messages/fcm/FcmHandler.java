package org.mbte.norririx.messages.fcm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;
import org.mbte.norririx.api.RestClient;
import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.app.InjectingRef;
import org.mbte.norririx.util.ProfileLauncher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pushes: a token is subscribed on the push server (POST /push/subscribe); a message (its data as
 * JSON or as the text of a Map, "{k=v, ...}") with action "openProfile" opens that profile.
 */
public class FcmHandler {
    public interface OnSubscribePushesListener {
        void onError();

        void onSuccess();
    }

    public static void onTokenReceived(Context context, String token, Object senderId, OnSubscribePushesListener listener) {
        BaseApplication app = InjectingRef.getApplicationInstance(context);
        Handler main = new Handler(Looper.getMainLooper());
        RestClient.EXECUTOR.execute(() -> {
            boolean ok;
            try {
                JSONObject reply = RestClient.post(app, "/push/subscribe", new JSONObject().put("token", token).put("deviceId", app.getDmaDeviceId()));
                if (reply.has("error")) { // the server refused it: {"error": code, "message"}
                    throw new IllegalStateException("refused: " + reply);
                }
                app.getPreferences().putString("DMA_PUSH_TOKEN", token);
                ok = true;
            } catch (Exception e) {
                BaseApplication.e("push subscribe", e);
                ok = false;
            }
            if (listener != null) {
                final boolean success = ok;
                main.post(() -> {
                    if (success) {
                        listener.onSuccess();
                    } else {
                        listener.onError();
                    }
                });
            }
        });
    }

    public static void onNewMessageReceived(Context context, String message) {
        JSONObject data = parse(message);
        BaseApplication.i("push: " + data);
        if ("openProfile".equals(data.optString("action")) && !data.optString("profile").isEmpty()) {
            ProfileLauncher.open(context, data.optString("profile"), true);
        }
    }

    static JSONObject parse(String message) {
        JSONObject data = new JSONObject();
        if (message == null) {
            return data;
        }
        try {
            return new JSONObject(message);
        } catch (Exception notJson) {
            String body = message.trim().replaceAll("^\\{|\\}$", "");
            Matcher m = Pattern.compile("([\\w.-]+)=(.*?)(?=, [\\w.-]+=|$)").matcher(body);
            while (m.find()) {
                try {
                    data.put(m.group(1), m.group(2));
                } catch (Exception ignored) {
                }
            }
            return data;
        }
    }
}
