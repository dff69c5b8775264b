/*
 * Builds the SDK test screen (StartStopActivity) fresh for every tap, finds a preference by key in
 * its settings fragment, clicks it, drains background work and reads the latest toast as the
 * result. Entries that open a dialog are completed with dialog, which fills a field by view id and
 * clicks a button. Results are checked through toasts, intents started from the activity or the
 * application, the stub server's recorded requests, and stored preferences.
 */
package sdktest;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import org.json.JSONObject;
import org.junit.Test;
import org.mbte.norririx.activities.ViewProfileActivity;
import org.mbte.norririx.app.InjectingRef;
import org.mbte.norririx.company.CompanyProfileManager;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.block.action.BlockListStore;
import app.block.action.SpamBlockList;
import app.config.ViewIds;
import lucy.me.StartStopActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The SDK test screen, each entry tapped. */
public class TestScreenTest extends SdkTest {
    StartStopActivity activity;

    /**
     * Each call builds a new activity and keeps only the latest in the field, so startedBy reads
     * intents started from the most recent screen.
     */
    PreferenceFragmentCompat open() {
        activity = Robolectric.buildActivity(StartStopActivity.class).setup().get();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(ViewIds.settings);
    }

    String tap(String key) throws Exception {
        Preference p = open().findPreference(key);
        p.performClick();
        drain();
        // Returns the latest toast of the whole test, which may come from an earlier step if this
        // click shows none, or null if no toast has been shown yet.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types into the latest dialog's field and presses its button. */
    String dialog(int field, String text, int button) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(field)).setText(text);
        d.findViewById(button).performClick();
        drain();
        return ShadowToast.getTextOfLatestToast();
    }

    Intent startedBy() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void permissionsThenOverlay() {
        open();
        // Opening the screen requests permissions; answering with empty results then sends the
        // user to the overlay permission settings.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions.length > 0);
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, startedBy().getAction());
    }

    @Test
    public void disclosureAndVerifiedNumber() throws Exception {
        // The number cannot be set before the disclosure is accepted; a second acceptance reports
        // that it is already approved.
        assertTrue(tap("KEY_SET_VERIFIED_PHONE_NUMBER").startsWith("Please accept"));
        assertEquals("Done! Thank you!", tap("KEY_ACCEPT_DISCLOSURE"));
        assertEquals("Already approved!", tap("KEY_ACCEPT_DISCLOSURE"));
        tap("KEY_SET_VERIFIED_PHONE_NUMBER");
        assertEquals("Phone number was SET!", dialog(ViewIds.phoneInput, "+15551234567", ViewIds.btnSet));
        // Reopening the dialog fills the field with the stored number.
        tap("KEY_SET_VERIFIED_PHONE_NUMBER");
        assertEquals("+15551234567", ((EditText) ShadowDialog.getLatestDialog().findViewById(ViewIds.phoneInput)).getText().toString());
    }

    @Test
    public void optStatusInOut() throws Exception {
        // The screen starts with interception on; opting out and back in changes the reported
        // status each time.
        assertEquals("interception status: true", tap("KEY_OPT_STATUS"));
        assertEquals("interception status: false", tap("KEY_OPT_OUT"));
        assertEquals("interception status: false", tap("KEY_OPT_STATUS"));
        assertEquals("interception status: true", tap("KEY_OPT_IN"));
    }

    @Test
    public void openProfileByNameAndByPush() throws Exception {
        tap("KEY_OPEN_PROFILE");
        // An empty name is refused with a toast; the entry is tapped again before a valid name is
        // entered.
        assertEquals("Please fill a profile name !", dialog(ViewIds.profileInput, "", ViewIds.btnOpen));
        tap("KEY_OPEN_PROFILE");
        dialog(ViewIds.profileInput, "acme", ViewIds.btnOpen);
        assertEquals(ViewProfileActivity.class.getName(), nextActivity().getComponent().getClassName());
        // The push variant starts a screen whose "profile json" extra holds the acme profile.
        tap("KEY_OPEN_PROFILE_WITH_PUSH");
        dialog(ViewIds.profileInput, "acme", ViewIds.btnOpen);
        assertTrue(nextActivity().getStringExtra("profile json").contains("Acme Ltd"));
    }

    @Test
    public void customDataSentWithUpdate() throws Exception {
        tap("KEY_SET_CUSTOM_DATA");
        assertEquals("Please fill the custom data !", dialog(ViewIds.profileInput, "", ViewIds.btnSet));
        // No tap happens in between, so this reuses the dialog that refused the empty input, which
        // is still the latest one.
        assertEquals("fix JSON error!", dialog(ViewIds.profileInput, "{bad", ViewIds.btnSet));
        tap("KEY_SET_CUSTOM_DATA");
        assertEquals("DONE!", dialog(ViewIds.profileInput, "{\"plan\":\"gold\"}", ViewIds.btnSet));
        tap("KEY_UPDATE_SPAMBLOCK");
        // The stored custom data is sent as a JSON object in the first user-data update.
        assertTrue(server.received("/userdata/update").get(0).contains("\"customData\":{\"plan\":\"gold\"}"));
    }

    @Test
    public void subscribeTestToken() throws Exception {
        assertEquals("subscribe success!", tap("KEY_SIMULATE_SUBSCRIBE_ON_PUSHES"));
        assertTrue(server.received("/push/subscribe").get(0).contains("test_subscribe_push_token_by_stab_application"));
        // With the server setting pointed at a path under the stub, the same entry reports an
        // error.
        app.getPreferences().putString("DMA_API_SERVER_URL", server.url + "/down");
        assertEquals("subscribe error!", tap("KEY_SIMULATE_SUBSCRIBE_ON_PUSHES"));
    }

    @Test
    public void profileJsonUrl() throws Exception {
        // callChangeListener runs the preference's listener as if the URL had been entered,
        // without storing the value.
        open().findPreference("DMA_JSON_URL").callChangeListener(server.url + "/profile/acme.json");
        drain();
        assertTrue(nextActivity().getStringExtra("profile json").contains("Acme Ltd"));
    }

    @Test
    public void profilesUpdatedAtStartWhenNoneStored() throws Exception {
        server.profilesUpdate = "[" + ACME + "]";
        // Each start performs the profiles update before onCreate returns, so the stored profiles
        // can be read at once; an empty update at the next start leaves the one stored profile in
        // place.
        app.onCreate();
        CompanyProfileManager manager = InjectingRef.getManager(app).get(CompanyProfileManager.class);
        assertEquals("acme", manager.getProfiles().iterator().next().getName());
        server.profilesUpdate = "[]";
        app.onCreate();
        assertEquals(1, manager.getProfiles().size());
    }

    @Test
    public void forcedUpdates() throws Exception {
        server.profilesUpdate = "[" + ACME + "]";
        tap("KEY_FORCE_PHONE.ADDRESS");
        assertEquals("acme", InjectingRef.getManager(app).get(CompanyProfileManager.class).getProfiles().iterator().next().getName());
        tap("KEY_FORCE_wellknown_update");
        // Each forced update raises the stored version by one: 1 after the first, 2 after the
        // second.
        assertEquals(1, new JSONObject(app.getPreferences().getString("DMA_WELLKNOWN", "")).getInt("version"));
        tap("KEY_FORCE_wellknown_update");
        assertEquals(2, new JSONObject(app.getPreferences().getString("DMA_WELLKNOWN", "")).getInt("version"));
    }

    @Test
    public void roles() throws Exception {
        tap("DMA_REQUEST_CALL_SCREENING_ROLE");
        // No role has been made available yet, and the call-screening entry opens the default-apps
        // settings; after the redirection role is added, its entry starts a role request for a
        // result.
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, nextActivity().getAction());
        shadowOf(app.getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_CALL_REDIRECTION);
        tap("DMA_REQUEST_CALL_REDIRECTION_ROLE");
        assertEquals(464, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void spamBlockEntries() throws Exception {
        assertEquals("Done. Set ALL opt-in", tap("KEY_SPAMBLOCK_OPTIN_ALL"));
        // After opting in to all, even a category name never used before counts as opted in.
        assertTrue(SpamBlockList.isCategoryOptedIn(app, "anything"));
        server.blockLists.add(java.util.Arrays.asList("15550003333;spam;"));
        assertEquals("Done. Phone.Update triggered!", tap("KEY_UPDATE_SPAMBLOCK"));
        SpamBlockList.addCustomBlock(app, "15557770000", null);
        tap("KEY_IS_NUMBER_IN_SPAMBLOCK");
        // Both a custom block and a downloaded number are reported as found, and an unlisted
        // number as not found.
        assertEquals("15557770000 FOUND in SpamBlocking", dialog(ViewIds.phoneInput, "15557770000", ViewIds.btnSet));
        tap("KEY_IS_NUMBER_IN_SPAMBLOCK");
        assertEquals("15550003333 FOUND in SpamBlocking", dialog(ViewIds.phoneInput, "15550003333", ViewIds.btnSet));
        tap("KEY_IS_NUMBER_IN_SPAMBLOCK");
        assertEquals("15550004444 NOT found in SpamBlocking", dialog(ViewIds.phoneInput, "15550004444", ViewIds.btnSet));
    }

    @Test
    public void phoneNumberHint() throws Exception {
        String toast = tap("KEY_PHONE_NUMBER_HINT_API");
        // The hint's failure arrives later, so the test polls for up to about 30 rounds of sleep
        // and drain until a toast appears.
        for (int i = 0; toast == null && i < 30; i++) {
            Thread.sleep(100);
            drain();
            toast = ShadowToast.getTextOfLatestToast();
        }
        assertEquals("Phone Number Hint failed", toast);
        // the request reached Play services' client, which finds no Play services on this device
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("DMA").stream()
                .anyMatch(log -> log.throwable instanceof com.google.android.gms.common.api.ApiException));
        // Delivering a result directly shows the toast for a returned hint.
        activity.onActivityResult(101, Activity.RESULT_OK, new Intent(), null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("phone hint is: "));
    }

    @Test
    public void vendorEntries() throws Exception {
        // Vendor entries are hidden on the default build; once the manufacturer is set, a freshly
        // built screen shows them, and they open that vendor's settings screens.
        assertFalse(open().findPreference("KEY_XIAOMI").isVisible());
        ShadowBuild.setManufacturer("Xiaomi");
        assertTrue(open().findPreference("KEY_AUTOSTART").isVisible());
        tap("KEY_AUTOSTART");
        assertEquals("com.miui.securitycenter", nextActivity().getComponent().getPackageName());
        assertTrue(tap("KEY_AUTOSTART_CHECKING").startsWith("AutoStartEnabled = "));
        tap("KEY_XIAOMI");
        assertEquals("miui.intent.action.APP_PERM_EDITOR", nextActivity().getAction());
    }
}
