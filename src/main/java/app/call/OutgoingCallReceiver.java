package app.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import app.defaults.Defaults;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.mbte.norririx.activities.OutgoingCallActivity;
import org.mbte.norririx.app.AppReceiver;
import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.app.ReceivingManager;
import org.mbte.norririx.app.StartActivityWorker;
import org.mbte.norririx.phone.PhoneManager;
import org.mbte.norririx.util.CallRedirectionRoleHelper;
import org.mbte.norririx.util.IntercommunicationHelper;

import profile.ProfilePhone;

public class OutgoingCallReceiver extends BaseCallReceiver {
    /**
     * Static and volatile, so it is shared by all instances and threads. Once NEW_OUTGOING_CALL is
     * seen, the PHONE_STATE OFFHOOK fallback below stops running. Nothing in this class resets it.
     */
    public static volatile boolean handled = false;

    /**
     * EXTRA_STATE of the previous broadcast. OFFHOOK right after RINGING is an answered incoming
     * call, so it is not handled as outgoing.
     */
    public String lastState = null;

    public OutgoingCallReceiver(final PhoneManager phoneManager) {
        super(phoneManager, "OutgoingCallReceiver");
    }

    public OutgoingCallReceiver(final PhoneManager phoneManager, final String tag) {
        super(phoneManager, tag);
    }

    /**
     * Written by selectRolePriority and read by isRoleHeld and isRoleEnabled, so
     * selectRolePriority must run first. With "" isRoleEnabled returns false.
     */
    public String role = "";

    @Override
    public boolean isRoleHeld() {
        return IntercommunicationHelper.isNeighborHasRole(application, role);
    }

    /**
     * CRS priority is checked first and wins when both prefs are true.
     */
    @Override
    public boolean selectRolePriority() {
        boolean isRolePriorityEnabled;

        if (application.getPreferences().getBoolean("DMA_CRS_HAS_PRIORITY", Defaults.CRS_HAS_PRIORITY)) {
            i("CRS has priority");
            role = "ROLE_CALL_REDIRECTION";
            isRolePriorityEnabled = true;
        } else if (application.getPreferences().getBoolean("DMA_CSS_HAS_OUTGOING_PRIORITY", Defaults.CSS_HAS_OUTGOING_PRIORITY)) {
            i("CSS has priority for outgoing calls");
            role = "ROLE_CALL_SCREENING";
            isRolePriorityEnabled = true;
        }  else {
            i("isRolePriorityEnabled: false");
            isRolePriorityEnabled = false;
        }
        return isRolePriorityEnabled;
    }

    @Override
    public boolean isEventUsable(final ProfilePhone profile) {
        return !profile.hasOutgoingAfterFinish();
    }

    public final void saveLastState(Intent intent) {
        try {
            lastState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        } catch (Throwable ex) {
            ;
        }
    }

