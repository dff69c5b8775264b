/*
 * Maps the a field of an action JSON object to a concrete BlockAction, and leaves the reading of
 * the remaining fields to each class's factory or builder.
 */
package app.block.action;

import org.json.JSONObject;
import org.mbte.norririx.app.BaseApplication;

public class BlockActionParser {


    public static BlockAction parse(JSONObject block) {

        // A missing a field becomes an empty string, which matches no case.
        String action = block.optString("a", "");
        switch (action) {
            case "generic":
                return ConfigAction.ConfigActionFactory.create(block);
            case "openProfile":
                return OpenProfileAction.OpenProfileActionBuilder.fromJson(block);
            case "endCall":
                return new EndCallAction();
            case "openUrl":
                return OpenUrlAction.OpenUrlActionFactory.create(block);
            case "openNotification":
                return NotificationAction.NotificationActionFactory.create(block);
        }

        BaseApplication.i("Cannot process unknown action:" + action);
        // Any unrecognised action name is logged and gives null.
        return  null;
    }
}
