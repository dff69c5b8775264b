/*
 * Action that opens its URL with ACTION_VIEW in a new task, letting whichever app handles that URI
 * show it.
 */
package app.block.action;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;
import org.mbte.norririx.app.BaseApplication;

public class OpenUrlAction extends BlockAction {
    public String url;

    public OpenUrlAction(String url) {
        this.url = url;
    }

    @Override
    public void execute(BaseApplication application) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The factory turns a missing url into an empty string, which Uri.parse turns into an
        // empty Uri.
        intent.setData(Uri.parse(this.url));
        // startActivity is called on the application, not on an activity, so the intent needs the
        // new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    public static class OpenUrlActionFactory {
        public static OpenUrlAction create(JSONObject generic) {
            OpenUrlAction action = new OpenUrlAction(generic.optString("url",""));
            action.setOpenAfterFinish(generic.optBoolean("executeOnCallFinish", false));
            return action;
        }
    }
}
