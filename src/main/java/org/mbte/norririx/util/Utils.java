/*
 * Two unrelated helpers: opening the system default-apps settings, and a call-stack check.
 */
package org.mbte.norririx.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class Utils {
    public static void openDefaultAppsSettings(Context context) {
        // No resolve check is made, so on a device without this settings screen startActivity
        // throws to the caller.
        context.startActivity(new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Whether a method of that class is on the current call stack. */
    public static boolean isCalledFromPlugin(String className) {
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            // Names must match exactly and fully qualified; "Outer" does not match a frame of
            // Outer$1.
            if (element.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
