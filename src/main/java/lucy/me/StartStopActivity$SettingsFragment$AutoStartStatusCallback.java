package lucy.me;

import android.widget.Toast;

import org.mbte.norririx.util.AutoStartCallback;

/**
 * Shows the result of the reflective auto-start check as a toast. It keeps the fragment only to
 * reach a Context.
 */
public class StartStopActivity$SettingsFragment$AutoStartStatusCallback implements AutoStartCallback {
    public final StartStopActivity.SettingsFragment fragment;

    public StartStopActivity$SettingsFragment$AutoStartStatusCallback(StartStopActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Exception e) {
        Toast.makeText(this.fragment.requireContext(), "AutoStartEnabled error = " + e.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(boolean autoStartEnabled) {
        // Reports the raw boolean from the helper. An error arrives through onError instead.
        Toast.makeText(this.fragment.requireContext(), "AutoStartEnabled = " + autoStartEnabled, Toast.LENGTH_SHORT).show();
    }
}
