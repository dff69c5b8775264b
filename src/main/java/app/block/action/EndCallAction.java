/*
 * Action that ends the current call through the interceptor set on it.
 */
package app.block.action;

import org.mbte.norririx.app.BaseApplication;

public class EndCallAction extends BlockAction {
    public EndCallAction() {
    }

    @Override
    public void execute(BaseApplication application) {
        getCallService().endCall();
    }
}
