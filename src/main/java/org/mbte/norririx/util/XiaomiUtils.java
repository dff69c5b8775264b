/*
 * Detects Xiaomi by manufacturer, ignoring case, and opens MIUI's permission editor for this app.
 * Instances hold no state, and newInstance ignores its context.
 */
package org.mbte.norririx.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/** Xiaomi (MIUI) devices: detection and MIUI's "other permissions" screen for the app. */
public class XiaomiUtils {
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static XiaomiUtils newInstance(Context context) {
        return new XiaomiUtils();
    }

    /** Opens MIUI's permission editor for the app, or the app's details settings without it. */
    public void queryXiaomiOtherPermissions(Context context, boolean newTask) {
        // The explicit component plus extra_pkgname target this app's page in the security center.
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR")
                .setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
                .putExtra("extra_pkgname", context.getPackageName());
        // When that activity cannot be resolved, the standard app details screen for
        // "package:<this package>" opens instead.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        if (newTask) {
            // Callers without an Activity context must pass newTask true, or startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
