/*
 * Three Boolean flags chained so each copies contactPermissionAllowed, making all three false.
 */
package app.config;

public final class DefaultFlags {

    public static final Boolean contactPermissionAllowed = false;
    public static final Boolean discoverTelcelNumberOverWeb = contactPermissionAllowed;
    public static final Boolean showHuaweiDialog = discoverTelcelNumberOverWeb;
}
