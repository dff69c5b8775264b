/*
 * Maps a role name to its telecom service action, then looks for a service declared by another
 * package.
 */
package org.mbte.norririx.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Whether a neighbour (another installed app) serves the role ("ROLE_CALL_SCREENING" or
 * "ROLE_CALL_REDIRECTION") while this app does not hold it; "" is no role.
 */
public class IntercommunicationHelper {
    public static boolean isNeighborHasRole(Context context, String roleName) {
        String action;
        if ("ROLE_CALL_SCREENING".equals(roleName)) {
            action = "android.telecom.CallScreeningService";
        } else if ("ROLE_CALL_REDIRECTION".equals(roleName)) {
            action = "android.telecom.CallRedirectionService";
        } else {
            return false;
        }
        // substring(5) drops "ROLE_", so "ROLE_CALL_SCREENING" becomes
        // "android.app.role.CALL_SCREENING", the RoleManager role name. If this app holds the
        // role, the check ends with false.
        if (CallRedirectionRoleHelper.Roles.held(context, "android.app.role." + roleName.substring(5))) {
            return false;
        }
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(new Intent(action), 0)) {
            // Services in this app's own package are skipped; the first one from another package
            // gives true.
            if (!context.getPackageName().equals(info.serviceInfo.packageName)) {
                return true;
            }
        }
        return false;
    }
}
