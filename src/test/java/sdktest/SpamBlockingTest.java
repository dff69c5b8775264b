/*
 * Covers the block list end to end: its download through the user-data update with ETag caching,
 * number lookup in the stored file, the actions run when a listed number rings, the call logs and
 * counts sent in the next update, and opt-in by category. Each line of the list reads
 * number;category; followed by optional JSON whose "al" array lists the actions to run. Tests
 * either queue lists on the stub and call update, or write the list file directly so that lookup
 * and actions can be tested without the network.
 */
package sdktest;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.mbte.norririx.activities.LoadProfileActivity;
import org.mbte.norririx.app.GAManager;
import org.mbte.norririx.app.InjectingRef;
import org.mbte.norririx.userdata.UserDataManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.block.action.BlockListStore;
import app.block.action.SpamBlockList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Block-list download, lookup, actions on a blocked call, logs and counts, opt-in. */
public class SpamBlockingTest extends SdkTest {
    /**
     * Three actions in order: open the acme profile, post the notification whose "mId" becomes its
     * id, and end the call.
     */
    static final String ACTIONS = "{\"al\":[{\"a\":\"openProfile\",\"profile\":\"acme\"},"
            + "{\"a\":\"openNotification\",\"title\":\"Blocked\",\"text\":\"Fraud\",\"mId\":7},{\"a\":\"endCall\"}]}";

    File list() {
        return new File(app.getFilesDir(), BlockListStore.LIST_FILE);
    }

    void update() throws Exception {
        // Triggers the user-data update, which, as these tests show, also downloads the block
        // list; drain lets both requests and the file writes finish.
        InjectingRef.getManager(app).get(UserDataManager.class).trySendUpdate(true);
        drain();
    }

    void call(String number, String state) throws Exception {
        send(number, state);
        drain();
    }

