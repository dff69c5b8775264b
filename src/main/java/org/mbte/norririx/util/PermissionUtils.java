/*
 * Reads the requested permissions from the app's own PackageInfo.
 */
package org.mbte.norririx.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {
    /** The permissions the app's manifest declares (empty when unknown). */
    public static List<String> permissionsFromManifest(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none. That case and any
            // lookup failure both end in an empty list. The result is always a new mutable
            // ArrayList that callers may change.
            if (info.requestedPermissions != null) {
                return new ArrayList<>(Arrays.asList(info.requestedPermissions));
            }
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }
}
