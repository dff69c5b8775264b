package org.mbte.norririx.app;

/**
 * Analytics events of the app and the SDK.
 */
public final class GAManager {
    private GAManager() {
    }

    public static void logEvent(BaseApplication app, String event, String category, String action, String value,
                                Object extra, String trackingId) {
        BaseApplication.i("GA " + trackingId + ": " + event + "/" + category + "/" + action + "/" + value);
    }
}
