/*
 * Looks up, by Build.MANUFACTURER, the vendor package and activity that manage auto-start, and
 * opens that screen when one is known. Opening it stores REQUESTED_KEY in the app's preferences
 * before the launch. clearHasEverRequested removes that key again through the native
 * SharedPreferences editor. On Xiaomi devices the auto-start state is read from AppOpsManager by
 * reflection and reported through an AutoStartCallback; every other manufacturer is sent to
 * onError.
 */
package org.mbte.norririx.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import org.mbte.norririx.app.InjectingRef;

/** Vendor auto-start permission: detection, its settings screen, and (MIUI) its state. */
public class AutoStartHelper {
    private static final String REQUESTED_KEY = "DMA_AUTOSTART_HAS_EVER_REQUESTED";
    private static final int MIUI_OP_AUTO_START = 10008;

    /** Vendor and its auto-start screen, by manufacturer. */
    private static String[] screen() {
        // Returns {package, activity class}. A manufacturer not listed, such as "samsung", gives
        // null, which every caller treats as no auto-start screen. Huawei and Honor share one
        // screen.
        switch (Build.MANUFACTURER.toLowerCase()) {
            case "xiaomi": return new String[]{"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"};
            case "huawei":
            case "honor": return new String[]{"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"};
            case "oppo": return new String[]{"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"};
            case "vivo": return new String[]{"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"};
            case "letv": return new String[]{"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"};
            default: return null;
        }
    }

    public static boolean isAutoStartDetected(Context context) {
        return screen() != null;
    }

    public static void simpleRequestAutoStart(Context context) {
        String[] screen = screen();
        if (screen == null) {
            return;
        }
        // The flag is stored before the launch, so it is set even when the launch below fails.
        InjectingRef.getApplicationInstance(context).getPreferences().putBoolean(REQUESTED_KEY, true);
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the screen start from a non-Activity context. A missing
            // activity throws here, and the exception is logged, not rethrown.
            context.startActivity(new Intent().setClassName(screen[0], screen[1]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            org.mbte.norririx.app.BaseApplication.e("auto-start screen", e);
        }
    }

    public static void clearHasEverRequested(Context context) {
        InjectingRef.getApplicationInstance(context).getPreferences().getNative().edit().remove(REQUESTED_KEY).apply();
    }

    /** MIUI's auto-start app op for this app; other vendors give onError. */
    private static void isAutoStartEnabled(Context context, AutoStartCallback callback) {
        try {
            if (!XiaomiUtils.isXiaomi()) {
                // Throwing here sends unsupported vendors through the same catch as reflection
                // failures, so the callback gets onError for both.
                throw new UnsupportedOperationException("auto-start state is not readable on " + Build.MANUFACTURER);
            }
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // The op is an int, so checkOpNoThrow is found by name with int parameters; a missing
            // method or a failed invoke lands in the catch. Only MODE_ALLOWED counts as enabled,
            // and ignored, errored or default modes all report false.
            int mode = (Integer) AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class)
                    .invoke(ops, MIUI_OP_AUTO_START, Process.myUid(), context.getPackageName());
            callback.onSuccess(mode == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            callback.onError(e);
        }
    }
}
