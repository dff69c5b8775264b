/*
 * Gives every SDK test a fresh stub server and resets the static state that carries over between
 * tests: the block-list singleton, the recorded analytics events, the ended-call counter and
 * WorkManager's default instance. Subclasses send broadcasts or tap screens, call drain so that
 * background and main-thread work finishes, and then read started activities with nextActivity or
 * startedByWorker.
 */
package sdktest;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.mbte.norririx.api.RestClient;
import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.app.GAManager;
import org.mbte.norririx.app.InjectingRef;
import org.mbte.norririx.company.CompanyProfileManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.block.action.SpamBlockList;
import profile.CompanyProfile;
import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Base of the SDK tests: the app pointed at a fresh stub server, a company profile "acme". */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = SdkTest.EndingTelecom.class)
public abstract class SdkTest {
    /** The platform ends the call it is asked to end (Robolectric's never does); counts them. */
    @org.robolectric.annotation.Implements(android.telecom.TelecomManager.class)
    public static class EndingTelecom extends org.robolectric.shadows.ShadowTelecomManager {
        /**
         * Static so that tests can read the count without the shadow instance; startServer sets it
         * back to 0.
         */
        static int ended;

        @org.robolectric.annotation.Implementation
        public boolean endCall() {
            ended++;
            return true;
        }
    }

    /**
     * One profile with one phone entry: the number, the incoming contact point "*100", the
     * outgoing "*200" and a display name.
     */
    static final String ACME = "{\"profile\":\"acme\",\"search-title\":\"Acme Ltd\",\"phones\":[{\"number\":\"+1 555 000 1111\",\"incoming\":\"*100\",\"outgoing\":\"*200\",\"displayName\":\"Desk\"}]}";
    BaseApplication app;
    StubServer server;

    @Before
    public void startServer() throws Exception {
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        server = new StubServer();
        // The API server and the block-list CDN both point at the same stub, so one server records
        // every request a test makes.
        app.getPreferences().putString("DMA_API_SERVER_URL", server.url);
        app.getPreferences().putString("DMA_BLOCK_LIST_CDN", server.url);
        server.profiles.put("acme", ACME);
        // Dropped so that the block list is loaded again from this test's files and settings.
        SpamBlockList.instance = null;
        GAManager.EVENTS.clear();
        EndingTelecom.ended = 0;
        // Robolectric keeps static fields from test to test, but each test is a new process: the previous
        // test's WorkManager, bound to its app, goes, and this app starts its own on demand
        java.lang.reflect.Field instance = androidx.work.impl.WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        // The field is private and static, so it is opened by reflection and set on a null
        // receiver.
        instance.setAccessible(true);
        instance.set(null, null);
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
    }

    @After
    public void stopServer() {
        server.close();
    }

    void storeAcme() throws Exception {
        InjectingRef.getManager(app).get(CompanyProfileManager.class).saveProfile(new CompanyProfile(new JSONObject(ACME)));
    }

    /** Runs the SDK's background requests, WorkManager's work and the main-thread work they post. */
    void drain() throws Exception {
        // Submitting an empty task and waiting for it returns once the executor has reached that
        // task; 100 ms of main-looper time then runs the work that was posted. Forty rounds give
        // about 4 s of looper time, enough for a request, its callback and any follow-up request.
        for (int i = 0; i < 40; i++) {
            RestClient.EXECUTOR.submit(() -> { }).get();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The activity that WorkManager's worker starts, waiting up to 10 s for it. */
    Intent startedByWorker() throws Exception {
        // peekNextStartedActivity leaves the intent in place; after 100 rounds of 100 ms the wait
        // gives up, and nextActivity then returns null.
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        return nextActivity();
    }
}
