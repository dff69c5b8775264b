/*
 * A screen with no view of its own. It hands the "profile" extra to ProfileLauncher when the extra
 * is present, then closes at once.
 */
package org.mbte.norririx.activities;

import android.app.Activity;
import android.os.Bundle;

import org.mbte.norririx.util.ProfileLauncher;

/** Opens the profile named by extra "profile" (from block actions and their notifications). */
public class LoadProfileActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String profile = getIntent().getStringExtra("profile");
        if (profile != null && !profile.isEmpty()) {
            ProfileLauncher.open(this, profile, false);
        }
        // The screen also finishes when the extra is missing or empty.
        finish();
    }
}
