package app.call;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.defaults.Defaults;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.mbte.norririx.activities.IncomingCallActivity;
import org.mbte.norririx.app.AppReceiver;
import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.app.ContextWrapperEx;
import org.mbte.norririx.app.GAManager;
import org.mbte.norririx.app.ReceivingManager;
import org.mbte.norririx.app.SendIncomingManager;
import org.mbte.norririx.phone.PhoneManager;
import org.mbte.norririx.util.ITypedCallback;
import org.mbte.norririx.util.IntercommunicationHelper;
import org.mbte.norririx.util.XiaomiUtils;

import profile.ProfilePhone;

/**
 * Intercepting an incoming call
 */
public class IncomingCallReceiver extends BaseCallReceiver {
    /**
     * Set on every broadcast before any filtering, so the handler can end the call later; it stays
     * null until the first broadcast arrives.
     */
    public Interceptor interception;
    /**
     * Time in milliseconds of the last ringing broadcast that passed the filters, 0 before that.
     * It forms the call id "deviceId_timestamp" used in analytics and in the activity intent.
     */
    public long callTimestamp = 0;
    /**
     * Stays null until a valid config is loaded. Once postDropNotification fills it from the
     * Bundle default, the default is kept for later calls.
     */
    public JSONObject forceDropNotification = null;

    public IncomingCallReceiver(final PhoneManager phoneManager) {
        super(phoneManager, "IncomingCallReceiver");
    }

    /**
     * Returns false when starting the profile screen from the background is likely to fail. That
     * happens above API 28 without the overlay permission, and on API 28+ devices flagged by the
     * vendor check, where this cannot be verified. Each check can only lower the result.
     */
    public final boolean canLaunchFromBackground() {
        boolean cannotBeBlocked = true;

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P &&
                !Settings.canDrawOverlays(application)) {
            w("\"Draw over other apps\" is NOT granted on Android 10+ -> high likely CAN`T launch a profile from BG");
            cannotBeBlocked = false;
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && XiaomiUtils.isXiaomi()) {
            w("on Xiaomi Android 9+ -> impossible to check if the app CAN launch a profile from BG");
            cannotBeBlocked = false;
        }

