package app.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.configuration.ConfigurationDefault;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigurationTest {
    @Test
    public void theSdkUsesTheAppsConfiguration() {
        BaseApplication application = (BaseApplication) RuntimeEnvironment.getApplication();
        ConfigurationDefault configuration = application.getConfiguration();

        assertTrue(configuration instanceof AppConfiguration);
        assertFalse(configuration.shouldFilterUserPhoneNumber());
        assertFalse(configuration.shouldShowHuaweiDialog());
        assertFalse(configuration.allowContactPermission());
    }
}