    /** The phone-state broadcast as the system sends it, not yet handled. */
    void send(String number, String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    @Test
    public void downloadWithEtag304AndDiff() throws Exception {
        // Each add queues one list version on the stub; these tests show the first version served
        // with ETag "v0" and the second with "v1".
        server.blockLists.add(Arrays.asList("15550002222;spam;", "15550003333;fraud;"));
        update();
        assertEquals(Arrays.asList("15550002222;spam;", "15550003333;fraud;"), Files.readAllLines(list().toPath()));
        assertEquals("v0", app.getPreferences().getString("BLOCK_LIST_ETAG_KEY", null));
        // With no ETag stored yet, the first request sends "-1 -1".
        assertTrue(server.received("/frontier-api/phones/blocking-list/common/cdn").get(0).matches("host=127.0.0.1&etag=-1 -1"));
        // The second update sends "v0 v0"; the ETag and the two-line file stay unchanged.
        update();
        assertEquals("v0", app.getPreferences().getString("BLOCK_LIST_ETAG_KEY", null));
        assertTrue(server.received("/frontier-api/phones/blocking-list/common/cdn").get(1).endsWith("etag=v0 v0"));
        assertEquals(2, Files.readAllLines(list().toPath()).size());
        server.blockLists.add(Arrays.asList("15550001234;spam;", "15550003333;scam;"));
        // The new version replaces the file as a whole, stores ETag "v1", and leaves no diff file
        // behind.
        update();
        assertEquals(Arrays.asList("15550001234;spam;", "15550003333;scam;"), Files.readAllLines(list().toPath()));
        assertEquals("v1", app.getPreferences().getString("BLOCK_LIST_ETAG_KEY", null));
        assertFalse(new File(app.getFilesDir(), BlockListStore.DIFF_FILE).exists());
    }

    @Test
    public void startSendsUpdateWhileReportingEnabled() throws Exception {
        server.blockLists.add(Arrays.asList("15550002222;spam;"));
        // While reporting is not enabled, a start sends no update; once REPORTING_ENABLED_KEY is
        // set, the next start sends one update and writes the list file.
        app.onCreate();
        drain();
        assertTrue(server.received("/userdata/update").isEmpty());
        app.getPreferences().putBoolean(UserDataManager.REPORTING_ENABLED_KEY, true); // allowed in an earlier run
        app.onCreate();
        drain();
        assertEquals(1, server.received("/userdata/update").size());
        assertTrue(list().isFile());
    }

    @Test
    public void lookupAndCustomBlocks() throws Exception {
        StringBuilder sb = new StringBuilder();
        // 1000 entries with even suffixes from 1000 to 2998, so the odd 2001 is absent while the
        // first, middle and last entries are present.
        for (int i = 1000; i < 3000; i += 2) sb.append("1555000").append(i).append(";spam;\n");
        Files.write(list().toPath(), sb.toString().getBytes());
        // The spaced "+1 555 0001000" still finds "15550001000", so formatting in the query does
        // not prevent a match.
        assertNotNull(BlockListStore.findNumber(list(), ";", "+1 555 0001000", 50, 200));
        assertEquals("spam", BlockListStore.findNumber(list(), ";", "15550002000", 50, 200).getCategory());
        assertNotNull(BlockListStore.findNumber(list(), ";", "15550002998", 50, 200));
        assertNull(BlockListStore.findNumber(list(), ";", "15550002001", 50, 200));
        // The same first-line number found with 50 as the fourth argument is not found with 2, the
        // case the message calls budget.
        assertNull("budget", BlockListStore.findNumber(list(), ";", "15550001000", 2, 200));
        SpamBlockList.addCustomBlock(app, "+1 555 777 0000", null);
        File custom = new File(app.getFilesDir(), BlockListStore.CUSTOM_FILE);
        // A custom block goes into its own file with block type "user", and removing it by the
        // bare digits makes it unfindable.
        assertEquals("user", BlockListStore.findNumber(custom, ";", "15557770000", 50, 200).getBlockType());
        SpamBlockList.removeCustomBlock(app, "15557770000");
        assertNull(BlockListStore.findNumber(custom, ";", "15557770000", 50, 200));
    }

    @Test
    public void blockedCallRunsActions() throws Exception {
        // The action JSON follows the number and category on the same line.
        Files.write(list().toPath(), ("15550003333;fraud;" + ACTIONS + "\n").getBytes());
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Opting in to "fraud" is what lets the actions run; the next test shows that without it
        // nothing runs.
        SpamBlockList.setCategoryOptIn(app, "fraud", true);
        call("+15550003333", TelephonyManager.EXTRA_STATE_RINGING);
        // All three actions ran: the profile screen opened, notification 7 carries the title, one
        // call ended, the block event names the number, and the blocked count is 1.
        assertEquals(LoadProfileActivity.class.getName(), nextActivity().getComponent().getClassName());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Blocked", shadowOf(nm).getNotification(7).extras.getString("android.title"));
        assertEquals(1, EndingTelecom.ended);
        assertTrue(GAManager.EVENTS.toString().contains("blocklist|tech-blocklist|+15550003333"));
        assertEquals(1, SpamBlockList.getBlockedCount(app));
    }

    @Test
    public void optedOutAndSampledCallsRunNothing() throws Exception {
        // The first number rings while no category is opted in; the second has "pb" 1e-9 and rings
        // after every category is opted in, so each call is skipped for a different reason and
        // logs a different event.
        Files.write(list().toPath(), ("15550003333;fraud;" + ACTIONS + "\n15550004444;spam;{\"al\":[{\"a\":\"endCall\"}],\"pb\":1e-9}\n").getBytes());
        call("+15550003333", TelephonyManager.EXTRA_STATE_RINGING);
        SpamBlockList.setCategoryOptIn(app, "", true);
        call("+15550004444", TelephonyManager.EXTRA_STATE_RINGING);
        assertNull(nextActivity());
        assertEquals(0, EndingTelecom.ended);
        assertTrue(GAManager.EVENTS.toString().contains("tech-blocklist-skipped|"));
        assertTrue(GAManager.EVENTS.toString().contains("tech-blocklist-skipped-pb"));
    }

    @Test
    public void configActionsAtStartAndFinish() throws Exception {
        // This line has no action JSON; the call is still ended while ringing, and one
        // notification is posted only when the call goes idle.
        Files.write(list().toPath(), "15550003333;fraud;\n".getBytes());
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SpamBlockList.setCategoryOptIn(app, "fraud", true);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        call("+15550003333", TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(1, EndingTelecom.ended);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        call("+15550003333", TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void logsAndCountsInUserDataUpdate() throws Exception {
        server.blockLists.add(Arrays.asList("15550003333;spam;"));
        SpamBlockList.setCategoryOptIn(app, "spam", true);
        update();
        call("+15550003333", TelephonyManager.EXTRA_STATE_RINGING);
        call("+15550009999", TelephonyManager.EXTRA_STATE_RINGING);
        update();
        // get(1) is the body of the second update, sent after both calls.
        String body = server.received("/userdata/update").get(1);
        assertTrue(body, body.contains("\"blockedCount\":1"));
        // The unlisted number appears among the incoming calls, and only the listed one appears
        // under blockedCalls.
        assertTrue(body.contains("+15550009999") && body.contains("\"blockedCalls\":{\"calls\":[{\"number\":\"+15550003333\""));
        int incoming = SpamBlockList.getIncomingCallsJson(app).getJSONArray("calls").length();
        // Forty broadcasts are queued without draining in between, then handled by one drain;
        // every one is stored.
        for (int i = 0; i < 40; i++) send("+155500100" + (10 + i), TelephonyManager.EXTRA_STATE_RINGING);
        drain();
        // up to 50 stored calls are reported, not one per day of the 30 kept
        assertEquals(incoming + 40, SpamBlockList.getIncomingCallsJson(app).getJSONArray("calls").length());
        // The singleton is dropped and the limit is written through the native preferences, so
        // prune works from a limit of 1 and keeps a single call.
        SpamBlockList.instance = null;
        app.getPreferences().getNative().edit().putInt("dma_number_of_entries_block_list", 1).commit();
        SpamBlockList.prune(app);
        assertEquals(1, SpamBlockList.getIncomingCallsJson(app).getJSONArray("calls").length());
    }

    @Test
    public void categoryOptInWithEvent() {
        SpamBlockList.setCategoryOptIn(app, "spam", true);
        assertTrue(SpamBlockList.isCategoryOptedIn(app, "spam"));
        assertFalse(SpamBlockList.isCategoryOptedIn(app, "fraud"));
        // An empty category opts in every category, so "fraud" becomes opted in although it was
        // never named.
        SpamBlockList.setCategoryOptIn(app, "", true);
        assertTrue(SpamBlockList.isCategoryOptedIn(app, "fraud"));
        // The first recorded event is the opt-in status change.
        assertTrue(GAManager.EVENTS.get(0).startsWith("blocklist|tech-blocklist-status|opt-in|"));
    }
}
