package org.mbte.norririx.company;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mbte.norririx.api.RestClient;
import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.util.ITypedCallback;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import profile.CompanyProfile;
import profile.ProfilePhone;

/**
 * The company profiles stored on the device (file dma_company_profiles.json, a JSON array), their
 * update from the API server (GET /profiles/update) and profiles loaded from a URL.
 */
public class CompanyProfileManager {
    /** The setting with the profiles API's URL (app.api.P5ApiClient). */
    public static final String API_URL_KEY = "DMA_API_URL";
    public static final String DEFAULT_API_URL = "http://127.0.0.1:8090/";

    private final BaseApplication application;
    private final File file;
    private final Handler main = new Handler(Looper.getMainLooper());

    public CompanyProfileManager(BaseApplication application) {
        this.application = application;
        this.file = new File(application.getFilesDir(), "dma_company_profiles.json");
    }

    public BaseApplication getApplication() {
        return application;
    }

    public synchronized Collection<CompanyProfile> getProfiles() {
        List<CompanyProfile> result = new ArrayList<>();
        try {
            if (file.isFile()) {
                JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    result.add(new CompanyProfile(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            BaseApplication.e("getProfiles", e);
        }
        return result;
    }

    public CompanyProfile findProfile(String name) {
        for (CompanyProfile profile : getProfiles()) {
            if (name != null && name.equalsIgnoreCase(profile.getName())) {
                return profile;
            }
        }
        return null;
    }

    /** The phone entry of a stored profile whose company number is this number. */
    public ProfilePhone findPhone(String number) {
        for (CompanyProfile profile : getProfiles()) {
            for (ProfilePhone phone : profile.getPhoneEntries()) {
                if (phone.matches(number)) {
                    return phone;
                }
            }
        }
        return null;
    }

    /** Stores the profile, replacing one of the same name. */
    public synchronized void saveProfile(CompanyProfile profile) {
        List<JSONObject> all = new ArrayList<>();
        for (CompanyProfile p : getProfiles()) {
            if (!String.valueOf(p.getName()).equalsIgnoreCase(profile.getName())) {
                all.add(p.getData());
            }
        }
        all.add(profile.getData());
        write(new JSONArray(all));
    }

    private synchronized void write(JSONArray array) {
        try {
            Files.write(file.toPath(), array.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            BaseApplication.e("saveProfiles", e);
        }
    }

    /** Fetches the profile JSON at the URL, stores it and hands it to the callback (main thread). */
    public void loadProfileByUrl(String url, ITypedCallback<CompanyProfile> callback) {
        execute(() -> {
            try {
                CompanyProfile profile = new CompanyProfile(RestClient.request(url, null));
                saveProfile(profile);
                main.post(() -> callback.onSucceed(profile));
            } catch (Exception e) {
                BaseApplication.e("loadProfileByUrl " + url, e);
            }
        });
    }

    /** Replaces the stored profiles with the server's ("since" is the last update time, or null). */
    public void updateProfiles(Object since, boolean force) {
        try {
            JSONObject body = new JSONObject().put("deviceId", application.getDmaDeviceId()).put("force", force).put("since", since);
            JSONArray profiles = RestClient.post(application, "/profiles/update", body).optJSONArray("profiles");
            if (profiles != null) {
                write(profiles);
                application.getPreferences().putLong("DMA_PROFILES_UPDATED_TS", System.currentTimeMillis());
            }
        } catch (Exception e) {
            BaseApplication.e("updateProfiles", e);
        }
    }

    public void execute(Runnable runnable) {
        RestClient.EXECUTOR.execute(runnable);
    }
}
