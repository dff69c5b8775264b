package org.mbte.norririx.phone;

import org.mbte.norririx.app.BaseApplication;

/**
 * The user's phone: its verified number.
 */
public class PhoneManager {
    public static final String VERIFIED_NUMBER_KEY = "DMA_VERIFIED_PHONE_NUMBER";

    private final BaseApplication application;

    public PhoneManager(BaseApplication application) {
        this.application = application;
    }

    /** The verified phone number, empty until verification stores one. */
    public String t() {
        return application.getPreferences().getString(VERIFIED_NUMBER_KEY, "");
    }
}
