package org.mbte.norririx.phone;

import org.mbte.norririx.app.BaseApplication;

import java.util.Arrays;
import java.util.List;

import app.call.BaseCallReceiver;
import app.call.IncomingCallReceiver;
import app.call.OutgoingCallReceiver;

/**
 * The user's phone: its verified number.
 */
public class PhoneManager {
    public static final String VERIFIED_NUMBER_KEY = "DMA_VERIFIED_PHONE_NUMBER";

    private final BaseApplication application;
    private List<BaseCallReceiver> callReceivers;

    public PhoneManager(BaseApplication application) {
        this.application = application;
    }

    /** The verified phone number, empty until verification stores one. */
    public String getVerifiedPhoneNumber() {
        return application.getPreferences().getString(VERIFIED_NUMBER_KEY, "");
    }

    public BaseApplication getApplication() {
        return application;
    }

    /** The call receivers, made once: incoming and outgoing. */
    public synchronized List<BaseCallReceiver> getCallReceivers() {
        if (callReceivers == null) {
            callReceivers = Arrays.asList(new IncomingCallReceiver(this), new OutgoingCallReceiver(this));
        }
        return callReceivers;
    }
}
