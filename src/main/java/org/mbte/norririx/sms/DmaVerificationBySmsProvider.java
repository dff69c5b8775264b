package org.mbte.norririx.sms;

import android.content.Context;

import org.mbte.norririx.app.InjectingRef;
import org.mbte.norririx.phone.PhoneManager;

/** The verified phone number (the setting PhoneManager.t() reads). */
public class DmaVerificationBySmsProvider {
    public static String getVerifiedNumber(Context context) {
        return InjectingRef.getApplicationInstance(context).getPreferences().getString(PhoneManager.VERIFIED_NUMBER_KEY, "");
    }

    public static void setVerifiedNumber(Context context, String number) {
        InjectingRef.getApplicationInstance(context).getPreferences().putString(PhoneManager.VERIFIED_NUMBER_KEY, number);
    }
}
