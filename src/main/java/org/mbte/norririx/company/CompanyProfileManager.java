package org.mbte.norririx.company;

import android.content.SharedPreferences;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.util.HttpJson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import profile.CompanyProfile;

/**
 * The company profiles kept on the device, filled from the profiles server (setting DMA_API_URL).
 */
public class CompanyProfileManager {
    public static final String API_URL_KEY = "DMA_API_URL";
    public static final String DEFAULT_API_URL = "http://127.0.0.1:8090/";

    private final BaseApplication application;
    private final SharedPreferences store;
    private final Map<String, CompanyProfile> profiles = new LinkedHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public CompanyProfileManager(BaseApplication application) {
        this.application = application;
        store = application.getSharedPreferences("DMA_COMPANY_PROFILES", 0);
        try {
            JSONArray saved = new JSONArray(store.getString("profiles", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                put(new CompanyProfile(saved.getJSONObject(i)));
            }
        } catch (Exception e) {
            BaseApplication.e("CompanyProfileManager: stored profiles unreadable", e);
        }
        if (profiles.isEmpty()) {
            execute(() -> updateProfiles(null, false));
        }
    }

    public BaseApplication getApplication() {
        return application;
    }

    public String getApiUrl() {
        return application.getPreferences().getString(API_URL_KEY, DEFAULT_API_URL);
    }

    public synchronized Collection<CompanyProfile> getProfiles() {
        return new ArrayList<>(profiles.values());
    }

    public synchronized CompanyProfile getProfile(String name) {
        return profiles.get(name);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /** Replaces the stored profiles with the server's; blocking, so run it through execute. */
    public void updateProfiles(Runnable done, boolean force) {
        try {
            JSONArray all = HttpJson.request(getApiUrl() + "companies", null).getJSONArray("profiles");
            synchronized (this) {
                profiles.clear();
                for (int i = 0; i < all.length(); i++) {
                    put(new CompanyProfile(all.getJSONObject(i)));
                }
                save();
            }
            BaseApplication.i("CompanyProfileManager: " + all.length() + " profiles stored");
        } catch (Exception e) {
            BaseApplication.e("CompanyProfileManager: update failed", e);
        }
        if (done != null) {
            done.run();
        }
    }

    /** Fetches one profile by name from the server and stores it; null when it fails. Blocking. */
    public CompanyProfile fetchProfile(String name) {
        try {
            CompanyProfile profile = new CompanyProfile(
                    HttpJson.request(getApiUrl() + "companies/" + Uri.encode(name), null));
            synchronized (this) {
                put(profile);
                save();
            }
            return profile;
        } catch (Exception e) {
            BaseApplication.e("CompanyProfileManager: no profile " + name, e);
            return null;
        }
    }

    private void put(CompanyProfile profile) {
        profiles.put(profile.getName(), profile);
    }

    private void save() {
        JSONArray all = new JSONArray();
        for (CompanyProfile profile : profiles.values()) {
            all.put(profile.toJson());
        }
        store.edit().putString("profiles", all.toString()).apply();
    }
}
