package org.mbte.norririx.sms;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import org.json.JSONObject;
import org.mbte.norririx.api.RestClient;
import org.mbte.norririx.phone.PhoneManager;
import org.mbte.norririx.util.preferences.PreferencesHolder;

import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Verifies the user's phone number: the verification server (setting DMA_VERIFICATION_URL) sends
 * a code by SMS, the SMS broadcast or the user hands it back, the server checks it. Error codes:
 * 1 too many requests, 2 no SMS service, 35 wrong code, 36 expired code, -1 server unreachable.
 */
public class DmaVerificationBySmsProvider {
    public static final String SERVER_URL_KEY = "DMA_VERIFICATION_URL";
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8089/";
    private static final Pattern CODE = Pattern.compile("\\b\\d{4,8}\\b");
    private static final DmaVerificationBySmsProvider INSTANCE = new DmaVerificationBySmsProvider();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private String phone;
    private OnVerificationCallbackClass callback;
    private BroadcastReceiver smsReceiver;

    public static DmaVerificationBySmsProvider getInstance() {
        return INSTANCE;
    }

    public static String getVerifiedNumber(Context context) {
        return new PreferencesHolder(context).getString(PhoneManager.VERIFIED_NUMBER_KEY, "");
    }

    public static void setVerifiedNumber(Context context, String number) {
        new PreferencesHolder(context).putString(PhoneManager.VERIFIED_NUMBER_KEY, number);
    }

    /**
     * Asks the server to send a code to phone; resend asks again though a code is pending. The code
     * SMS reaches the app only with RECEIVE_SMS, which is asked for first when not granted.
     */
    public void verifyPhoneNumber(Activity activity, String phone, OnVerificationCallbackClass callback, boolean resend) {
        this.context = activity.getApplicationContext();
        this.phone = phone;
        this.callback = callback;
        callback.beforeRequestOtp();
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            callback.onVerificationFailed(2, "no SMS service");
            return;
        }
        if (activity.checkSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.RECEIVE_SMS}, 0);
        }
        listenForSms();
        JSONObject body = new JSONObject();
        try {
            body.put("phone", phone).put("resend", resend);
        } catch (Exception ignored) {
        }
        request("otp/request", body, answer -> callback.onStartWaitingSms());
    }

    /** Sends the code to the server; on success the number is stored as verified. */
    public void confirmOtpCode(String code) {
        if (callback == null) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("phone", phone).put("code", code);
        } catch (Exception ignored) {
        }
        request("otp/confirm", body, answer -> {
            stopListening();
            setVerifiedNumber(context, phone);
            callback.onVerificationCompleted(answer.optString("token"));
        });
    }

    private void request(String path, JSONObject body, Consumer<JSONObject> onSuccess) {
        String url = new PreferencesHolder(context).getString(SERVER_URL_KEY, DEFAULT_SERVER_URL) + path;
        OnVerificationCallbackClass target = callback;
        new Thread(() -> {
            JSONObject answer;
            try {
                answer = RestClient.request(url, body);
            } catch (Exception e) {
                answer = new JSONObject();
                try {
                    answer.put("error", -1).put("message", String.valueOf(e.getMessage()));
                } catch (Exception ignored) {
                }
            }
            JSONObject result = answer;
            main.post(() -> {
                int error = result.optInt("error", 0);
                if (error != 0) {
                    target.onVerificationFailed(error, result.optString("message"));
                } else {
                    onSuccess.accept(result);
                }
            });
        }).start();
    }

    private void listenForSms() {
        stopListening();
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                    Matcher code = CODE.matcher(String.valueOf(sms.getMessageBody()));
                    if (code.find() && callback != null) {
                        callback.onCodeReceived(code.group());
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(smsReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(smsReceiver, filter);
        }
    }

    private void stopListening() {
        if (smsReceiver != null) {
            context.unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    /** The steps of a verification; each defaults to doing nothing. */
    public abstract static class OnVerificationCallbackClass {
        public void beforeRequestOtp() {
        }

        public void onStartWaitingSms() {
        }

        public void onCodeReceived(String smsCode) {
        }

        public void onVerificationCompleted(String verificationToken) {
        }

        public void onVerificationFailed(int errorCode, String errorMessage) {
        }
    }
}
