package app.call;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest;
import com.google.android.gms.auth.api.identity.Identity;

import org.mbte.norririx.app.BaseApplication;

public class PhoneNumberHintUtil {

    /**
     * Returns null when extraction throws, so callers must handle null.
     */
    public static String extractPhoneNumberHint(Intent data, Activity activity) {
        try {
            return Identity.getSignInClient(activity).getPhoneNumberFromIntent(data);
        } catch (Exception e) {
            BaseApplication.e("extract Phone Number Hint failed", e);
            return null;
        }
    }

    /**
     * Asynchronous. On success the hint picker is launched; on failure the callback gets false.
     * The callback may be null.
     */
    public static void requestPhoneNumberHint(final Activity activity, final HintCallback hintCallback) {
        final GetPhoneNumberHintIntentRequest intentRequest = GetPhoneNumberHintIntentRequest.builder()
                .build();

        Identity.getSignInClient(activity).getPhoneNumberHintIntent(intentRequest)
                .addOnSuccessListener(pendingIntent -> launchPhoneNumberHint(activity, hintCallback, pendingIntent))
                .addOnFailureListener(exception -> reportHintFailure(hintCallback, exception));
    }

    public static void launchPhoneNumberHint(Activity activity, HintCallback hintCallback, PendingIntent hintIntent) {
        // The picked number comes back through the activity's onActivityResult with this code and
        // is read with extractPhoneNumberHint.
        final int REQUEST_CODE_PHONE_HINT = 101;
        try {
            activity.startIntentSenderForResult(
                    hintIntent.getIntentSender(), REQUEST_CODE_PHONE_HINT, null, 0, 0, 0);
            // true only means the picker was launched, not that a number was chosen.
            if (hintCallback != null) {
                hintCallback.onResult(true, "startIntentSenderForResult success; wait for the response!");
            }
        } catch (Exception e) {
            BaseApplication.e("PhoneNumberHintUtil: Launching the PendingIntent failed", e);

            if (hintCallback != null) {
                hintCallback.onResult(false, "Launching the PendingIntent failed");
            }
        }
    }

    public static void reportHintFailure(HintCallback hintCallback, Exception e) {
        BaseApplication.e("Phone Number Hint failed", e);
        if (hintCallback != null) {
            hintCallback.onResult(false, "Phone Number Hint failed");
        }
    }

    public interface HintCallback {
        void onResult(boolean success, String message);
    }
}
