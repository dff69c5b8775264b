// Stand-in for the analytics sender (GAManager): records each event in EVENTS and logs it; sends nothing.
package org.mbte.norririx.app;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Analytics events of the app and the SDK. Stand-in for the analytics sender: it records each event
 * (and logs it) instead of sending it to an analytics service.
 */
public final class GAManager {
    /**
     * Synchronized so that events added from several threads are all kept. Iterating over the list
     * still needs a lock on it.
     */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    /**
     * No instances are made; all members are static.
     */
    private GAManager() {
    }

    public static void logEvent(BaseApplication app, String event, String category, String action, String value,
                                Object extra, String trackingId) {
        // value goes into the label slot and event into the extras slot.
        record(category, action, value, event);
    }

    public static void trackEvent(BaseApplication app, String category, String action, String label, Object value, String extraParams) {
        record(category, action, label, extraParams);
    }

    public static void sendEvent(BaseApplication app, String profileJson, String category, String action, String label, String extraParams) {
        // profileJson is not part of the record; only category, action, label and extraParams are.
        record(category, action, label, extraParams);
    }

    private static void record(String category, String action, String label, String extraParams) {
        // The parts are joined with "|" and a null part becomes "null": ("call", "open", null,
        // "x") gives "call|open|null|x".
        String event = category + "|" + action + "|" + label + "|" + extraParams;
        BaseApplication.i("GA event: " + event);
        EVENTS.add(event);
    }
}
