/*
 * True when the call screening role exists on this device but the app does not yet hold it; always
 * false before Android Q.
 */
package org.mbte.norririx.util;

import android.app.role.RoleManager;
import android.content.Context;

public class CallScreeningRoleHelper {
    public static boolean needToRequestRole(Context context) {
        return CallRedirectionRoleHelper.Roles.available(context, RoleManager.ROLE_CALL_SCREENING)
                && !CallRedirectionRoleHelper.Roles.held(context, RoleManager.ROLE_CALL_SCREENING);
    }
}
