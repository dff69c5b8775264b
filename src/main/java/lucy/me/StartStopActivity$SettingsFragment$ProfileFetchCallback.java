package lucy.me;

import org.mbte.norririx.activities.ViewProfileActivity;
import org.mbte.norririx.company.CompanyProfileManager;
import org.mbte.norririx.util.ITypedCallback;

import profile.CompanyProfile;

/**
 * Opens the profile fetched from a typed URL. It carries the manager captured at click time so the
 * same instance is used.
 */
public class StartStopActivity$SettingsFragment$ProfileFetchCallback extends ITypedCallback<CompanyProfile> {
    public final StartStopActivity.SettingsFragment fragment;
    public final CompanyProfileManager manager;

    public StartStopActivity$SettingsFragment$ProfileFetchCallback(StartStopActivity.SettingsFragment fragment, CompanyProfileManager manager) {
        this.fragment = fragment;
        this.manager = manager;
    }

    @Override
    public void onSucceed(CompanyProfile obj) {
        // Only success is handled. A failed fetch produces no feedback from this callback.
        ViewProfileActivity.showProfile(obj, this.manager, true);
    }
}
