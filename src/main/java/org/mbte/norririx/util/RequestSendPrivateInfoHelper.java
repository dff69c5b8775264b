/*
 * Reads and writes one boolean preference. Until it is first written, the value comes from
 * Defaults.SEND_PRIVATE_INFO.
 */
package org.mbte.norririx.util;

import android.content.Context;

import org.mbte.norririx.app.InjectingRef;

import app.defaults.Defaults;

/** The user's approval of the disclosure: setting DMA_SEND_PRIVATE_INFO (as StartActivity reads it). */
public class RequestSendPrivateInfoHelper {
    public static boolean isSendPrivateInfoApproved(Context context) {
        return InjectingRef.getApplicationInstance(context).getPreferences().getBoolean("DMA_SEND_PRIVATE_INFO", Defaults.SEND_PRIVATE_INFO);
    }

    public static void setSendPrivateInfoValue(Context context, boolean value) {
        // apply updates the in-memory value at once, so a read right after sees it while the disk
        // write finishes later.
        InjectingRef.getApplicationInstance(context).getPreferences().putBoolean("DMA_SEND_PRIVATE_INFO", value);
    }
}
