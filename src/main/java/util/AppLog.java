/*
 * One shared logger that prefixes messages with "App: " and hands the FCM token to FcmHandler for
 * subscription.
 */
package util;

import android.content.Context;

import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.messages.fcm.FcmHandler;

/** The app's log, and the push token's subscription through FcmHandler. */
public class AppLog {
    public static final AppLog logger = new AppLog();

    public void d(String msg) {
        BaseApplication.i("App: " + msg);
    }

    /** Subscribes the token; done runs when the server has answered, whatever the answer. */
    public void updateToken(Context context, String token, Runnable done) {
        // Both outcomes log and then run done, so the caller continues whether or not the
        // subscription worked; done must not be null.
        FcmHandler.onTokenReceived(context, token, null, new FcmHandler.OnSubscribePushesListener() {
            @Override
            public void onError() {
                d("token subscribe failed");
                done.run();
            }

            @Override
            public void onSuccess() {
                d("token subscribed");
                done.run();
            }
        });
    }
}
