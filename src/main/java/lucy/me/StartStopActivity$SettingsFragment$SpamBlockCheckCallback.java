package lucy.me;

import android.widget.Toast;

import app.block.action.BlockListStore;
import app.call.IncomingCallInfo;

import java.io.File;

import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.app.InjectingRef;
import org.mbte.norririx.util.ITypedCallback;

/**
 * Checks whether a typed number appears in the on-device block lists. The custom list is searched
 * first, and the main list only when the custom list gives null.
 */
public class StartStopActivity$SettingsFragment$SpamBlockCheckCallback extends ITypedCallback<String> {
    public final StartStopActivity.SettingsFragment fragment;

    public StartStopActivity$SettingsFragment$SpamBlockCheckCallback(StartStopActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSucceed(String phone) {
        IncomingCallInfo findPhone;
        BaseApplication app = InjectingRef.getApplicationInstance(this.fragment.requireContext());
        // Search budgets come from preferences, with 200 overall and 50 per round when unset. Both
        // lists are read with ";" as the field separator.
        long budgetOverall = app.getPreferences().getLong("dma_binary_search_overall_budget", 200L);
        long budgetRound = app.getPreferences().getLong("dma_binary_search_round_budget", 50L);
        // The file search runs on the calling thread, which here is the dialog's click listener on
        // the main thread.
        findPhone = BlockListStore.findNumber(new File(app.getFilesDir(), "dma_block_phone_custom_numbers.csv"), ";", phone, budgetRound, budgetOverall);
        if (null == findPhone)
            findPhone = BlockListStore.findNumber(new File(app.getFilesDir(), "dma_block_phone_numbers.csv"), ";", phone, budgetRound, budgetOverall);
        // A number found in either list reports FOUND. The toast does not say which list matched.
        Toast.makeText(this.fragment.requireContext(), phone + " " + (null != findPhone ? "FOUND" : "NOT found") + " in SpamBlocking", Toast.LENGTH_SHORT).show();
    }
}
