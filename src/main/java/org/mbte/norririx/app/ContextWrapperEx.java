/*
 * Gets the PowerManager system service from the given context, cast to its type.
 */
package org.mbte.norririx.app;

import android.content.Context;
import android.os.PowerManager;

public class ContextWrapperEx {
    public static PowerManager getPowerManager(Context context) {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }
}
