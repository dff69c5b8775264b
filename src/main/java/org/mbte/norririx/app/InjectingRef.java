/*
 * Service locator for the SDK. From any context it reaches the BaseApplication and its registry.
 * The registry builds each requested manager class once and hands back the same object afterwards.
 */
package org.mbte.norririx.app;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the application and its one instance of each SDK manager.
 */
public final class InjectingRef {
    private InjectingRef() {
    }

    public static BaseApplication getApplicationInstance(Context context) {
        // The app's Application must be a BaseApplication, or this cast throws ClassCastException.
        return (BaseApplication) context.getApplicationContext();
    }

    public static Managers getManager(Context context) {
        return getApplicationInstance(context).managers;
    }

    /** Each manager is made on its first look-up, with the application as its only argument. */
    public static final class Managers {
        private final BaseApplication application;
        private final Map<Class<?>, Object> instances = new HashMap<>();

        Managers(BaseApplication application) {
            this.application = application;
        }

        public synchronized <T> T get(Class<T> type) {
            Object instance = instances.get(type);
            if (instance == null) {
                try {
                    // Only a public constructor taking a BaseApplication is found.
                    instance = type.getConstructor(BaseApplication.class).newInstance(application);
                } catch (ReflectiveOperationException e) {
                    BaseApplication.e("no manager " + type.getName(), e);
                    // Nothing is cached on failure, so the next call for the same type tries
                    // again.
                    return null;
                }
                instances.put(type, instance);
            }
            return type.cast(instance);
        }
    }
}
