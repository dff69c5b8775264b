/*
 * Shares the visible test activity through static state.
 */
package app.config;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The test screen while it is visible (attach in onStart, detach in onStop). */
public class LifecycleHooks {
    /**
     * The activity is held weakly, so getAttached returns null after detach or garbage collection,
     * and this reference never keeps it alive.
     */
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static void attach(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static void detach() {
        current = new WeakReference<>(null);
    }

    public static Activity getAttached() {
        return current.get();
    }
}
