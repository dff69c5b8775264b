package org.mbte.norririx.phone;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.mbte.norririx.app.BaseApplication;

import java.util.Locale;

/**
 * Facts about the device's phone.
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
}
