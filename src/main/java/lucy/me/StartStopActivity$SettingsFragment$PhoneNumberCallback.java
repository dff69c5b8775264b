package lucy.me;

import android.widget.Toast;

import org.mbte.norririx.sms.DmaVerificationBySmsProvider;
import org.mbte.norririx.util.ITypedCallback;

/**
 * Stores the phone number typed into the dialog as the verified number. No format check happens
 * here.
 */
public class StartStopActivity$SettingsFragment$PhoneNumberCallback extends ITypedCallback<String> {
    public final StartStopActivity.SettingsFragment fragment;

    public StartStopActivity$SettingsFragment$PhoneNumberCallback(StartStopActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSucceed(String phoneNumber) {
        // The number is saved exactly as typed, and may be empty.
        DmaVerificationBySmsProvider.setVerifiedNumber(this.fragment.requireContext(), phoneNumber);
        Toast.makeText(this.fragment.requireContext(), "Phone number was SET!", Toast.LENGTH_SHORT).show();
    }
}
