package org.mbte.norririx.app;

import java.io.File;

import app.block.action.BlockListStore;
import app.block.action.SpamBlockList;
import app.call.IncomingCallInfo;

/**
 * An incoming call's number: logged for the user-data update and looked up in the block lists
 * (custom list first); a listed number runs its block actions at call start and again at call end.
 */
public class SendIncomingManager {
    private static IncomingCallInfo current;

    public static void sendIncomingNumber(BaseApplication app, String number) {
        SpamBlockList.recordIncomingCall(app, number);
        current = lookup(app, number);
        if (current != null) {
            SpamBlockList.processActions(app, current, interceptor(app), false);
        }
    }

    public static void onCallFinished(BaseApplication app) {
        IncomingCallInfo info = current;
        current = null;
        if (info != null) {
            SpamBlockList.processActions(app, info, interceptor(app), true);
        }
    }

    public static IncomingCallInfo lookup(BaseApplication app, String number) {
        long overall = app.getPreferences().getLong("dma_binary_search_overall_budget", 200L);
        long round = app.getPreferences().getLong("dma_binary_search_round_budget", 50L);
        IncomingCallInfo info = BlockListStore.findNumber(new File(app.getFilesDir(), BlockListStore.CUSTOM_FILE), ";", number, round, overall);
        return info != null ? info : BlockListStore.findNumber(new File(app.getFilesDir(), BlockListStore.LIST_FILE), ";", number, round, overall);
    }

    private static app.call.Interceptor interceptor(BaseApplication app) {
        return InjectingRef.getManager(app).get(ReceivingManager.class).getInterceptor();
    }
}
