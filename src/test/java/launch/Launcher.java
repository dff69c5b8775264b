/*
 * Starts stub servers once before the test, copies the profiles served by the profile stub into
 * the SDK stub, and exports the SDK stub's address as a system property so the application can
 * read it while it starts. The test then sets up the device and writes the stub addresses into the
 * app settings. It follows a chain of activities: each activity is built, its main looper runs for
 * about three seconds, and the intent it started becomes the next activity to build. When an
 * activity starts nothing further, the visible texts of the last window are printed by a recursive
 * walk, and the window is drawn into a PNG.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mbte.norririx.util.preferences.PreferencesHolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.ProfilesServer;
import stubs.StubServer;
import stubs.VerificationServer;

/**
 * Starts the app under Robolectric, its host: the activity named by -Dactivity (the launcher by
 * default), on a phone (telephony) with an Israeli SIM, with the stub servers up and the settings pointed at
 * them, then each activity it opens; prints the last screen's visible texts and saves it as
 * target/screen.png. Run through the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * Base URL of the profile stub, used as a prefix for relative paths and stored by the test as
     * the DMA_API_URL setting.
     */
    static String profiles;
    static StubServer sdk;

    /** Before the app starts, so that the SDK's start reaches its stub (TestApplication). */
    @BeforeClass
    public static void startServers() throws Exception {
        profiles = new ProfilesServer(0, "stubs/profiles.json").url();
        sdk = new StubServer(); // the SDK's servers, holding the company profiles of the data file
        // Reads the list over HTTP from the profile stub itself, so both stubs serve the same
        // data: the whole array becomes the update response, and each element is stored under its
        // "profile" name.
        try (InputStream in = new URL(profiles + "profiles/update").openStream()) {
            JSONArray all = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("profiles");
            sdk.profilesUpdate = all.toString();
            for (int i = 0; i < all.length(); i++) {
                sdk.profiles.put(all.getJSONObject(i).getString("profile"), all.getJSONObject(i).toString());
            }
        }
        // Queues one empty block list for the SDK stub to serve.
        sdk.blockLists.add(new ArrayList<>());
        // This is a system property and not a preference because TestApplication reads it in
        // onCreate, which runs before the test method can touch settings.
        System.setProperty("DMA_API_SERVER_URL", sdk.url);
    }

    @Test
    public void launch() throws Exception {
        // The SIM country and the telephony feature are set before any activity is built, so the
        // first screen already sees them.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("il");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        PreferencesHolder settings = new PreferencesHolder(RuntimeEnvironment.getApplication());
        settings.putString("DMA_API_URL", profiles);
        settings.putString("DMA_BLOCK_LIST_CDN", sdk.url);
        settings.putString("DMA_VERIFICATION_URL", new VerificationServer(0).url());
        Intent intent = new Intent().setClassName("com.norririx.android",
                System.getProperty("activity", "com.norririx.android.activities.StartActivity"));
        Activity activity = null;
        // The loop ends when an activity starts nothing, or when it starts an intent with no
        // component, which cannot be built by class name; the first intent always has a component,
        // so the loop runs at least once and activity is never null afterwards.
        while (intent != null && intent.getComponent() != null) {
            System.out.println("== " + intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Real sleeps let background threads finish their HTTP calls, and each idle runs the
            // main-thread work those threads posted: 30 × 100 ms gives about 3 s per screen.
            for (int i = 0; i < 30; i++) { // lets the screen's network work come back
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // getNextStartedActivity removes the intent it returns, so no screen is built twice.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    /**
     * Walks the views depth first in child order; an invisible or gone view hides its whole
     * subtree, and empty texts are skipped.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
