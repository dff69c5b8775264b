package app.block.action;

import org.json.JSONObject;
import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.app.InjectingRef;
import org.mbte.norririx.phone.PhoneUtils;

public class ConfigAction extends BlockAction {

    public JSONObject config;

    public ConfigAction(JSONObject config) {
        this.config = config;
    }

    @Override
    public void execute(BaseApplication application) {
        // Any exception from the lookup or from PhoneUtils.runCommand is logged and swallowed, so a bad
        // config never reaches the caller.
        try {
            InjectingRef.getManager(application).get(PhoneUtils.class).runCommand(config);
        } catch (Exception e) {
            log("Exception while processing configuration: " + e);
        }
    }

    public static class ConfigActionFactory {

        public static ConfigAction create(JSONObject generic) {
            return new ConfigAction(generic);
        }
    }
}
