/*
 * Builds simulated push payloads for the test screen.
 */
package app.config;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/** Pushes the test screen simulates, as text in the form AppFcmService passes a push's data. */
public class FcmMessages {
    public static String createProfileMessage(Context context, String profileName) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("action", "openProfile");
        data.put("profile", profileName);
        // Map.toString on the insertion-ordered map gives, for profile "shop",
        // "{action=openProfile, profile=shop}".
        return data.toString();
    }
}
