package org.mbte.norririx.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.company.CompanyProfileManager;

import profile.CompanyProfile;

/**
 * Shows a company profile: logo, name and phone numbers.
 */
public class ViewProfileActivity extends Activity {
    public static final String EXTRA_PROFILE = "profile";
    public static final String OPENED_LOG = "WERE_OPENED_EVER_LOG";

    /**
     * Opens the named profile, fetched from the server when it is not stored and fetchMissing is
     * set; remember records it as opened, which lists it among the favorites.
     */
    public static void openProfile(CompanyProfileManager manager, String name, boolean remember, boolean fetchMissing) {
        BaseApplication app = manager.getApplication();
        if (remember) {
            app.getSharedPreferences(OPENED_LOG, Context.MODE_PRIVATE).edit().putBoolean(name, true).apply();
        }
        CompanyProfile profile = manager.getProfile(name);
        if (profile != null) {
            showProfile(profile, manager, true);
        } else if (fetchMissing) {
            Handler main = new Handler(Looper.getMainLooper());
            manager.execute(() -> {
                CompanyProfile fetched = manager.fetchProfile(name);
                if (fetched != null) {
                    main.post(() -> showProfile(fetched, manager, true));
                }
            });
        }
    }

    public static void showProfile(CompanyProfile profile, CompanyProfileManager manager, boolean newTask) {
        Intent intent = new Intent(manager.getApplication(), ViewProfileActivity.class)
                .putExtra(EXTRA_PROFILE, profile.toJson().toString());
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        manager.getApplication().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        try {
            CompanyProfile profile = CompanyProfile.fromJson(getIntent().getStringExtra(EXTRA_PROFILE));
            if (!TextUtils.isEmpty(profile.getLogo())) {
                ImageView logo = new ImageView(this);
                root.addView(logo, new LinearLayout.LayoutParams(200, 200));
                Glide.with(this).load(profile.getLogo()).into(logo);
            }
            TextView name = new TextView(this);
            name.setText(profile.getName());
            name.setTextSize(24);
            root.addView(name);
            for (CompanyProfile.PhoneEntry phone : profile.getPhoneEntries()) {
                TextView number = new TextView(this);
                number.setText(phone.getDisplayName());
                root.addView(number);
            }
        } catch (Exception e) {
            BaseApplication.e("ViewProfileActivity: bad profile", e);
            finish();
        }
        setContentView(root);
    }
}
