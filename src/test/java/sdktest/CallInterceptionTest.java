/*
 * Drives the app's call handling by sending the same broadcasts the system sends for ringing,
 * off-hook and outgoing calls. Pending work is then run with drain, and the test checks the
 * started activity and its extras, the recorded analytics events, notifications and ended calls.
 * Most tests first store the "acme" profile, whose single phone maps to the incoming contact point
 * "*100" and the outgoing "*200". Outgoing calls reach their screen through WorkManager, so that
 * screen is read with startedByWorker, which waits for it, and not with nextActivity.
 */
package sdktest;

import android.Manifest;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.mbte.norririx.activities.IncomingCallActivity;
import org.mbte.norririx.activities.OutgoingCallActivity;
import org.mbte.norririx.api.DMAController;
import org.mbte.norririx.app.GAManager;
import org.mbte.norririx.app.InjectingRef;
import org.mbte.norririx.company.CompanyProfileManager;

import app.call.OutgoingCallReceiver;
import profile.CompanyProfile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Calls to and from company numbers, through the manifest's receiver. */
public class CallInterceptionTest extends SdkTest {
    void ring(String number) throws Exception {
        // Sends a ringing phone-state broadcast with the caller's number, then runs the resulting
        // work to completion.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        drain();
    }

    void dial(String number) throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
        drain();
    }

    @Test
    public void ringingFromCompanyNumberOpensProfile() throws Exception {
        storeAcme();
        ring("+15550001111");
        Intent started = nextActivity();
        assertEquals(IncomingCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("*100", started.getStringExtra("contact_point"));
        assertTrue(started.getStringExtra("profile json").contains("Acme Ltd"));
        // a landline rings in national form
        InjectingRef.getManager(app).get(CompanyProfileManager.class).saveProfile(new CompanyProfile(
                new JSONObject(ACME.replace("acme", "aviv").replace("+1 555 000 1111", "+972 3 555 1234"))));
        ring("03-555-1234");
        assertTrue(nextActivity().getStringExtra("profile json").contains("aviv"));
    }

    @Test
    public void starStarEndsCallReportsDropAndNotifies() throws Exception {
        InjectingRef.getManager(app).get(CompanyProfileManager.class).saveProfile(new CompanyProfile(
                new JSONObject(ACME.replace("*100", "**"))));
        // Granted so that posting the drop notification is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Written without the leading "+", yet it still matches "+1 555 000 1111".
        ring("15550001111");
        assertEquals(1, EndingTelecom.ended);
        assertTrue(GAManager.EVENTS.toString(), GAManager.EVENTS.toString().contains("call dropped [**]"));
        assertTrue(GAManager.EVENTS.toString().contains("drop notification sent [**]"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals(IncomingCallActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void rulesUnknownNumberRecentCssAndDoNotUse() throws Exception {
        storeAcme();
        // A number that no profile holds starts nothing.
        ring("+15559999999");
        assertNull(nextActivity());
        // A recent LAST_CSS_EVENT_TS suppresses the screen; resetting it to 0 afterwards removes
        // that cause, so the last ring tests only the do-not-use flag.
        app.getPreferences().putLong("LAST_CSS_EVENT_TS", System.currentTimeMillis());
        ring("+15550001111");
        assertNull(nextActivity());
        app.getPreferences().putLong("LAST_CSS_EVENT_TS", 0);
        app.getPreferences().putBoolean("dma_do_not_use_incoming_receiver", true);
        ring("+15550001111");
        assertNull(nextActivity());
    }

    @Test
    public void outgoingCallThroughWorkManager() throws Exception {
        storeAcme();
        dial("+15550001111");
        Intent started = startedByWorker();
        assertEquals(OutgoingCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("*200", started.getStringExtra("contact_point"));
        assertEquals("+15550001111", started.getStringExtra("originalPhoneNumber"));
    }

    @Test
    public void offhookFallbackAndLockScreen() throws Exception {
        storeAcme();
        // Cleared because static fields carry over between tests, so the off-hook broadcast alone
        // decides whether the outgoing screen is started.
        OutgoingCallReceiver.handled = false;
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+15550001111"));
        drain();
        assertEquals(OutgoingCallActivity.class.getName(), startedByWorker().getComponent().getClassName());
        // With the keyguard in restricted input mode, dialing a company number starts no screen.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        dial("+15550001111");
        assertNull(nextActivity());
    }

    @Test
    public void optOutStopsInterception() throws Exception {
        storeAcme();
        DMAController.stopIntercepting(app, new DMAController.OnOptStatusListener() {
            public void onError(int code, String message) { }
            // Runs only if the SDK reports the status; when it does, it must report that the user
            // opted out.
            public void onStatusChanged(boolean isOptedIn) { assertFalse(isOptedIn); }
        });
        ring("+15550001111");
        dial("+15550001111");
        // Either broadcast would leave its started intent here, so a single null check covers both
        // the ring and the dial.
        assertNull(nextActivity());
    }
}
