/*
 * Keeps the intercepting switch in the application's shared preferences. Each read or change is
 * reported to a listener at once, on the calling thread.
 */
package org.mbte.norririx.api;

import android.content.Context;

import org.mbte.norririx.app.InjectingRef;
import org.mbte.norririx.util.preferences.PreferencesHolder;

/** The user's opt status of call interception (setting DMA_INTERCEPTING_ENABLED, on by default). */
public class DMAController {
    public static final String INTERCEPTING_KEY = "DMA_INTERCEPTING_ENABLED";

    public interface OnOptStatusListener {
        void onError(int code, String message);

        void onStatusChanged(boolean isOptedIn);
    }

    public static boolean isIntercepting(Context context) {
        // A key that was never written reads as true, so interception starts switched on.
        return prefs(context).getBoolean(INTERCEPTING_KEY, true);
    }

    public static void checkInterceptingState(Context context, OnOptStatusListener listener) {
        listener.onStatusChanged(isIntercepting(context));
    }

    public static void resumeIntercepting(Context context, OnOptStatusListener listener) {
        // The value is saved before the listener is told, so a listener that calls isIntercepting
        // sees the new state.
        prefs(context).putBoolean(INTERCEPTING_KEY, true);
        listener.onStatusChanged(true);
    }

    public static void stopIntercepting(Context context, OnOptStatusListener listener) {
        prefs(context).putBoolean(INTERCEPTING_KEY, false);
        listener.onStatusChanged(false);
    }

    private static PreferencesHolder prefs(Context context) {
        // Uses the application's single settings holder, which the rest of the SDK shares.
        return InjectingRef.getApplicationInstance(context).getPreferences();
    }
}
