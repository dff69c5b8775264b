package org.mbte.norririx.userdata;

import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.app.ValueReportingSubsystem;

/**
 * The user's data the SDK reports; reporting starts once the user allows it.
 */
public class UserDataManager implements ValueReportingSubsystem {
    public static final String REPORTING_ENABLED_KEY = "DMA_USER_DATA_REPORTING_ENABLED";

    private final BaseApplication application;

    public UserDataManager(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void setReportingEnabled(boolean enabled) {
        application.getPreferences().putBoolean(REPORTING_ENABLED_KEY, enabled);
    }

    public boolean isReportingEnabled() {
        return application.getPreferences().getBoolean(REPORTING_ENABLED_KEY, false);
    }
}
