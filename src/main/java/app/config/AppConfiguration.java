/*
 * Answers the ConfigurationDefault hooks for this app: the files directory comes from the Context
 * as an absolute path, three switches unbox DefaultFlags Booleans (all false there), and the
 * phone-number filter reads Defaults.filterUserPhoneNumber.
 */
package app.config;

import android.content.Context;

import app.defaults.Defaults;

import org.mbte.norririx.configuration.ConfigurationDefault;

public class AppConfiguration extends ConfigurationDefault {
    @Override
    public String getFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    @Override
    public boolean shouldDiscoverTelcelPhoneNumberOverWebPage() {
        return DefaultFlags.discoverTelcelNumberOverWeb;
    }

    @Override
    public boolean allowContactPermission() {
        return DefaultFlags.contactPermissionAllowed;
    }

    @Override
    public boolean shouldShowHuaweiDialog() {
        return DefaultFlags.showHuaweiDialog;
    }

    @Override
    public boolean shouldFilterUserPhoneNumber() {
        return Defaults.filterUserPhoneNumber;
    }
}
