package org.mbte.norririx.company;

import org.json.JSONObject;
import org.mbte.norririx.api.RestClient;
import org.mbte.norririx.app.BaseApplication;

/** The "well-known" data (setting DMA_WELLKNOWN): sent for and replaced from POST /wellknown/update. */
public class WellknownManager {
    private final BaseApplication application;

    public WellknownManager(BaseApplication application) {
        this.application = application;
    }

    public void trySendUpdate(boolean force) {
        RestClient.EXECUTOR.execute(() -> {
            try {
                JSONObject body = new JSONObject().put("deviceId", application.getDmaDeviceId()).put("force", force)
                        .put("current", application.getPreferences().getString("DMA_WELLKNOWN", ""));
                JSONObject reply = RestClient.post(application, "/wellknown/update", body);
                application.getPreferences().putString("DMA_WELLKNOWN", reply.optJSONObject("wellknown").toString());
            } catch (Exception e) {
                BaseApplication.e("wellknown update", e);
            }
        });
    }
}
