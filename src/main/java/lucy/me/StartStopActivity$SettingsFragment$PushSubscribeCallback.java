package lucy.me;

import android.widget.Toast;

import org.mbte.norririx.messages.fcm.FcmHandler;

/**
 * Reports the outcome of the simulated push subscription. Both paths only show a toast and change
 * no state.
 */
public class StartStopActivity$SettingsFragment$PushSubscribeCallback implements FcmHandler.OnSubscribePushesListener {
    public final StartStopActivity.SettingsFragment fragment;

    public StartStopActivity$SettingsFragment$PushSubscribeCallback(StartStopActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError() {
        // No error detail is passed, so only a fixed message can be shown.
        Toast.makeText(this.fragment.requireContext(), "subscribe error!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess() {
        Toast.makeText(this.fragment.requireContext(), "subscribe success!", Toast.LENGTH_SHORT).show();
    }
}
