/*
 * Both paths end in ViewProfileActivity.showProfile with the same manager and fromPush flag. Only
 * the server path is asynchronous: the profile is shown from the load callback.
 */
package org.mbte.norririx.util;

import android.content.Context;
import android.net.Uri;

import org.mbte.norririx.activities.ViewProfileActivity;
import org.mbte.norririx.api.RestClientConfiguration;
import org.mbte.norririx.app.InjectingRef;
import org.mbte.norririx.company.CompanyProfileManager;

import profile.CompanyProfile;

/** Opens a profile by name: the stored one, else the server's (GET /profile/<name>.json). */
public class ProfileLauncher {
    public static void open(Context context, String profileKey, boolean fromPush) {
        CompanyProfileManager manager = InjectingRef.getManager(context).get(CompanyProfileManager.class);
        CompanyProfile stored = manager.findProfile(profileKey);
        if (stored != null) {
            ViewProfileActivity.showProfile(stored, manager, fromPush);
            return;
        }
        try {
            // Uri.encode escapes the name, so "acme co" requests .../profile/acme%20co.json.
            String url = RestClientConfiguration.getAPIServerUrl(manager.getApplication().getPreferences())
                    + "/profile/" + Uri.encode(profileKey) + ".json";
            // Only success is handled: a failed load reaches no code here, so nothing is shown.
            // Exceptions thrown while building the URL or starting the load are logged with the
            // key.
            manager.loadProfileByUrl(url, new ITypedCallback<CompanyProfile>() {
                @Override
                public void onSucceed(CompanyProfile profile) {
                    ViewProfileActivity.showProfile(profile, manager, fromPush);
                }
            });
        } catch (Exception e) {
            org.mbte.norririx.app.BaseApplication.e("open profile " + profileKey, e);
        }
    }
}
