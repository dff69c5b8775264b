/*
 * Holds the logic that the incoming and outgoing call receivers share. onReceive looks up the
 * company phone entry for the call's number and decides whether to take the call. If it does, it
 * packs the entry's settings into a Bundle and queues message 0 on a main-thread Handler. Every
 * message reaches the subclass's handleMessage together with that Handler, so later stages can be
 * posted on it. The Interceptor learns the outcome through onStateChanged in every case.
 */
package app.call;

import android.app.KeyguardManager;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.mbte.norririx.app.AppReceiver;
import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.app.InjectingRef;
import org.mbte.norririx.app.Notifier;
import org.mbte.norririx.app.ReceivingManager;
import org.mbte.norririx.company.CompanyProfileManager;
import org.mbte.norririx.phone.PhoneManager;

import profile.ProfilePhone;

/**
 * What the incoming and outgoing call receivers share: onReceive finds the stored company phone
 * entry for the call's number, fills the message Bundle and posts stage 0 to handleMessage.
 */
public abstract class BaseCallReceiver {
    public static final String DEFAULT_DROP_NOTIFICATION =
            "{\"title\":\"The call was ended\",\"subTitle\":\"Tap to open the company profile\"}";

    public final BaseApplication application;
    public final TelephonyManager telephonyManager;
    public final KeyguardManager keyguardManager;
    public final Notifier notifier;
    private final String tag;
    /**
     * Because this handler is bound to the main looper, handleMessage runs on the main thread
     * whatever thread onReceive was called on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseCallReceiver.this.handleMessage(msg, this);
        }
    };

    public BaseCallReceiver(PhoneManager phoneManager, String tag) {
        this.application = phoneManager.getApplication();
        this.tag = tag;
        telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        keyguardManager = (KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE);
        notifier = new Notifier(application);
    }

    public abstract void handleMessage(Message msg, Handler handler);

    public abstract void onEventData(ProfilePhone profile, Context context);

    public abstract String getPhoneNumber(Intent intent);

    public abstract int getReceiverType();

    public abstract String getContactPoint(ProfilePhone profile);

    public abstract boolean isRoleEnabled();

    public abstract boolean isIncomingType();

    public abstract boolean isRoleHeld();

    public abstract boolean selectRolePriority();

    public abstract boolean isEventUsable(ProfilePhone profile);

    public void onReceive(ReceivingManager receivingManager, AppReceiver distributor, Intent intent, Interceptor interceptor) {
        String number = getPhoneNumber(intent);
        ProfilePhone phone = InjectingRef.getManager(application).get(CompanyProfileManager.class).findPhone(number);
        // A number with no stored company phone, or one the subclass rejects, is left alone and
        // reported as not intercepted.
        if (phone == null || !isEventUsable(phone)) {
            i("no usable company phone for " + number);
            interceptor.onStateChanged(false);
            return;
        }
        // With legacy broadcast interception (type 1), the subclass may yield to an enabled or
        // held call role, and the call is then reported as not intercepted here.
        if (interceptor.getInterceptType() == 1 && selectRolePriority() && (isRoleEnabled() || isRoleHeld())) {
            i("the call role has priority over the legacy receiver");
            interceptor.onStateChanged(false);
            return;
        }
        onEventData(phone, application);
        JSONObject entry = phone.getEntry();
        Bundle data = new Bundle();
        data.putString("contact_point", getContactPoint(phone));
        // Missing entry flags default to false. The url falls back to the company profile's url,
        // and then to an empty string.
        data.putBoolean("hangup_call", entry.optBoolean("hangup", false));
        data.putString("url", entry.optString("url", phone.companyProfile.getData().optString("url")));
        data.putString("profile json", phone.companyProfile.getData().toString());
        data.putInt("typeOfIntercept", interceptor.getInterceptType());
        data.putBoolean("openAfterFinish", entry.optBoolean("openAfterFinish", false));
        data.putString("originalPhoneNumber", number);
        // The "intent" key is set only when the entry has an intent object, so handleMessage must
        // allow it to be missing.
        if (entry.optJSONObject("intent") != null) {
            data.putString("intent", entry.optJSONObject("intent").toString());
        }
        // A stored setting overrides the built-in drop notification text.
        data.putString("DMA_FORCE_DROP_NOTIFICATION",
                application.getPreferences().getString("DMA_FORCE_DROP_NOTIFICATION", DEFAULT_DROP_NOTIFICATION));
        // A what value of 0 marks the first stage, and the application travels along as obj.
        Message msg = handler.obtainMessage(0, 0, 0, application);
        msg.setData(data);
        handler.sendMessage(msg);
        // This is reported before the message is handled, because sendMessage only enqueues it.
        interceptor.onStateChanged(true);
    }

    public boolean isCallScreeningRoleEnabled() {
        return isRoleHeldByApp(RoleManager.ROLE_CALL_SCREENING);
    }

    public boolean isCallRedirectionRoleEnabled() {
        return isRoleHeldByApp(RoleManager.ROLE_CALL_REDIRECTION);
    }

    /** Setting DMA_CSS_HAS_INCOMING_PRIORITY: the call screening role handles incoming calls. */
    public boolean hasIncomingRolePriority() {
        return application.getPreferences().getBoolean("DMA_CSS_HAS_INCOMING_PRIORITY", false);
    }

    private boolean isRoleHeldByApp(String role) {
        // RoleManager exists only from API 29, so older devices report that no role is held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        RoleManager roleManager = application.getSystemService(RoleManager.class);
        // A role that is not available on the device is reported as not held.
        return roleManager != null && roleManager.isRoleAvailable(role) && roleManager.isRoleHeld(role);
    }

    public void i(String msg) {
        BaseApplication.i(tag + ": " + msg);
    }

    public void w(String msg) {
        // w and e log through the same info call as i. Only the " W: " or " E: " prefix marks the
        // level.
        BaseApplication.i(tag + " W: " + msg);
    }

    public void e(String msg) {
        BaseApplication.i(tag + " E: " + msg);
    }
}
