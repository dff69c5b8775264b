/*
 * Builds a profile screen in code from a JSON profile carried in the intent. The screen is a
 * vertical list with an optional logo, a title with an optional contact line, and one row per
 * phone. Each opened profile's name is saved as true in a separate preferences file. The static
 * helpers start this screen, or hand a name to ProfileLauncher, from the application context.
 */
package org.mbte.norririx.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.json.JSONObject;
import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.company.CompanyProfileManager;
import org.mbte.norririx.util.ProfileLauncher;
import org.mbte.norririx.util.preferences.PreferencesHolder;

import app.profiles.FavoritesProfilesFragmentKt;
import app.ui.LocaleUtilsKt;
import profile.CompanyProfile;
import profile.ProfilePhone;

/**
 * The profile screen: logo, title in the current language (else the name) and phone numbers of the profile of
 * extra "profile json", and the contact point; an opened profile is remembered in WERE_OPENED_EVER_LOG, which
 * lists it among the favorites.
 */
public class ViewProfileActivity extends Activity {
    public static final String EXTRA_PROFILE = "profile json";
    public static final String OPENED_LOG = "WERE_OPENED_EVER_LOG";

    public static void showProfile(CompanyProfile profile, CompanyProfileManager manager, boolean newTask) {
        Intent intent = new Intent(manager.getApplication(), ViewProfileActivity.class);
        intent.putExtra(EXTRA_PROFILE, profile.getData().toString());
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manager.getApplication().startActivity(intent);
    }

    /** Opens the named profile: the stored one, else the server's. */
    public static void openProfile(CompanyProfileManager manager, String name, boolean newTask, boolean remember) {
        ProfileLauncher.open(manager.getApplication(), name, newTask);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CompanyProfile profile;
        try {
            // A missing or malformed extra makes this throw, and the catch then builds the screen
            // from an empty profile.
            profile = new CompanyProfile(new JSONObject(getIntent().getStringExtra(EXTRA_PROFILE)));
        } catch (Exception e) {
            BaseApplication.e("ViewProfileActivity: bad profile", e);
            profile = new CompanyProfile(new JSONObject());
        }
        String name = profile.getName();
        // The name is recorded before any view is built, so even a profile with no logo or phones
        // counts as opened.
        new PreferencesHolder(getSharedPreferences(OPENED_LOG, Context.MODE_PRIVATE)).putBoolean(name, true);
        if (!TextUtils.isEmpty(profile.getLogo())) {
            ImageView logo = new ImageView(this);
            // Layout params are in pixels, so the logo is 200 by 200 pixels whatever the screen
            // density.
            root.addView(logo, new LinearLayout.LayoutParams(200, 200));
            Glide.with(this).load(profile.getLogo()).into(logo);
        }
        TextView title = new TextView(this);
        String contact = getIntent().getStringExtra("contact_point");
        String shown = FavoritesProfilesFragmentKt.getAppropriateTitle(LocaleUtilsKt.getCurrentLanguage(this), profile);
        // An empty localized title falls back to the name. With name "Shop", no title and contact
        // point "Sales", the text is "Shop" and "Sales" on two lines.
        title.setText((shown.isEmpty() ? name : shown) + (contact != null ? "\n" + contact : ""));
        title.setTextSize(24);
        root.addView(title);
        for (ProfilePhone phone : profile.getPhoneEntries()) {
            TextView number = new TextView(this);
            // A phone without a display name shows its number instead.
            number.setText(phone.getDisplayName() != null ? phone.getDisplayName() : phone.getNumber());
            root.addView(number);
        }
        setContentView(root);
    }
}
