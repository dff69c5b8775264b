package org.mbte.norririx.userdata;

import download.HttpDownloader;

import org.json.JSONObject;
import org.mbte.norririx.api.RestClient;
import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.app.ValueReportingSubsystem;
import org.mbte.norririx.phone.PhoneManager;
import org.mbte.norririx.util.CustomAppDataManager;

import app.block.action.BlockListStore;
import app.block.action.SpamBlockList;

/**
 * The user-data update ("Phone.Update", POST /userdata/update): the verified number, custom data,
 * call logs and counts; the reply may bring the block-category config. The block list is then
 * downloaded. Reporting starts once the user allows it.
 */
public class UserDataManager implements ValueReportingSubsystem {
    public static final String REPORTING_ENABLED_KEY = "DMA_USER_DATA_REPORTING_ENABLED";

    private final BaseApplication application;

    public UserDataManager(BaseApplication application) {
        this.application = application;
    }

    /** Enabling sends the update at once; the SDK's start sends it again while enabled. */
    @Override
    public void setReportingEnabled(boolean enabled) {
        application.getPreferences().putBoolean(REPORTING_ENABLED_KEY, enabled);
        if (enabled) {
            trySendUpdate(false);
        }
    }

    public boolean isReportingEnabled() {
        return application.getPreferences().getBoolean(REPORTING_ENABLED_KEY, false);
    }

    public void trySendUpdate(boolean force) {
        RestClient.EXECUTOR.execute(() -> {
            try {
                SpamBlockList.prune(application);
                JSONObject body = new JSONObject()
                        .put("type", "Phone.Update")
                        .put("deviceId", application.getDmaDeviceId())
                        .put("force", force)
                        .put("phone", application.getPreferences().getString(PhoneManager.VERIFIED_NUMBER_KEY, ""))
                        .put("customData", CustomAppDataManager.getData(application))
                        .put("incomingCalls", SpamBlockList.getIncomingCallsJson(application))
                        .put("blockedCalls", SpamBlockList.getBlockedCallsJson(application))
                        .put("blockedCount", SpamBlockList.getBlockedCount(application))
                        .put("userBlockedCount", SpamBlockList.getBlockedUserCount(application));
                JSONObject reply = RestClient.post(application, "/userdata/update", body);
                if (reply.optJSONObject("blockConfig") != null) {
                    application.getPreferences().putString(BlockListStore.CONFIG_KEY, reply.optJSONObject("blockConfig").toString());
                    SpamBlockList.clearConfigCache();
                }
            } catch (Exception e) {
                BaseApplication.e("user-data update", e);
            }
            SpamBlockList.downloadBlockList(application, new HttpDownloader());
        });
    }
}
