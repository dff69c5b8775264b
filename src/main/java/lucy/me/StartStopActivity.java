/*
 * Hosts a settings screen of manual test actions for the DMAController-based library. On creation
 * it installs SettingsFragment, then asks at runtime for those phone, call-log, SMS and
 * notification permissions that the manifest declares but the user has not granted. Once a
 * permission dialog returns, it opens the overlay settings screen if the manifest declares
 * SYSTEM_ALERT_WINDOW and drawing over apps is not yet allowed. SettingsFragment inflates the
 * preference tree and binds each known preference key to a handler that calls one library entry
 * point (opt status, profiles, push simulation, roles, spam list lookup, autostart) and reports
 * the outcome in a toast. Small static nested callback classes keep a fragment reference so that
 * results arriving later can reach its context.
 */
package lucy.me;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import androidx.core.app.ActivityCompat;

import app.block.action.BlockListStore;
import app.block.action.SpamBlockList;
import app.call.IncomingCallInfo;
import app.call.PhoneNumberHintUtil;
import app.config.FcmMessages;
import app.config.LayoutIds;
import app.config.LifecycleHooks;
import app.config.ViewIds;
import app.config.XmlIds;
import app.defaults.Defaults;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.mbte.norririx.activities.ViewProfileActivity;
import org.mbte.norririx.api.DMAController;
import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.app.InjectingRef;
import org.mbte.norririx.company.CompanyProfileManager;
import org.mbte.norririx.company.WellknownManager;
import org.mbte.norririx.messages.fcm.FcmHandler;
import org.mbte.norririx.sms.DmaVerificationBySmsProvider;
import org.mbte.norririx.userdata.UserDataManager;
import org.mbte.norririx.util.AutoStartCallback;
import org.mbte.norririx.util.AutoStartHelper;
import org.mbte.norririx.util.CallRedirectionRoleHelper;
import org.mbte.norririx.util.CallScreeningRoleHelper;
import org.mbte.norririx.util.CustomAppDataManager;
import org.mbte.norririx.util.ITypedCallback;
import org.mbte.norririx.util.PermissionUtils;
import org.mbte.norririx.util.ProfileLauncher;
import org.mbte.norririx.util.RequestSendPrivateInfoHelper;
import org.mbte.norririx.util.Utils;
import org.mbte.norririx.util.XiaomiUtils;
import org.mbte.norririx.util.preferences.PreferencesHolder;

import profile.CompanyProfile;

/**
 * Activity side of the screen: it owns the runtime permission and overlay requests and receives
 * activity results, including results for requests started from the fragment through
 * requireActivity().
 */
public class StartStopActivity extends AppCompatActivity {


    /**
     * Returns false only when the permission is both ungranted and present in the manifest list,
     * and in that case appends it to missing. A granted permission, an undeclared one, or a null
     * manifest list all give true and leave missing unchanged, so the runtime request only carries
     * permissions the app declares. Example: READ_PHONE_STATE ungranted and declared gives false
     * and one new entry in missing.
     */
    public final boolean collectMissingPermission( List<String> missing, String currentPermission, List permissionsFromManifest) {
        if (ContextCompat.checkSelfPermission(this, currentPermission) !=  PackageManager.PERMISSION_GRANTED ) {
            if (permissionsFromManifest == null || !permissionsFromManifest.contains(currentPermission)) {
                return true;
            }

            missing.add(currentPermission);
            return false;
        }
        return true;
    }

