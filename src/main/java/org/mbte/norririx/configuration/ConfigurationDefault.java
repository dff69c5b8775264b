package org.mbte.norririx.configuration;

import android.content.Context;

/** The SDK's configuration, overridden by the app (app.config.AppConfiguration). */
public class ConfigurationDefault {
    public String getFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public boolean shouldDiscoverTelcelPhoneNumberOverWebPage() {
        return false;
    }

    public boolean allowContactPermission() {
        return false;
    }

    public boolean shouldShowHuaweiDialog() {
        return false;
    }

    public boolean shouldFilterUserPhoneNumber() {
        return false;
    }
}
