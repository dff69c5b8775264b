package org.mbte.norririx.configuration;

import android.content.Context;

/**
 * The SDK's configuration; an app names its own subclass in the manifest meta-data
 * "org.mbte.norririx.configuration".
 */
public class ConfigurationDefault {
    public String getFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public boolean shouldDiscoverTelcelPhoneNumberOverWebPage() {
        return false;
    }

    public boolean allowContactPermission() {
        return true;
    }

    public boolean shouldShowHuaweiDialog() {
        return true;
    }

    public boolean shouldFilterUserPhoneNumber() {
        return true;
    }
}
