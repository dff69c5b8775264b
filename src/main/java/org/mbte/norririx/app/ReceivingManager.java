package org.mbte.norririx.app;

import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import org.mbte.norririx.api.DMAController;
import org.mbte.norririx.phone.PhoneManager;

import app.call.BaseCallReceiver;
import app.call.Interceptor;

/**
 * Hands each call broadcast to the receivers PhoneManager made, with the legacy interceptor
 * (type 1), unless the user opted out of interception; IDLE finishes the call for spam blocking.
 */
public class ReceivingManager {
    private final BaseApplication application;
    private final Interceptor legacy = new Interceptor() {
        @Override
        public boolean endCall() {
            try {
                TelecomManager telecom = (TelecomManager) application.getSystemService(Context.TELECOM_SERVICE);
                return telecom != null && telecom.endCall();
            } catch (Exception e) {
                BaseApplication.e("endCall", e);
                return false;
            }
        }

        @Override
        public int getInterceptType() {
            return 1;
        }

        @Override
        public void onStateChanged(boolean intercepting) {
            BaseApplication.i("legacy interception: " + intercepting);
        }
    };

    public ReceivingManager(BaseApplication application) {
        this.application = application;
    }

    public Interceptor getInterceptor() {
        return legacy;
    }

    public void dispatch(AppReceiver distributor, Intent intent) {
        if (!DMAController.isIntercepting(application)) {
            BaseApplication.i("interception is opted out");
            return;
        }
        for (BaseCallReceiver receiver : InjectingRef.getManager(application).get(PhoneManager.class).getCallReceivers()) {
            receiver.onReceive(this, distributor, intent, legacy);
        }
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            SendIncomingManager.onCallFinished(application);
        }
    }
}