    /**
     * Builds the list of ungranted, declared permissions from the Defaults flags and the running
     * SDK level, then shows one system request for all of them with request code 0. Returns true
     * when nothing is missing and no dialog is shown, and false when a request was started; the
     * answer arrives in onRequestPermissionsResult. The return values of collectMissingPermission
     * are not used here; only the shared missing list matters.
     */
    public boolean requestMissingPermissions() {
        List<String> missing = new ArrayList<>();
        List permissionsFromManifest = PermissionUtils.permissionsFromManifest(getApplicationContext());
        // The three phone-state permissions are collected only when the Defaults flag enables
        // them.
        if (Defaults.isRequestingPermissionPhoneState) {
            collectMissingPermission(missing, Manifest.permission.READ_PHONE_STATE, permissionsFromManifest);
            collectMissingPermission(missing, Manifest.permission.CALL_PHONE, permissionsFromManifest);
            collectMissingPermission(missing, Manifest.permission.PROCESS_OUTGOING_CALLS, permissionsFromManifest);
        }
        if (Defaults.isRequestingPermissionReadCallLog)
            collectMissingPermission(missing, Manifest.permission.READ_CALL_LOG, permissionsFromManifest);
        if (Defaults.isRequestingPermissionSendSms)
            collectMissingPermission(missing, Manifest.permission.SEND_SMS, permissionsFromManifest);
        // From Android 9 (API 28) onward ANSWER_PHONE_CALLS is collected, and READ_CALL_LOG is
        // collected here whatever the Defaults flag above says.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            collectMissingPermission(missing, Manifest.permission.ANSWER_PHONE_CALLS, permissionsFromManifest);
            collectMissingPermission(missing, Manifest.permission.READ_CALL_LOG, permissionsFromManifest);
        }
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (API 33), so older
        // devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            collectMissingPermission(missing, Manifest.permission.POST_NOTIFICATIONS, permissionsFromManifest);
        }

        // Request code 0 is never compared against in onRequestPermissionsResult, which reacts to
        // any permission result.
        if (missing.size() > 0) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), 0);

            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 101 with RESULT_OK and non-null data is handled. Results for 251
        // and other codes just go to super.
        if (101 == requestCode && Activity.RESULT_OK == resultCode && intent != null) {
            // The number is read from the result intent, with the activity as context, and shown
            // in a short toast.
            String phoneHint = PhoneNumberHintUtil.extractPhoneNumberHint(intent, this);
            Toast.makeText(this, "phone hint is: " + phoneHint, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sets the settings layout, puts a new SettingsFragment into the ViewIds.settings container,
     * and then starts the permission request. commit() is asynchronous, so the fragment's
     * preferences are inflated after this method returns, not before requestMissingPermissions
     * runs.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.settings_activity);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(ViewIds.settings, new SettingsFragment())
                .commit();
        // Apps targeting Android 15 (API 35) are drawn edge to edge there, so the container is
        // told to fit system windows and keep its content clear of the status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            findViewById(ViewIds.settings).setFitsSystemWindows(true);
        }
        // The boolean result is ignored. When nothing is missing, no dialog appears, so
        // onRequestPermissionsResult, and with it the overlay check, is not reached from here.
        requestMissingPermissions();
    }

    /**
     * Runs after the user answers any permission dialog, whatever was granted or denied and
     * whatever the request code. It chains the overlay check so that the two system screens appear
     * one after the other rather than together.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        checkOverlayPermission();
    }

    /**
     * LifecycleHooks is given this activity on every start and detached on every stop, which keeps
     * the two calls balanced across repeated show and hide cycles.
     */
    @Override
    public void onStart() {
        super.onStart();
        LifecycleHooks.attach(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        LifecycleHooks.detach();
    }

    /**
     * Opens the system "display over other apps" screen with request code 251, but only on Android
     * 6 (API 23) and later, only when the manifest declares SYSTEM_ALERT_WINDOW, and only when
     * Settings.canDrawOverlays reports it is not yet allowed. The package: URI scopes that screen
     * to this app instead of showing the full app list.
     */
    public void checkOverlayPermission() {
        List permissionsFromManifest = PermissionUtils.permissionsFromManifest(getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionsFromManifest.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            if (!Settings.canDrawOverlays(this)) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 251);
            }
        }
    }

    /**
     * Preference screen in which each tap triggers one library action and reports back with a
     * toast. Every click handler returns true, which tells the preference framework the click was
     * consumed. Handlers call requireContext or requireActivity, which throw if the fragment is
     * detached, so they rely on running while the screen is shown.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {

        /**
         * Shows the message only on failure; a successful result shows nothing.
         */
        private void showResultToast(boolean success, String message) {
            if (!success)
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
        }

        /**
         * Starts the hint request from the host activity, so any activity result lands in
         * StartStopActivity.onActivityResult rather than in this fragment. The callback only
         * surfaces a failure message.
         */
        private boolean onPhoneNumberHintClick(Preference preference) {
            PhoneNumberHintUtil.requestPhoneNumberHint(requireActivity(), (success, message) -> showResultToast(success, message));
            return true;
        }

        //region SMS.Verification by SMS

        private boolean onAcceptDisclosureClick(Preference preference) {
            // Records consent to share private information once. A second tap finds the stored
            // approval and only reports it, so the value is not written again.
            // onSetVerifiedPhoneNumberClick checks the same flag before it lets a number be
            // entered.
            if (RequestSendPrivateInfoHelper.isSendPrivateInfoApproved(requireContext())) {
                Toast.makeText(requireContext(), "Already approved!", Toast.LENGTH_SHORT).show();
            } else {
                RequestSendPrivateInfoHelper.setSendPrivateInfoValue(requireContext(), true);
                Toast.makeText(requireContext(), "Done! Thank you!", Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        private boolean onSetVerifiedPhoneNumberClick(Preference preference) {
            // The phone dialog opens only after the disclosure has been accepted. It is prefilled
            // with the stored verified number, and PhoneNumberCallback saves what the user
            // confirms.
            if (RequestSendPrivateInfoHelper.isSendPrivateInfoApproved(requireContext())) {
                showPhoneNumberDialog(true, new PhoneNumberCallback(this));
            } else {
                Toast.makeText(requireContext(), "Please accept the Prominent Disclosure first! Otherwise we want be able to share your phone number with DMA!", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        //endregion

        private boolean onCheckOptStatusClick(Preference preference) {
            // Status check, opt in and opt out all share optStatusListener, so every result, or
            // error code and message, shows up in the same toast format.
            DMAController.checkInterceptingState(requireContext(), optStatusListener);
            return true;
        }

        /**
         * Neither opt handler checks the current state first; the listener reports whatever the
         * library returns.
         */
        private boolean onOptInClick(Preference preference) {
            DMAController.resumeIntercepting(requireContext(), optStatusListener);
            return true;
        }

        private boolean onOptOutClick(Preference preference) {
            DMAController.stopIntercepting(requireContext(), optStatusListener);
            return true;
        }

        /**
         * Plain open and open-with-push share one name dialog. The boolean decides, in
         * onOpenProfileConfirmClick, between ProfileLauncher.open and a simulated push message.
         */
        private boolean onOpenProfileClick(Preference preference) {
            showProfileNameDialog(false);
            return true;
        }

        private boolean onSetCustomDataClick(Preference preference) {
            showCustomDataDialog();
            return true;
        }

        private boolean onOpenProfileWithPushClick(Preference preference) {
            showProfileNameDialog(true);
            return true;
        }

        /**
         * Feeds a fixed test token, with null as the third argument, to the same FcmHandler entry
         * point that receives a real token, and runs the subscription path with it.
         * PushSubscribeCallback reports the outcome.
         */
        private boolean onSimulateSubscribeClick(Preference preference) {
            FcmHandler.onTokenReceived(
                    requireContext(),
                    "test_subscribe_push_token_by_stab_application",
                    null,
                    new PushSubscribeCallback(this)
            );
            return true;
        }

        /**
         * Called before the DMA_JSON_URL preference stores its new text; returning true lets the
         * edit be saved. Example: entering an address shows "url:" plus that address in a long
         * toast, after which loadProfileByUrl fetches from it and ProfileFetchCallback shows the
         * resulting profile.
         */
        private boolean onJsonUrlChanged(Preference preference, Object newValue) {
            Toast.makeText(requireContext(), "url:"+newValue, Toast.LENGTH_LONG).show();
            CompanyProfileManager manager = InjectingRef.getManager(getContext()).get(CompanyProfileManager.class);
            manager.loadProfileByUrl("" + newValue, new ProfileFetchCallback(this, manager));
            return true;
        }

        /**
         * Calls updateProfiles with a null first argument and the force flag set. Because the
         * method is static, the lambda in onForcePhoneAddressClick captures only the manager and
         * not the fragment.
         */
        public static void forceUpdateProfiles(CompanyProfileManager manager) {
            manager.updateProfiles(null, true);
        }

        /**
         * The update is passed to manager.execute as a task rather than called in place; where and
         * when it runs is up to the manager.
         */
        private boolean onForcePhoneAddressClick(Preference preference) {
            BaseApplication.i("FORCE_PHONE.ADDRESS: start forceUpdateProfiles");
            CompanyProfileManager manager = InjectingRef.getManager(getContext()).get(CompanyProfileManager.class);
            manager.execute(() -> forceUpdateProfiles(manager));
            return true;

        }
        /**
         * Unlike the profile manager lookups, the WellknownManager result is null-checked, so a
         * missing manager makes the tap do nothing beyond the log line.
         */
        private boolean onForceWellknownUpdateClick(Preference preference) {
            BaseApplication.i("FORCE_WellknownManager: start wellKnownManagerTrySendUpdate");
            WellknownManager manager = InjectingRef.getManager(getContext()).get(WellknownManager.class);
            if (null != manager) {
                manager.trySendUpdate(true);
            }
            return true;
        }

        /**
         * On Android 10 (API 29) and later, either asks for the call redirection role through
         * RoleManager, with the result going to the activity under request code 464, or, when the
         * helper says the role need not be requested, opens the default apps settings instead.
         * RoleManager does not exist below Android 10, so there only a log line is written.
         */
        private boolean onCallRedirectionRoleClick(Preference preference) {
            BaseApplication.i("REQUEST_CALL_REDIRECTION_ROLE: start ");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (CallRedirectionRoleHelper.needToRequestRole(requireActivity())) {
                    Intent roleRequestIntent = requireActivity().getSystemService(RoleManager.class).createRequestRoleIntent(RoleManager.ROLE_CALL_REDIRECTION);
                    requireActivity().startActivityForResult(roleRequestIntent, 464);
                } else {
                    BaseApplication.i("no need to request CallRedirectionRole, opening default phone apps settings");
                    Utils.openDefaultAppsSettings(requireContext());
                }
            } else {
                BaseApplication.i("Android version less then 10");
            }
            return true;
        }

        /**
         * Same flow as the redirection role, for ROLE_CALL_SCREENING with request code 809. Here
         * any exception from building or starting the request intent is caught and logged instead
         * of ending the tap with a crash.
         */
        private boolean onCallScreeningRoleClick(Preference preference) {
            BaseApplication.i("DMA_REQUEST_CALL_SCREENING_ROLE: started");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (CallScreeningRoleHelper.needToRequestRole(requireActivity())) {
                    try {
                        Intent roleRequestIntent = requireActivity().getSystemService(RoleManager.class).createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING);
                        requireActivity().startActivityForResult(roleRequestIntent, 809);
                    } catch (Exception ex) {
                        BaseApplication.i("exception ex=" + ex.getLocalizedMessage());
                    }
                } else {
                    BaseApplication.i("no need to request CallScreeningRole, opening default phone apps settings");
                    Utils.openDefaultAppsSettings(requireContext());
                }
            } else {
                BaseApplication.i("Android version less then 10");
            }

            return true;
        }
        /**
         * Writes the opt-in through SpamBlockList using the application instance rather than the
         * fragment's context. The toast confirms without reading any result back.
         */
        private boolean onSpamBlockOptInAllClick(Preference preference) {
            SpamBlockList.setCategoryOptIn(InjectingRef.getApplicationInstance(requireContext()), "", true);
            Toast.makeText(requireContext(), "Done. Set ALL opt-in", Toast.LENGTH_SHORT).show();
            return true;
        }

        /**
         * Forces a UserDataManager update; the toast only confirms that it was triggered, not its
         * outcome.
         */
        private boolean onUpdateSpamBlockClick(Preference preference) {
            InjectingRef.getManager(requireContext()).get(UserDataManager.class).trySendUpdate(true);
            Toast.makeText(requireContext(), "Done. Phone.Update triggered!", Toast.LENGTH_SHORT).show();
            return true;
        }
        /**
         * This preference is bound and shown only on Xiaomi devices. The handler creates a new
         * XiaomiUtils for the context and queries the other Xiaomi permissions with true as the
         * flag.
         */
        private boolean onXiaomiPermissionsClick(Preference preference) {
            XiaomiUtils.newInstance(requireContext()).queryXiaomiOtherPermissions(requireContext(), true);
            return true;
        }

        /**
         * Reuses the phone dialog without prefill; SpamBlockCheckCallback searches the block list
         * files for the typed text.
         */
        private boolean onNumberInSpamBlockClick(Preference preference) {
            showPhoneNumberDialog(false, new SpamBlockCheckCallback(this));
            return true;
        }

        /**
         * Looks up the two-argument isAutoStartEnabled on AutoStartHelper and invokes it with the
         * context and an AutoStartStatusCallback, which reports the state in a toast. Any failure
         * in lookup, access or invocation, including an exception thrown inside the method
         * (wrapped by invoke), is caught and shown with its text.
         */
        private boolean onAutoStartCheckClick(Preference preference) {
            try {
                // isAutoStartEnabled is not public, so it is reached through reflection
                Class[] partypes = new Class[]{Context.class, AutoStartCallback.class};
                Method method = AutoStartHelper.class.getDeclaredMethod("isAutoStartEnabled", partypes);
                method.setAccessible(true);
                method.invoke(method, requireContext(), new AutoStartStatusCallback(this));
            } catch (Exception err) {
                Toast.makeText(requireContext(), "error call AutoStartEnabled = " + err.toString(), Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        /**
         * Keeps its own flag, STUB_AUTOSTART_WAS_REQUESTED, in PreferencesHolder. A repeat tap
         * first shows that autostart was already requested, but the request is still made on every
         * tap. Afterwards the flag is set and AutoStartHelper's own record of an earlier request
         * is cleared, so the helper's stored state is reset after each manual request.
         */
        private boolean onAutoStartPreferenceClick(Preference preference) {
            PreferencesHolder preferences = new PreferencesHolder(requireContext());
            if (preferences.getBoolean("STUB_AUTOSTART_WAS_REQUESTED", false)) {
                Toast.makeText(requireContext(), "AutoStart was requested", Toast.LENGTH_SHORT).show();
            }
            AutoStartHelper.simpleRequestAutoStart(requireContext() );
            preferences.putBoolean("STUB_AUTOSTART_WAS_REQUESTED", true);
            AutoStartHelper.clearHasEverRequested(requireContext());
            return true;
        }

        /**
         * Single listener instance shared by the three opt handlers. It is created with the
         * fragment and calls requireContext only when a result arrives, so results must come back
         * while the fragment is attached. Errors stay on screen longer than status changes.
         */
        public final DMAController.OnOptStatusListener optStatusListener = new DMAController.OnOptStatusListener() {
            @Override
            public void onError(int code, String message) {
                Toast.makeText(requireContext(), "Err: " + code + "; " + message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStatusChanged(boolean isOptedIn) {
                Toast.makeText(requireContext(), "interception status: " + isOptedIn, Toast.LENGTH_SHORT).show();
            }
        };

        /**
         * Inflates root_preferences under rootKey before wiring listeners, since findPreference
         * returns null for keys that are not yet in the tree.
         */
        @Override
        public void onCreatePreferences(Bundle bundle, String rootKey) {
            setPreferencesFromResource(XmlIds.root_preferences, rootKey);
            registerPreferenceListeners();
        }

        /**
         * Builds a profile message for the given name and passes it to the FcmHandler entry point
         * for received pushes, so the push handling path runs locally.
         */
        public final void simulatePushMessage(String profileName) {
            FcmHandler.onNewMessageReceived(requireContext(), FcmMessages.createProfileMessage(requireContext(), profileName));
        }

        /**
         * Binds handlers by preference key. Each lookup is null-checked, so a key absent from the
         * XML is skipped. Only the autostart, Xiaomi and opt entries are made visible here; the
         * rest keep the visibility set in XML. The whole block shares one try, so an exception
         * stops binding of every later key and is shown as a toast and printed.
         */
        public final void registerPreferenceListeners() {
            try {

                // Both autostart entries appear only when isAutoStartDetected is true; the check
                // is made separately for each entry.
                if (AutoStartHelper.isAutoStartDetected(requireContext())){
                    Preference autostartPref = findPreference("KEY_AUTOSTART");
                    if (null != autostartPref) {
                        autostartPref.setVisible(true);
                        autostartPref.setOnPreferenceClickListener(preference -> onAutoStartPreferenceClick(preference));
                    }
                }

                if (AutoStartHelper.isAutoStartDetected(requireContext())){
                    Preference autostartPref = findPreference("KEY_AUTOSTART_CHECKING");
                    if (null != autostartPref) {
                        autostartPref.setVisible(true);
                        autostartPref.setOnPreferenceClickListener(preference -> onAutoStartCheckClick(preference));
                    }
                }

                if (XiaomiUtils.isXiaomi()) {
                    Preference xiaomiPref = findPreference("KEY_XIAOMI");
                    if (null != xiaomiPref) {
                        xiaomiPref.setVisible(true);
                        xiaomiPref.setOnPreferenceClickListener(preference -> onXiaomiPermissionsClick(preference));
                    }
                }

                Preference acceptDisclosure = findPreference("KEY_ACCEPT_DISCLOSURE");
                if (null != acceptDisclosure) {
                    acceptDisclosure.setOnPreferenceClickListener(preference -> onAcceptDisclosureClick(preference));
                }

                Preference setVerifiedPhoneNumber = findPreference("KEY_SET_VERIFIED_PHONE_NUMBER");
                if (null != setVerifiedPhoneNumber) {
                    setVerifiedPhoneNumber.setOnPreferenceClickListener(preference -> onSetVerifiedPhoneNumberClick(preference));
                }

                // The three opt entries are made visible whenever they exist, on every device.
                Preference optStatus = findPreference("KEY_OPT_STATUS");
                if (null != optStatus) {
                    optStatus.setVisible(true);
                    optStatus.setOnPreferenceClickListener(preference -> onCheckOptStatusClick(preference));
                }

                Preference optIn = findPreference("KEY_OPT_IN");
                if (null != optIn) {
                    optIn.setVisible(true);
                    // The lambda returns true itself, so the handler's own return value is not
                    // used.
                    optIn.setOnPreferenceClickListener(preference -> {
                        onOptInClick(preference);
                        return true;
                    });
                }

                Preference optOut = findPreference("KEY_OPT_OUT");
                if (null != optOut) {
                    optOut.setVisible(true);
                    optOut.setOnPreferenceClickListener(preference -> {
                        onOptOutClick(preference);
                        return true;
                    });
                }

                Preference openProfile = findPreference("KEY_OPEN_PROFILE");
                if (null != openProfile) {
                    openProfile.setOnPreferenceClickListener(preference -> {
                        onOpenProfileClick(preference);
                        return true;
                    });
                }

                Preference setCustomData = findPreference("KEY_SET_CUSTOM_DATA");
                if (null != setCustomData) {
                    setCustomData.setOnPreferenceClickListener(preference -> onSetCustomDataClick(preference));
                }

                Preference openProfileWithPush = findPreference("KEY_OPEN_PROFILE_WITH_PUSH");
                if (null != openProfileWithPush) {
                    openProfileWithPush.setOnPreferenceClickListener(preference -> onOpenProfileWithPushClick(preference));
                }

                Preference simulateSubscribe = findPreference("KEY_SIMULATE_SUBSCRIBE_ON_PUSHES");
                if (null != simulateSubscribe) {
                    simulateSubscribe.setOnPreferenceClickListener(preference -> onSimulateSubscribeClick(preference));
                }

                // This key takes a change listener rather than a click listener, so the handler
                // sees the new text before it is saved. The cast expects the XML to declare the
                // preference as an EditTextPreference; any other type throws ClassCastException,
                // which the surrounding catch shows as a toast.
                Preference customDataJsonUrl = findPreference("DMA_JSON_URL");
                if (null != customDataJsonUrl) {
                    ((EditTextPreference) customDataJsonUrl).setOnPreferenceChangeListener((preference, newValue) -> onJsonUrlChanged(preference, newValue));
                }

                // Keys must match the XML exactly, including the dot and mixed case, for
                // findPreference to find them.
                Preference phoneForce = findPreference("KEY_FORCE_PHONE.ADDRESS");
                if (null != phoneForce) {
                    phoneForce.setOnPreferenceClickListener(preference -> onForcePhoneAddressClick(preference));
                }

                Preference wellknownForce = findPreference("KEY_FORCE_wellknown_update");
                if (null != wellknownForce) {
                    wellknownForce.setOnPreferenceClickListener(preference -> onForceWellknownUpdateClick(preference));
                }

                // Both role entries are bound on every SDK level; their handlers do the version
                // check when tapped.
                Preference callRedirectionRole = findPreference("DMA_REQUEST_CALL_REDIRECTION_ROLE");
                if (null != callRedirectionRole) {
                    callRedirectionRole.setOnPreferenceClickListener(preference -> onCallRedirectionRoleClick(preference));
                }

                Preference callScreeningRole = findPreference("DMA_REQUEST_CALL_SCREENING_ROLE");
                if (null != callScreeningRole) {
                    callScreeningRole.setOnPreferenceClickListener(preference -> onCallScreeningRoleClick(preference));
                }

                // region | SpamBlocking test |

                Preference spamBlockOptInAll = findPreference("KEY_SPAMBLOCK_OPTIN_ALL");
                // Three spam blocking entries follow: opt in, forced update, and a lookup of one
                // number.
                if (null != spamBlockOptInAll) {
                    spamBlockOptInAll.setOnPreferenceClickListener(preference -> onSpamBlockOptInAllClick(preference));
                }

                Preference spamBlockUpdate = findPreference("KEY_UPDATE_SPAMBLOCK");
                if (null != spamBlockUpdate) {
                    spamBlockUpdate.setOnPreferenceClickListener(preference -> onUpdateSpamBlockClick(preference));
                }

                Preference numberInSpamBlock = findPreference("KEY_IS_NUMBER_IN_SPAMBLOCK");
                if (null != numberInSpamBlock) {
                    numberInSpamBlock.setOnPreferenceClickListener(preference -> onNumberInSpamBlockClick(preference));
                }
                // endregion | SpamBlocking test |

                Preference phoneNumberHint = findPreference("KEY_PHONE_NUMBER_HINT_API");
                // The hint entry is bound last; its result comes back through the activity, not
                // this fragment.
                if (null != phoneNumberHint) {
                    phoneNumberHint.setOnPreferenceClickListener(preference -> onPhoneNumberHintClick(preference));
                }

            } catch (Exception ex) {
                // Binding stops at the failing key; entries bound before it keep their listeners.
                Toast.makeText(requireContext(), ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                ex.printStackTrace();
            }
        }

        /**
         * Cancel dismisses the dialog; Set parses the text as JSON and stores it. The dialog is
         * created from the builder before the buttons are wired, so both listeners capture the
         * final AlertDialog and can dismiss it. Cancelable true also lets the back action close
         * it.
         */
        public final void showCustomDataDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            View customAlertDialogView = LayoutInflater.from(requireContext()).inflate(LayoutIds.layout_fill_custom_data, null);
            builder.setView(customAlertDialogView);
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();
            EditText profileInput = customAlertDialogView.findViewById(ViewIds.profileInput);
            customAlertDialogView.findViewById(ViewIds.btnCancel).setOnClickListener((v) -> dismissCustomDataDialog(dialog, v));
            customAlertDialogView.findViewById(ViewIds.btnSet).setOnClickListener((v) -> onCustomDataSetClick(profileInput, dialog, v));
            dialog.show();
        }

        /**
         * Static, so the lambda captures only the dialog and not the fragment.
         */
        public static void dismissCustomDataDialog(AlertDialog dialog, View v) {
            dialog.dismiss();
        }

        /**
         * Empty text leaves the dialog open with a prompt to fill it. Non-empty text is parsed
         * with JSONObject; valid JSON is stored through CustomAppDataManager and confirmed, while
         * a parse error only shows a toast. In both cases the dialog closes, so rejected text must
         * be typed again. Example: {"a":1} is stored, while abc is rejected.
         */
        private void onCustomDataSetClick(EditText profileInput, AlertDialog dialog, View v) {
            String json = profileInput.getText().toString();
            if (json.isEmpty()) {
                Toast.makeText(requireContext(), "Please fill the custom data !", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    CustomAppDataManager.setData(requireContext(), jsonObject);
                    Toast.makeText(requireContext(), "DONE!", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    Toast.makeText(requireContext(), "fix JSON error!", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        }

        /**
         * The boolean is captured by the Open button's listener and decides at confirm time
         * whether the name is opened directly or sent as a simulated push.
         */
        public final void showProfileNameDialog(boolean isWithPush) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            View customAlertDialogView = LayoutInflater.from(requireContext()).inflate(LayoutIds.layout_fill_profile_name_popup, null);
            builder.setView(customAlertDialogView);
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();
            EditText profileInput = customAlertDialogView.findViewById(ViewIds.profileInput);
            customAlertDialogView.findViewById(ViewIds.btnCancel).setOnClickListener((v) -> dismissProfileDialog(dialog, v));
            customAlertDialogView.findViewById(ViewIds.btnOpen).setOnClickListener((v) -> onOpenProfileConfirmClick(profileInput, isWithPush, dialog, v));
            dialog.show();
        }

        public static void dismissProfileDialog(AlertDialog dialog, View v) {
            dialog.dismiss();
        }

        /**
         * Unlike the custom data dialog, this one is dismissed even when the name is empty, right
         * after the prompt toast. ProfileLauncher.open receives false as its third argument.
         */
        private void onOpenProfileConfirmClick(EditText profileInput, boolean isWithPush, AlertDialog dialog, View v) {
            String profileKeyName = profileInput.getText().toString();
            if (profileKeyName.isEmpty()) {
                Toast.makeText(requireContext(), "Please fill a profile name !", Toast.LENGTH_SHORT).show();
            } else {
                if (isWithPush) {
                    simulatePushMessage(profileKeyName);
                } else {
                    ProfileLauncher.open(requireContext(), profileKeyName, false);
                }
            }
            dialog.dismiss();
        }


        /**
         * When prefillVerifiedNumber is true, the field is prefilled with the stored verified number. The typed text
         * is passed to callback unchanged, even when it is empty.
         */
        public final void showPhoneNumberDialog(boolean prefillVerifiedNumber, ITypedCallback<String> callback) {
            // Same dialog pattern as the other two; the layout has to supply phoneInput, btnCancel
            // and btnSet.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            View customAlertDialogView = LayoutInflater.from(requireContext()).inflate(LayoutIds.layout_fill_phonenumber_popup, null);
            builder.setView(customAlertDialogView);
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();
            EditText phoneInput = customAlertDialogView.findViewById(ViewIds.phoneInput);
            if (prefillVerifiedNumber) {
                // The prefill is read once, when the dialog is built; later edits are not stored
                // until Set is pressed and the callback saves them.
                phoneInput.setText(DmaVerificationBySmsProvider.getVerifiedNumber(requireContext()));
            }
            customAlertDialogView.findViewById(ViewIds.btnCancel).setOnClickListener((v) -> dismissPhoneDialog(dialog, v));
            customAlertDialogView.findViewById(ViewIds.btnSet).setOnClickListener((v) -> onPhoneNumberSetClick(phoneInput, callback, dialog, v));
            dialog.show();
        }

        public static void dismissPhoneDialog(AlertDialog dialog, View v) {
            dialog.dismiss();
        }

        /**
         * An IllegalArgumentException thrown by the callback is printed and shown as a toast;
         * other exceptions are not caught here. The dialog is dismissed after either outcome, so a
         * rejected number has to be entered again.
         */
        private void onPhoneNumberSetClick(EditText phoneInput, ITypedCallback<String> callback, AlertDialog dialog, View v) {
            String phone = phoneInput.getText().toString();
            try {
                callback.onSucceed(phone);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
                Toast.makeText(requireContext(), ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

            }
            dialog.dismiss();
        }

        /**
         * Stores the confirmed number as the verified number for SMS verification and confirms
         * with a toast. It keeps the fragment so it can reach its context when Set is pressed.
         */
        public static class PhoneNumberCallback extends ITypedCallback<String> {
            public final StartStopActivity.SettingsFragment fragment;

            public PhoneNumberCallback(StartStopActivity.SettingsFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public void onSucceed(String phoneNumber) {
                DmaVerificationBySmsProvider.setVerifiedNumber(this.fragment.requireContext(), phoneNumber);
                Toast.makeText(this.fragment.requireContext(), "Phone number was SET!", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Receives the outcome of the simulated push subscription and shows success or error. The
         * fragment reference supplies the context at callback time, so the fragment must still be
         * attached.
         */
        public static class PushSubscribeCallback implements FcmHandler.OnSubscribePushesListener {
            public final StartStopActivity.SettingsFragment fragment;

            public PushSubscribeCallback(StartStopActivity.SettingsFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public void onError() {
                Toast.makeText(this.fragment.requireContext(), "subscribe error!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                Toast.makeText(this.fragment.requireContext(), "subscribe success!", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Shows a fetched profile through ViewProfileActivity.showProfile, passing the manager the
         * fetch came from and true.
         */
        public static class ProfileFetchCallback extends ITypedCallback<CompanyProfile> {
            public final StartStopActivity.SettingsFragment fragment;
            public final CompanyProfileManager manager;

            public ProfileFetchCallback(StartStopActivity.SettingsFragment fragment, CompanyProfileManager manager) {
                this.fragment = fragment;
                this.manager = manager;
            }

            @Override
            public void onSucceed(CompanyProfile obj) {
                ViewProfileActivity.showProfile(obj, this.manager, true);
            }
        }

        /**
         * Searches block list files in the app's files directory. The custom list is checked
         * first, and the main list only when the custom one has no match.
         */
        public static class SpamBlockCheckCallback extends ITypedCallback<String> {
            public final StartStopActivity.SettingsFragment fragment;

            public SpamBlockCheckCallback(StartStopActivity.SettingsFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public void onSucceed(String phone) {
                IncomingCallInfo match;
                BaseApplication app = InjectingRef.getApplicationInstance(this.fragment.requireContext());
                long budgetOverall = app.getPreferences().getLong("dma_binary_search_overall_budget", 200L);
                long budgetRound = app.getPreferences().getLong("dma_binary_search_round_budget", 50L);
                match = BlockListStore.findNumber(new File(app.getFilesDir(), "dma_block_phone_custom_numbers.csv"), ";", phone, budgetRound, budgetOverall);
                if (null == match)
                    match = BlockListStore.findNumber(new File(app.getFilesDir(), "dma_block_phone_numbers.csv"), ";", phone, budgetRound, budgetOverall);
                Toast.makeText(this.fragment.requireContext(), phone + " " + (null != match ? "FOUND" : "NOT found") + " in SpamBlocking", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Reports the reflective autostart check: the boolean on success, the exception text on
         * error. The fragment reference supplies the context, so the fragment must still be
         * attached when the result arrives.
         */
        public static class AutoStartStatusCallback implements AutoStartCallback {
            public final StartStopActivity.SettingsFragment fragment;

            public AutoStartStatusCallback(StartStopActivity.SettingsFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(this.fragment.requireContext(), "AutoStartEnabled error = " + e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(boolean autoStartEnabled) {
                Toast.makeText(this.fragment.requireContext(), "AutoStartEnabled = " + autoStartEnabled, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
