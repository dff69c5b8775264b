/*
 * Holds compile-time boolean defaults, and the private constructor prevents instances. Java
 * inlines static final primitives into its callers, so changing a value requires recompiling those
 * callers.
 */
package app.defaults;

/**
 * The values the app and the SDK use where no setting overrides them.
 */
public final class Defaults {
    public static final boolean SEND_PRIVATE_INFO = false;
    public static final boolean DO_NOT_USE_INCOMING_RECEIVER = false;
    public static final boolean CRS_HAS_PRIORITY = false;
    public static final boolean CSS_HAS_OUTGOING_PRIORITY = false;
    public static final boolean filterUserPhoneNumber = false;
    public static final boolean isRequestingPermissionPhoneState = true;
    public static final boolean isRequestingPermissionReadCallLog = true;
    public static final boolean isRequestingPermissionSendSms = true;

    private Defaults() {
    }
}