    /**
     * A JSON "intent" string in the Bundle takes precedence; if it does not parse, null is passed
     * on. Otherwise the activity intent is handed to StartActivityWorker after the delay (default
     * 0 ms), serialized as a URI string because WorkManager Data holds only simple values.
     */
    public void startOutgoingActivity(final Bundle bundle, final Context context) {
        // start activity
        i("in startActivity");
        final String intentJson = bundle.getString("intent");

        if (intentJson != null) {
            JSONObject intentObject = null;
            try {
                intentObject = new JSONObject(intentJson);
            } catch (JSONException e) {
                ;
            }
            i("startactivity " + intentObject);
            application.startActivity(intentObject);
        } else {
            final Intent activityIntent = new Intent(application, OutgoingCallActivity.class);

            activityIntent.putExtra("contact_point", bundle.getString("contact_point"));
            activityIntent.putExtra("hangup_call", bundle.getBoolean("hangup_call"));
            activityIntent.putExtra("url", bundle.getString("url"));
            activityIntent.putExtra("profile json", bundle.getString("profile json"));
            activityIntent.putExtra("typeOfIntercept", bundle.getInt("typeOfIntercept", -1));
            activityIntent.putExtra("openAfterFinish", bundle.getBoolean("openAfterFinish"));
            activityIntent.putExtra("originalPhoneNumber", bundle.getString("originalPhoneNumber"));
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i("start activity: " + activityIntent.toString());

            final int delay = application.getPreferences().getInt("DMA_SLEEP_BEFORE_START_LOAD_PROFILE_ACTIVITY_ACR", 0);

            // the activity is started from a worker after the configured delay
            application.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    final Data.Builder builder = new Data.Builder();
                    builder.putString("activityIntentString", activityIntent.toUri(Intent.URI_INTENT_SCHEME));
                    final WorkRequest request = new OneTimeWorkRequest.Builder(StartActivityWorker.class)
                            .setInputData(builder.build())
                            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                            .build();

                    WorkManager.getInstance(context).enqueue(request);
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }

    public void handleEndCall(Message msg) {
        i("try end call");
        // mark the call for hangup when it is a service code or hangup was requested
        final String contact_point = msg.getData().getString("contact_point");

        // && binds tighter than ||, so the hangup flag alone marks the call even with a null
        // contact point.
        if(contact_point != null && contact_point.startsWith("**") ||
                msg.getData().getBoolean("hangup_call")) {
            // Written into the Bundle so the activity receives hangup_call true.
            msg.getData().putBoolean("hangup_call", true);
        }
        startOutgoingActivity(msg.getData(), (Context) msg.obj);
    }

    @Override
    public void handleMessage(Message msg, Handler handler) {
        BaseApplication.i("in callReceiverHandleMessage");
        final Context context = (Context) msg.obj;

        // Unlike the incoming side, polling continues while the state is idle, meaning the call is
        // not up yet. Once the state leaves idle, stage 1 follows after DMA_FINAL_DELAY_OCR ms.
        if(msg.what == 0) {
            // Stays false if getCallState throws, which sends the flow straight to stage 1.
            boolean isIdle = false;

            try {
                isIdle = telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE;
            } catch (Exception e) {
                e("getCallState: " + e.getLocalizedMessage());
            }

            i("Idle: " + isIdle);
            if (isIdle) {
                final Message msgProcess = handler.obtainMessage(0, 0, 0, context);

                if(msg.getData() != null) {
                    // getInt returns 0 when the key is absent, so the first poll counts as 1. With
                    // the default maximum of 30 and 50 ms steps, stage 1 is forced on the 31st
                    // poll, about 1.5 s in.
                    int callTries = msg.getData().getInt("TriesCount") + 1;

                    final int maxCallTries = application.getPreferences().getInt("DMA_MAX_NUMBER_OF_TRIES_OCR", 30);
                    if(callTries > maxCallTries) {
                        final Message forcedMessage = handler.obtainMessage(1, 0, 0, context);
                        forcedMessage.setData(msg.getData());
                        handler.sendMessageDelayed(forcedMessage, 50);
                        return;
                    }

                    msg.getData().putInt("TriesCount", callTries);
                }

                msgProcess.setData(msg.getData());
                handler.sendMessageDelayed(msgProcess, 50);
            }
            else {
                i("Final delay");
                final Message msgCallPhone = handler.obtainMessage(1, 0, 0, context);
                msgCallPhone.setData(msg.getData());
                handler.sendMessageDelayed(msgCallPhone, application.getPreferences().getInt("DMA_FINAL_DELAY_OCR", 0));
            }
        }
        else if(msg.what == 1) {
            handleEndCall(msg);
        }
    }

    @Override
    public void onEventData(ProfilePhone profile, Context context) {

    }

    @Override
    public String getPhoneNumber(final Intent intent) {
        // NEW_OUTGOING_CALL carries the dialed number in EXTRA_PHONE_NUMBER. Other actions fall
        // back to EXTRA_INCOMING_NUMBER.
        if ("android.intent.action.NEW_OUTGOING_CALL".equalsIgnoreCase(intent.getAction())) {
            //получаем исходящий номер
            return intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        }
        return intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
    }

    @Override
    public int getReceiverType() {
        return 0;
    }

    @Override
    public String getContactPoint(final ProfilePhone profile) {
        return profile.getOutgoingNumber();
    }

    @Override
    public void onReceive(final ReceivingManager receivingManager, final AppReceiver distributor, final Intent intent, final Interceptor interceptor) {
        if (intent == null) {
            BaseApplication.i("intent is null, quitting");
            interceptor.onStateChanged(false);
            return;
        }

        final String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        i("onReceive: action= " + intent.getAction() + "; state= " + state + "; phoneNumber= " + getPhoneNumber(intent) + " typeOfIntercept=" + interceptor.getInterceptType());

        if (TextUtils.isEmpty(getPhoneNumber(intent))) {
            i("phone number is empty, quitting");
            interceptor.onStateChanged(false);
            return;
        }

        // No interception while the lock screen shows. Type 3 is left active, and lastState is
        // still recorded.
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            i("skipping call interception due to lock screen is showing");
            saveLastState(intent);
            if (3 != interceptor.getInterceptType()) {
                interceptor.onStateChanged(false);
            }
            return;
        }

        final boolean redirectionServicesWorks = CallRedirectionRoleHelper.enabledCallRedirectionService(application);
        boolean resultRedirectionTimeout = application.getPreferences().getBoolean("RESULT_REDIRECTION_TIMEOUT_FLAG_KEY", false);
        i("redirectionServicesWorks=" + redirectionServicesWorks + " resultRedirectionTimeout=" + resultRedirectionTimeout + " typeOfIntercept=" + interceptor.getInterceptType());
        if (getReceiverType() == 0) {
            if ("android.intent.action.NEW_OUTGOING_CALL".equalsIgnoreCase(intent.getAction())) {
                //Если перенаправление выключено, то значит сам OCR, однако если ролью перенаправления пользуется сам
                // то тогда тип должен быть CRS и для рида OCR
                handled = true;

                // When the redirection service is enabled, only intercept type 2 handles
                // NEW_OUTGOING_CALL; otherwise any type does.
                if (redirectionServicesWorks && interceptor.getInterceptType() == 2) {
                    super.onReceive(receivingManager, distributor, intent, interceptor);
                } else
                if (!redirectionServicesWorks){
                    super.onReceive(receivingManager, distributor, intent, interceptor);
                }
            }
        }

        // Fallback when NEW_OUTGOING_CALL was never seen: OFFHOOK not preceded by RINGING counts
        // as an outgoing call. With redirection enabled, only type 1 proceeds, and only after the
        // timeout flag is set. The flag is cleared, so the next call needs a new timeout.
        if (!handled && "android.intent.action.PHONE_STATE".equalsIgnoreCase(intent.getAction())) {
            if (!TelephonyManager.EXTRA_STATE_RINGING.equalsIgnoreCase(lastState)) {
                //Проверяем, начались ли переговоры, если да, то все срабатывает
                if (TelephonyManager.EXTRA_STATE_OFFHOOK.equalsIgnoreCase(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
                    if(redirectionServicesWorks && interceptor.getInterceptType() == 1 && resultRedirectionTimeout) {
                        // the redirection timeout has fired: reset the flag and handle the event
                        if(resultRedirectionTimeout) {
                            application.getPreferences().putBoolean("RESULT_REDIRECTION_TIMEOUT_FLAG_KEY", false);
                        }

                        super.onReceive(receivingManager, distributor, intent, interceptor);
                    }
                    else if (!redirectionServicesWorks){
                        super.onReceive(receivingManager, distributor, intent, interceptor);
                    }
                }
            }
        }

        // Type 2, returned only by subclasses, acts when the call returns to IDLE.
        if (getReceiverType() == 2) {
            if (TelephonyManager.EXTRA_STATE_IDLE.equalsIgnoreCase(state)) {
                super.onReceive(receivingManager, distributor, intent, interceptor);
            }
        }

        // Runs on every path past the early returns, so the next broadcast compares against this
        // one.
        saveLastState(intent);
    }

    @Override
    public boolean isRoleEnabled() {
        switch (role) {
            case "ROLE_CALL_REDIRECTION":
                return isCallRedirectionRoleEnabled();
            case "ROLE_CALL_SCREENING":
                return isCallScreeningRoleEnabled();
        }

        return false;
    }

    @Override
    public boolean isIncomingType() {
        return false;
    }
}