        return cannotBeBlocked;
    }

    /**
     * The profile entry's own config wins over the one in the company profile's data. If neither
     * is valid, the field keeps its previous value and is not cleared.
     */
    public final void loadForceDropNotification(final ProfilePhone profile) {
        i("checkForceDropNotificationData");

        final JSONObject localFSN = profile.getEntry().optJSONObject("forceDropNotification");

        if (isValidForceDropNotification(localFSN)) {
            i("Found local \"ForceDropNotification\" data!: " + localFSN);
            forceDropNotification = localFSN;
        } else {
            JSONObject globalFSN = profile.companyProfile.getData();

            globalFSN = globalFSN.optJSONObject("forceDropNotification");

            if (isValidForceDropNotification(globalFSN)) {
                i("Found global \"ForceDropNotification\" data!: " + globalFSN);
                forceDropNotification = globalFSN;
            }
        }
    }

    /**
     * Valid only if the object is non-null and non-empty, and both "title" and "subTitle" are
     * non-empty. optString gives "" for a missing key, so an absent key fails here.
     */
    public final boolean isValidForceDropNotification(final JSONObject fsn) {
        return fsn != null &&
                fsn.length() != 0 &&
                !TextUtils.isEmpty(fsn.optString("title")) &&
                !TextUtils.isEmpty(fsn.optString("subTitle"));
    }

    /**
     * The threshold pref is in seconds (default 10) and is turned into milliseconds. With the last
     * event at 1,000,000 ms and now at 1,012,000 ms, 12,000 > 10,000 gives true. Exactly 10,000
     * gives false. With no stored event the timestamp is 0, so the result is true.
     */
    public final boolean isCssEventThresholdPassed() {
        final long lastEventTs = application.getPreferences().getLong("LAST_CSS_EVENT_TS", 0L);
        final long threshold = application.getPreferences().getLong("DMA_LAST_CSS_EVENT_THRESHOLD", 10L) * 1000;

        boolean confirm = threshold < System.currentTimeMillis() - lastEventTs;
        i("Threshold since last CSS event has passed: " + confirm);
        return confirm;
    }

    /**
     * The drop is always reported. The notification is posted only when the app may be unable to
     * open the profile screen itself from the background. cd7 carries the same call id as the
     * activity intent.
     */
    public final void notifyCallDropped(final Bundle data) {
        i("notifying about call was dropped");

        final String contact_point = data.getString("contact_point", "empty");
        final String profileJson = data.getString("profile json", "empty");

        GAManager.sendEvent(application, profileJson, "counter",
                "call dropped [" + contact_point + "]", "", "&cd2=" +
                        System.currentTimeMillis() + "&cd7=" + application.getDmaDeviceId() + "_" + callTimestamp + "&cd8=" + callTimestamp);

        if (!canLaunchFromBackground()) {
            postDropNotification(data, new ITypedCallback<String>() {
                @Override
                public void onSucceed(final String status) {
                    GAManager.sendEvent(application, profileJson, "counter",
                            "drop notification " + status + " [" + contact_point + "]", "", "&cd2=" +
                                    System.currentTimeMillis() + "&cd7=" + application.getDmaDeviceId() + "_" + callTimestamp + "&cd8=" + callTimestamp);
                }
            });
        }
    }

    /**
     * The callback gets one of "not configured", "ignore", "can't be sent", "sent" or "sent -
     * preventOpenProfile". If an exception is thrown, it is only logged and the callback is never
     * called.
     */
    public final void postDropNotification(final Bundle data, final ITypedCallback<String> callback) {
        try {
            if (forceDropNotification == null) {
                i("no \"ForceDropNotification\" from the profile. Trying to get default one!");
                try {
                    // The default arrives as a JSON string. A parse failure leaves the field null,
                    // which leads to "not configured".
                    forceDropNotification = new JSONObject(data.getString("DMA_FORCE_DROP_NOTIFICATION"));
                } catch (JSONException e) {
                    BaseApplication.i("postNotificationAboutDrop, e=" + e.getMessage());
                }
            }

            if (forceDropNotification == null) {
                i("\"ForceDropNotification\" is null");
                callback.onSucceed("not configured");
                return;
            }

            if (forceDropNotification.optBoolean("ignore", false)) {
                i("\"ForceDropNotification\" set to be ignored");
                callback.onSucceed("ignore");
                return;
            }

            // From API 33, posting needs the runtime POST_NOTIFICATIONS permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if(ContextCompat.checkSelfPermission(application, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                    i("ForceDropNotification err: POST_NOTIFICATION is not granted");
                    callback.onSucceed("can't be sent");
                    return;
                }
            } else {
                if(!NotificationManagerCompat.from(application).areNotificationsEnabled()) {
                    i("ForceDropNotification err: areNotificationsEnabled is FALSE");
                    callback.onSucceed("can't be sent");
                    return;
                }
            }

            final boolean preventOpenProfile = forceDropNotification.optBoolean("preventOpenProfile", false);

            final JSONObject notify = new JSONObject();
            notify.put("n_title", forceDropNotification.optString("title"));
            notify.put("n_text", forceDropNotification.optString("subTitle"));
            // optLong yields 0 when "n_dismiss" is absent.
            notify.put("n_dismiss", forceDropNotification.optLong("n_dismiss"));

            // With preventOpenProfile an empty Intent is passed instead of the
            // IncomingCallActivity intent.
            final Intent activityIntent = preventOpenProfile ? new Intent() : buildActivityIntent(data);

            notify.put("n_type", "fsi");
            notifier.showNotification(activityIntent, notify);
            callback.onSucceed("sent" + (preventOpenProfile ? " - preventOpenProfile" : ""));
        } catch (Exception e) {
            w("postNotificationAboutDrop err: " + e.getLocalizedMessage());
        }
    }

    /**
     * The extras mirror the message Bundle. With device id "id" and timestamp 1234, callId is
     * "id_1234". If encoding fails, only "callServiceName" is left out. NEW_TASK is required to
     * start from a non-activity context.
     */
    public final Intent buildActivityIntent(final Bundle data) {
        i("prepareStartActivityIntent");
        final Intent intent = new Intent(application, IncomingCallActivity.class);

        intent.putExtra("contact_point", data.getString("contact_point"));
        intent.putExtra("url", data.getString("url"));
        intent.putExtra("profile json", data.getString("profile json"));
        intent.putExtra("callId", application.getDmaDeviceId() + "_" + callTimestamp);
        intent.putExtra("typeOfIntercept", data.getInt("typeOfIntercept", -1));
        intent.putExtra("openAfterFinish", data.getBoolean("openAfterFinish"));

        try {
            intent.putExtra("callServiceName", BaseApplication.encode("//app?ts=" + callTimestamp));
        } catch (UnsupportedEncodingException e) {
            i("prepareStartActivityIntent: " + e.getLocalizedMessage());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public void startIncomingCallActivity(final Bundle data, final Context context) {
        i("starting IncomingCallActivity");
        context.startActivity(buildActivityIntent(data));
    }

    /**
     * Two stages. what 0 polls the call state and what 1 acts on the call. msg.obj must be a
     * Context.
     */
    @Override
    public void handleMessage(Message msg, Handler handler) {
        final Context context = (Context) msg.obj;

        if(msg.what == 0) {
            // Stays false if getCallState throws, so a failure counts as an active call.
            boolean isIdle = false;
            try {
                isIdle = telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE;
            } catch (Exception e) {
                e("getCallState: " + e.getLocalizedMessage());
            }

            i("Idle: " + isIdle);
            // While a call is active and the screen is off, this repolls every
            // DMA_HANDLER_ANALYZE_DELAY_ICR ms (default 50) with no retry limit. Otherwise it
            // moves to stage 1 after 700 ms by default.
            if (!isIdle && !ContextWrapperEx.getPowerManager(context).isScreenOn()) {
                // not idle and screen off: analyze again after a delay
                final Message msgProcess = handler.obtainMessage(0, 0, 0, context);
                // The Bundle is passed on so the next stage sees the same call data.
                msgProcess.setData(msg.getData());
                handler.sendMessageDelayed(msgProcess,  application.getPreferences().getInt("DMA_HANDLER_ANALYZE_DELAY_ICR", 50));
            }
            else {
                // small delay before handling the call
                final Message msgCallPhone = handler.obtainMessage(1, 0, 0, context);
                msgCallPhone.setData(msg.getData());
                handler.sendMessageDelayed(msgCallPhone, application.getPreferences().getInt("DMA_HANDLER_DELAY_IDLE_DELAY_ICR", 700));
            }
        }
        else if(msg.what == 1) {
            final Bundle data = msg.getData();
            final String contact_point = data.getString("contact_point", "");

            // A contact point starting with "**" or an explicit hangup flag asks for the call to
            // end. The drop is reported only if endCall returns true, and the activity starts
            // either way.
            if(contact_point.startsWith("**") || data.getBoolean("hangup_call")) {
                i("trying to end call");
                if (interception != null) {
                    i("send service to end call");
                    if (interception.endCall()) {
                        notifyCallDropped(data);
                    }
                }
            }

            i("startActivity");
            startIncomingCallActivity(data, context);
        }
    }

    @Override
    public void onEventData(ProfilePhone profile, Context context) {
        loadForceDropNotification(profile);
    }

    @Override
    public String getPhoneNumber(final Intent intent) {
        return intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
    }

    @Override
    public int getReceiverType() {
        return 1;
    }

    @Override
    public String getContactPoint(final ProfilePhone profile) {
        return profile.getIncomingNumber();
    }

    @Override
    public void onReceive(final ReceivingManager receivingManager, final AppReceiver distributor,
                             final Intent intent, final Interceptor interceptor) {
        // Stored before any early return, so even a filtered broadcast replaces the interceptor
        // the handler uses.
        interception = interceptor;

        final String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        final String phoneNumber = getPhoneNumber(intent);

        i("onReceive: state= " + state + "; phoneNumber= " + phoneNumber + "; phoneNumber1= " + intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER) + " typeOfIntercept= " + interceptor.getInterceptType());

        // An empty number drops the broadcast without calling onStateChanged.
        if (!TextUtils.isEmpty(phoneNumber)) {
            try {
                // The preference overrides the Defaults value. A failure while reading it is
                // swallowed and handling continues.
                final boolean do_not_use_incoming_receiver = application.getPreferences().getBoolean("dma_do_not_use_incoming_receiver", Defaults.DO_NOT_USE_INCOMING_RECEIVER);

                if (do_not_use_incoming_receiver) {
                    i("DO_NOT_USE_INCOMING_RECEIVER == true; stop INCOMING_RECEIVER");
                    interceptor.onStateChanged(false);
                    return;
                }
            } catch (Throwable t) {
                ;
            }

            // Intercept type 3 records the time of each CSS event; the type 1 threshold check
            // below reads it.
            if (3 == interceptor.getInterceptType()) {
                application.getPreferences().putLong("LAST_CSS_EVENT_TS", System.currentTimeMillis());
            }

            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                // Legacy type 1 stands aside for CSS. It is skipped while CSS processing is
                // flagged, or until the threshold has passed since the last CSS event.
                if (1 == interceptor.getInterceptType()) {
                    boolean isCssProcessing = application.getPreferences().getBoolean("IS_UNDER_CSS_PROCESSING", false);
                    i("isCssProcessing: " + isCssProcessing);

                    if (isCssProcessing || !isCssEventThresholdPassed()) {
                        i("skip; due to config between legacy and CSS interception");

                        return;
                    }
                }

                // Set before super.onReceive, so messages built for this call carry its timestamp.
                callTimestamp = System.currentTimeMillis();
                application.getPreferences().putLong("DMA_START_RECEIVE_LAST_INCOMING_CALL_TS", callTimestamp);
                canLaunchFromBackground();
                SendIncomingManager.sendIncomingNumber(application, getPhoneNumber(intent));
                super.onReceive(receivingManager, distributor, intent, interceptor);
            }
        }
    }

    @Override
    public boolean isRoleEnabled() {
        return isCallScreeningRoleEnabled();
    }

    @Override
    public boolean isIncomingType() {
        return true;
    }

    @Override
    public boolean isRoleHeld() {
        return IntercommunicationHelper.isNeighborHasRole(application, "ROLE_CALL_SCREENING");
    }

    @Override
    public boolean selectRolePriority() {
        return hasIncomingRolePriority();
    }

    /**
     * Usable only with an incoming number and without an outgoing-after-finish setting.
     */
    @Override
    public boolean isEventUsable(final ProfilePhone profile) {
        if (TextUtils.isEmpty(profile.getIncomingNumber())) {
            return false;
        }

        return !profile.hasOutgoingAfterFinish();
    }
}
