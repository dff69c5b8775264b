/*
 * Answers role questions through RoleManager, which exists from Android Q; on older devices every
 * role reads as unavailable and not held. Roles holds the shared checks, which other helpers
 * reuse.
 */
package org.mbte.norririx.util;

import android.app.role.RoleManager;
import android.content.Context;
import android.os.Build;

public class CallRedirectionRoleHelper {
    /** The role exists on this device and the app does not hold it yet. */
    public static boolean needToRequestRole(Context context) {
        return Roles.available(context, RoleManager.ROLE_CALL_REDIRECTION) && !Roles.held(context, RoleManager.ROLE_CALL_REDIRECTION);
    }

    /** The app holds the call redirection role, so its redirection service gets outgoing calls. */
    public static boolean enabledCallRedirectionService(Context context) {
        return Roles.held(context, RoleManager.ROLE_CALL_REDIRECTION);
    }

    static final class Roles {
        static boolean available(Context context, String role) {
            // Below Q the manager is never looked up, so rm stays null and the role counts as
            // unavailable.
            RoleManager rm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? context.getSystemService(RoleManager.class) : null;
            return rm != null && rm.isRoleAvailable(role);
        }

        static boolean held(Context context, String role) {
            // available runs first, so the second getSystemService call is only reached when a
            // RoleManager exists.
            return available(context, role) && context.getSystemService(RoleManager.class).isRoleHeld(role);
        }
    }
}
