/*
 * Forwards each broadcast it receives, together with itself, to the application's single
 * ReceivingManager, which is made on first use.
 */
package org.mbte.norririx.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The manifest's receiver of PHONE_STATE and NEW_OUTGOING_CALL; hands them to ReceivingManager. */
public class AppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        InjectingRef.getManager(context).get(ReceivingManager.class).dispatch(this, intent);
    }
}
