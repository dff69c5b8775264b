/*
 * Checks that the SDK takes its configuration from the application. The default test app must give
 * an AppConfiguration with three features off. An app overriding getFilesDir must get the profile
 * store and the incoming-call log in that folder.
 */
package app.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.app.InjectingRef;
import org.mbte.norririx.company.CompanyProfileManager;
import org.mbte.norririx.configuration.ConfigurationDefault;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.block.action.SpamBlockList;
import profile.CompanyProfile;
import sdktest.TestApplication;

@RunWith(RobolectricTestRunner.class)
public class AppConfigurationTest {
    /** An app whose configuration keeps the SDK's files in a folder of their own. */
    public static class OwnFolderApp extends TestApplication {
        /**
         * The override returns <files>/sdk and creates it on every call, so the SDK can write
         * there at once. mkdirs returns false for an existing folder, and that result is ignored.
         */
        private final ConfigurationDefault configuration = new AppConfiguration() {
            @Override
            public String getFilesDir(Context context) {
                File dir = new File(context.getFilesDir(), "sdk");
                dir.mkdirs();
                return dir.getPath();
            }
        };

        @Override
        public ConfigurationDefault getConfiguration() {
            return configuration;
        }
    }

    @Test
    public void theSdkUsesTheAppsConfiguration() {
        BaseApplication application = (BaseApplication) RuntimeEnvironment.getApplication();
        // Runs under the application Robolectric provides by default, not OwnFolderApp.
        ConfigurationDefault configuration = application.getConfiguration();

        assertTrue(configuration instanceof AppConfiguration);
        assertFalse(configuration.shouldFilterUserPhoneNumber());
        assertFalse(configuration.shouldShowHuaweiDialog());
        assertFalse(configuration.allowContactPermission());
    }

    @Test
    @Config(application = OwnFolderApp.class)
    public void theSdkKeepsItsFilesWhereTheConfigurationSays() throws Exception {
        BaseApplication application = (BaseApplication) RuntimeEnvironment.getApplication();
        InjectingRef.getManager(application).get(CompanyProfileManager.class)
                .saveProfile(new CompanyProfile(new JSONObject("{\"profile\":\"acme\"}")));
        // Clearing the shared instance makes recordIncomingCall start from a new one, not one left
        // by an earlier test.
        SpamBlockList.instance = null;
        SpamBlockList.recordIncomingCall(application, "+15550001111");
        // The base context's files dir is the plain app folder, so sdk here is the folder the
        // override returns.
        File sdk = new File(application.getBaseContext().getFilesDir(), "sdk");
        assertTrue(new File(sdk, "dma_company_profiles.json").isFile());
        // The log must be non-empty, not just present, so the call was really written.
        assertTrue(new File(sdk, "dma_incoming_calls.log").length() > 0);
    }
}
