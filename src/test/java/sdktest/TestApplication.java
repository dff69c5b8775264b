/*
 * Sets the API server preference only when none is stored, so a URL written earlier is kept. It
 * then starts the SDK and blocks until the REST executor reaches an empty task, so the requests
 * made at start-up finish before the test runs.
 */
package sdktest;

import org.mbte.norririx.api.RestClient;
import org.mbte.norririx.api.RestClientConfiguration;
import org.mbte.norririx.app.BaseApplication;

/**
 * The app as the tests start it (robolectric.properties): before the SDK starts, its API server
 * setting points at this machine (system property DMA_API_SERVER_URL, else a closed port), and the
 * start's profiles update is done before a test begins.
 */
public class TestApplication extends BaseApplication {
    @Override
    public void onCreate() {
        String key = RestClientConfiguration.API_SERVER_URL_KEY;
        if (getPreferences().getString(key, null) == null) {
            getPreferences().putString(key, System.getProperty(key, "http://127.0.0.1:9"));
        }
        super.onCreate();
        try {
            RestClient.EXECUTOR.submit(() -> { }).get();
        } catch (Exception e) {
            // onCreate cannot throw checked exceptions, so an interrupted or failed wait is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
