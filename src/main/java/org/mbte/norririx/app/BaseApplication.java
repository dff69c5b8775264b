/*
 * The Application class, which the rest of the SDK reaches through getInstance or InjectingRef.
 * onCreate stores the instance, installs the ViewPump interceptor and queues a start-up task on
 * the profile manager. Settings, configuration and the device id are built on first use under the
 * object's lock. The class also logs all SDK messages under one tag and can start an activity
 * described in JSON.
 */
package org.mbte.norririx.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import org.json.JSONObject;
import app.viewtransform.ViewInflaterInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import org.mbte.norririx.company.CompanyProfileManager;
import org.mbte.norririx.configuration.ConfigurationDefault;
import org.mbte.norririx.userdata.UserDataManager;
import org.mbte.norririx.util.preferences.PreferencesHolder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's Application: logging, settings, the install's device id and the managers; at start it
 * fetches the company profiles when none are stored, and sends the user-data update while reporting
 * is enabled. WorkManager starts on demand with its defaults.
 */
public class BaseApplication extends Application implements Configuration.Provider {
    private static final String TAG = "DMA";

    /**
     * This registry exists from construction, and InjectingRef reads it directly from within the
     * package.
     */
    final InjectingRef.Managers managers = new InjectingRef.Managers(this);
    private PreferencesHolder preferences;
    private ConfigurationDefault configuration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private static BaseApplication instance;

    /** The running application, for code that is handed no Context. */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set first, so code that runs later in onCreate can already reach
        // getInstance.
        instance = this;
        ViewPump.init(ViewPump.builder().addInterceptor(ViewInflaterInterceptor.INSTANCE).build());
        CompanyProfileManager profiles = managers.get(CompanyProfileManager.class);
        UserDataManager userData = managers.get(UserDataManager.class);
        // Both checks run inside the profile manager's execute, not directly in onCreate.
        profiles.execute(() -> {
            if (profiles.getProfiles().isEmpty()) {
                profiles.updateProfiles(null, false);
            }
            if (userData.isReportingEnabled()) {
                userData.trySendUpdate(false);
            }
        });
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static String encode(String value) throws UnsupportedEncodingException {
        // NO_WRAP keeps the output on one line; for example, "ab" encodes as "YWI=".
        return Base64.encodeToString(value.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    public synchronized PreferencesHolder getPreferences() {
        if (preferences == null) {
            preferences = new PreferencesHolder(this);
        }
        return preferences;
    }

    /** The configuration class named in the manifest meta-data, else the SDK's defaults. */
    public synchronized ConfigurationDefault getConfiguration() {
        if (configuration == null) {
            // The defaults are assigned before the lookup, so any failure below leaves them in
            // place.
            configuration = new ConfigurationDefault();
            try {
                String name = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                        .metaData.getString("org.mbte.norririx.configuration");
                // The named class must extend ConfigurationDefault and have a public no-argument
                // constructor.
                configuration = (ConfigurationDefault) Class.forName(name).getConstructor().newInstance();
            } catch (Exception e) {
                e("no configuration in the manifest, using the defaults", e);
            }
        }
        return configuration;
    }

    /** The folder of the SDK's files, as the configuration gives it. */
    @Override
    public File getFilesDir() {
        // getConfiguration reads the package manager, not files, so building it here does not call
        // back into this method.
        return new File(getConfiguration().getFilesDir(getBaseContext()));
    }

    /** A random id made once for this install. */
    public synchronized String getDmaDeviceId() {
        String id = getPreferences().getString("DMA_DEVICE_ID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            getPreferences().putString("DMA_DEVICE_ID", id);
        }
        return id;
    }

    public void executeDelayed(Runnable runnable, int delay, TimeUnit unit) {
        // The runnable runs on the main thread; for example, a delay of 2 with SECONDS waits 2000
        // ms.
        handler.postDelayed(runnable, unit.toMillis(delay));
    }

    /**
     * Starts the activity that a JSON intent names: "cl" class, "p" package, "a" action, "d" data,
     * "f" flags; null does nothing.
     */
    public void startActivity(JSONObject json) {
        if (json == null) {
            return;
        }
        Intent intent = new Intent(json.optString("a", Intent.ACTION_MAIN));
        String cls = json.optString("cl", null);
        // With a null fallback, cls stays null when "cl" is absent, and then no component is set.
        if (cls != null) {
            intent.setComponent(new ComponentName(json.optString("p", getPackageName()), cls));
        }
        if (json.has("d")) {
            intent.setData(Uri.parse(json.optString("d")));
        }
        // NEW_TASK is always added because the application context has no task of its own, and "f"
        // can only add more flags.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | json.optInt("f", 0));
        startActivity(intent);
    }
}
