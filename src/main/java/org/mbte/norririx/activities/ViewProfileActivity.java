package org.mbte.norririx.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONObject;
import org.mbte.norririx.company.CompanyProfileManager;
import org.mbte.norririx.util.preferences.PreferencesHolder;

import profile.CompanyProfile;

/**
 * The profile screen: shows the profile of extra "profile json" (its title or name) and the
 * contact point; an opened profile is remembered in WERE_OPENED_EVER_LOG.
 */
public class ViewProfileActivity extends Activity {
    public static void showProfile(CompanyProfile profile, CompanyProfileManager manager, boolean newTask) {
        Intent intent = new Intent(manager.getApplication(), ViewProfileActivity.class);
        intent.putExtra("profile json", profile.getData().toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manager.getApplication().startActivity(intent);
    }

    public static void openProfile(CompanyProfileManager manager, String name, boolean newTask, boolean remember) {
        org.mbte.norririx.util.ProfileLauncher.open(manager.getApplication(), name, newTask);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject profile;
        try {
            profile = new JSONObject(getIntent().getStringExtra("profile json"));
        } catch (Exception e) {
            profile = new JSONObject();
        }
        String name = profile.optString("name");
        new PreferencesHolder(getSharedPreferences("WERE_OPENED_EVER_LOG", Context.MODE_PRIVATE)).putBoolean(name, true);
        TextView view = new TextView(this);
        String contact = getIntent().getStringExtra("contact_point");
        view.setText(profile.optString("search-title", name) + (contact != null ? "\n" + contact : ""));
        setContentView(view);
    }
}
