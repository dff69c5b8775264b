/*
 * Hands messages and tokens straight to AppFcmService, as the messaging library would deliver
 * them, and checks the screens and server calls that follow. A push with action "openProfile"
 * opens the named profile. A new token is sent to the stub's subscribe endpoint and stored
 * locally, while an empty token changes neither the server's copy nor the local one.
 */
package sdktest;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.norririx.android.cm.AppFcmService;

import org.junit.Test;
import org.mbte.norririx.activities.ViewProfileActivity;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

/** AppFcmService's messages and token. */
public class PushTest extends SdkTest {
    @Test
    public void profilePushOpensProfile() throws Exception {
        Bundle data = new Bundle();
        data.putString("action", "openProfile");
        data.putString("profile", "acme");
        Robolectric.buildService(AppFcmService.class).create().get().onMessageReceived(new RemoteMessage(data));
        drain();
        assertEquals(ViewProfileActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void newTokenIsSubscribedAnEmptyOneRefused() throws Exception {
        AppFcmService service = Robolectric.buildService(AppFcmService.class).create().get();
        service.onNewToken("token-42");
        drain();
        assertEquals("token-42", server.pushTokens.get(app.getDmaDeviceId()));
        assertEquals("token-42", app.getPreferences().getString("DMA_PUSH_TOKEN", null));
        service.onNewToken("");
        drain();
        // Two subscribe requests arrive, so the empty token is still sent, but the checks below
        // show that neither side replaces "token-42".
        assertEquals(2, server.received("/push/subscribe").size());
        assertEquals("token-42", server.pushTokens.get(app.getDmaDeviceId()));
        assertEquals("token-42", app.getPreferences().getString("DMA_PUSH_TOKEN", null));
    }
}
