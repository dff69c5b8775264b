/*
 * Keeps on-disk call statistics and decides and runs block actions for incoming calls. Four
 * newline-delimited JSON files in the app's files dir hold two kinds of record. Incoming and
 * blocked call entries are {number, timestamp}. Blocked and user-blocked counts are {date, count}.
 * The singleton instance owns these files, and its static synchronized wrappers serialise access
 * on the class monitor. processActions checks category opt-in, picks an action list from the call
 * info or from the config, runs the actions that match the phase, records the call and sends an
 * analytics event. downloadBlockList fetches the block list with an ETag and streams it through
 * BlockListCallback into a full or diff file. BlockListStore then applies it.
 */
package app.block.action;

import android.content.Context;
import android.text.TextUtils;

import app.call.IncomingCallInfo;
import app.call.Interceptor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import download.HttpDownloader;
import http.HttpMethod;
import http.HttpRequest;
import http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mbte.norririx.api.RestClientConfiguration;
import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.app.GAManager;
import org.mbte.norririx.app.InjectingRef;
import org.mbte.norririx.util.IProcessCallback;
import org.mbte.norririx.util.Utils;
import org.mbte.norririx.util.preferences.PreferencesHolder;
import org.mbte.norririx.webview.PhonePlugin;

/**
 * Utility class for managing a spam block list
 * and the current count of blocked calls.
 */
public class SpamBlockList {
    /**
     * Created once by getInstance. The static entry points synchronize on the class, while
     * creation synchronizes on lock; volatile, so the unlocked check sees a fully built instance.
     */
    public static volatile SpamBlockList instance;
    /**
     * Used only while the instance is created. It is a different monitor from the class monitor
     * that the static wrappers hold.
     */
    public static final Object lock = new Object();

    public final File blockedCallsFile;
    public final File incomingCallsFile;
    public final File blockedCountFile;
    public final File userBlockedCountFile;

    /**
     * Line cap for the incoming and blocked call files. It is read once from preferences when the
     * instance is built, defaulting to 50.
     */
    public int maxEntries;
    /**
     * Age limit in days for count entries, also read once at construction, defaulting to 30; this
     * instance does not see later preference changes.
     */
    public int retentionDays;

    /**
     * Appends one {date, count: 1} line to the user-blocked count file.
     */
    public static synchronized void recordUserBlock(BaseApplication context, String number) {
        getInstance(context).appendUserBlock(number);
    }

    /**
     * A user block is recorded in the user count file and also, like every other call passed here,
     * in the blocked calls and blocked count files.
     */
    public static synchronized void onCallEvent(BaseApplication context, IncomingCallInfo callInfo) {
        if (IncomingCallInfo.USER_BLOCK_TYPE.equalsIgnoreCase(callInfo.getBlockType())) {
            // Calls another synchronized static method while already holding the class monitor;
            // Java monitors are reentrant, so this does not block.
            SpamBlockList.recordUserBlock(context, callInfo.getNumber());
        }
        getInstance(context).appendBlockedCall(callInfo.getNumber());
    }

    public static synchronized void recordIncomingCall(BaseApplication context, String number) {
        getInstance(context).appendIncomingCall(number);
    }

    /**
    * Returns the singleton instance of the Spam Block List.
    * @param application The android application context.
    */
    public static SpamBlockList getInstance(BaseApplication application) {
        // Double-checked locking: once the instance exists the read needs no lock, and the second
        // check under the lock stops two threads from both constructing it.
        if (instance == null) {
            synchronized (SpamBlockList.lock) {
                if (instance == null) {
                    instance = new SpamBlockList(application);
                }
            }
        }
        return instance;
    }

    /**
     * Creates any missing file up front. A failure is only logged, and readLines on a missing file
     * then returns an empty list.
     */
    public SpamBlockList(BaseApplication application) {
        this.incomingCallsFile = new File(application.getFilesDir(), "dma_incoming_calls.log");
        this.blockedCallsFile = new File(application.getFilesDir(), "dma_blocked_calls.log");
        this.blockedCountFile = new File(application.getFilesDir(), "dma_blocked_count.log");
        this.userBlockedCountFile = new File(application.getFilesDir(), "dma_blocked_count_user.log");

        maxEntries = application.getPreferences().getInt("dma_number_of_entries_block_list", 50);
        retentionDays = application.getPreferences().getInt("dma_number_of_days_store_block_list", 30);
        // ensure files exist
        try {
            if (!incomingCallsFile.exists()) incomingCallsFile.createNewFile();
            if (!blockedCallsFile.exists()) blockedCallsFile.createNewFile();
            if (!blockedCountFile.exists()) blockedCountFile.createNewFile();
            if (!userBlockedCountFile.exists()) userBlockedCountFile.createNewFile();
        } catch (IOException ex) {
            log(ex.toString());
        }
    }

    /**
     * Drops count lines older than retentionDays and keeps only the newest maxEntries lines of
     * each call file. With retentionDays 30 the cutoff is now minus 2,592,000,000 ms.
     */
    public final void pruneOldEntries() {
        long cutoff = System.currentTimeMillis() - java.util.concurrent.TimeUnit.DAYS.toMillis(retentionDays);
        removeEntriesBefore(blockedCountFile, cutoff);
        removeEntriesBefore(userBlockedCountFile, cutoff);
        trimFile(incomingCallsFile, maxEntries);
        trimFile(blockedCallsFile, maxEntries);
    }

    public static synchronized void prune(BaseApplication application) {
        getInstance(application).pruneOldEntries();
    }

    /**
     * Adds a {date: now, count: 1} line in append mode. Each event is one line, and totals come
     * from summing lines. Any failure is logged and that event is not counted.
     */
    public final void appendCount(File countFile) {
        try {
            JSONObject json = new JSONObject();
            json.put("date", System.currentTimeMillis());
            json.put("count", 1);
            FileOutputStream streamAppender = new FileOutputStream(countFile, true);
            // getBytes uses the platform default charset, but this JSON holds only numbers, so the
            // bytes are plain ASCII.
            streamAppender.write(json.toString().getBytes());
            streamAppender.write("\n".getBytes());
            streamAppender.close();
        } catch (Exception ex) {
            log(ex.toString());
        }
    }

    /**
     * Total within the retention window, not over the whole file.
     */
    public final int countBlockedCalls() {
        return countRecentEntries(blockedCountFile);
    }

    /**
     * Resolves the application from any context before reaching the singleton.
     */
    public static synchronized int getBlockedUserCount(Context context) {
        return getInstance(InjectingRef.getApplicationInstance(context)).countUserBlocks();
    }

    public static synchronized int getBlockedCount(Context context) {
        return getInstance(InjectingRef.getApplicationInstance(context)).countBlockedCalls();
    }

    public final int countUserBlocks() {
        return countRecentEntries(userBlockedCountFile);
    }

    /**
     * Sums count over lines dated at or after the cutoff. Lines that are not valid JSON or lack
     * date or count are skipped. Example with retentionDays 30: lines dated today and 40 days ago,
     * each with count 1, give 1.
     */
    public final int countRecentEntries(File file) {
        List<String> lines = readLines(file);
        long cutoff = System.currentTimeMillis() - java.util.concurrent.TimeUnit.DAYS.toMillis(retentionDays);
        int count = 0;
        for (String line : lines) {
            try {
                JSONObject json = new JSONObject(line);
                long date = json.getLong("date");
                if (date >= cutoff) {
                    count += json.getInt("count");
                }
            } catch (Exception ignored) {
            }
        }
        return count;
    }

    public static synchronized JSONObject getBlockedCallsJson(Context context) throws JSONException {
        return getInstance(InjectingRef.getApplicationInstance(context)).buildBlockedCallsJson();
    }

    public static synchronized JSONObject getIncomingCallsJson(Context context) throws JSONException {
        return getInstance(InjectingRef.getApplicationInstance(context)).buildIncomingCallsJson();
    }

    public final JSONObject buildBlockedCallsJson() throws JSONException {
        return buildCallsJson(blockedCallsFile, maxEntries);
    }

    public final JSONObject buildIncomingCallsJson() throws JSONException {
        return buildCallsJson(incomingCallsFile, maxEntries);
    }

    /**
     * Parses each of the last limit lines and wraps them as {calls: [...]}, oldest first.
     * Unparsable lines are dropped, so fewer than limit objects may come back.
     */
    public final JSONObject buildCallsJson(File file, int limit) throws JSONException {
        List<String> lines = readLines(file);
        // The limit passed in is maxEntries, a line count: only the newest lines are returned.
        int from = Math.max(0, lines.size() - limit);
        JSONArray callsJson = new JSONArray();
        for (int i = from; i < lines.size(); i++) {
            try {
                callsJson.put(new JSONObject(lines.get(i)));
            } catch (Exception ignored) {
            }
        }
        JSONObject result = new JSONObject();
        result.put("calls", callsJson);
        return result;
    }

    public final void appendUserBlock(String blockedNumber) {
        appendCount(userBlockedCountFile);
    }

    /**
     * The entry and the count are written in two separate appends, and either one can fail on its
     * own.
     */
    public final void appendBlockedCall(String blockedNumber) {
        appendEntry(blockedCallsFile, blockedNumber, System.currentTimeMillis());
        appendCount(blockedCountFile);
    }

    public final void appendIncomingCall(String number) {
        appendEntry(incomingCallsFile, number, System.currentTimeMillis());
    }

    /**
     * Writes one {number, timestamp} JSON line per call in append mode. A null number leaves the
     * number key out, because JSONObject.put removes a key whose value is null.
     */
    public final void appendEntry(File file, String number, long timestamp) {
        try {
            JSONObject json = new JSONObject();
            json.put("number", number);
            json.put("timestamp", timestamp);
            FileOutputStream stream = new FileOutputStream(file, true);
            stream.write(json.toString().getBytes());
            stream.write("\n".getBytes());
            stream.close();
        } catch (Exception ex) {
            log(ex.toString());
        }
    }

    /**
     * Rewrites the file with only the lines dated at or after the cutoff. Lines that fail to parse
     * are dropped as well, so pruning also removes malformed lines.
     */
    public final void removeEntriesBefore(File file, long cutoff) {
        List<String> lines = readLines(file);
        List<String> filteredLines = new ArrayList<>();
        for (String line : lines) {
            try {
                JSONObject json = new JSONObject(line);
                long date = json.getLong("date");
                if (date >= cutoff) filteredLines.add(line);
            } catch (Exception ignored) {
            }
        }
        writeLines(file, filteredLines);
    }

    /**
     * Returns the lines in file order. On an I/O error it returns the lines read so far, and for a
     * missing file an empty list; it never returns null.
     */
    public final List<String> readLines(File file) {
        List<String> lines = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            reader.close();
        } catch (IOException ex) {
            log(ex.toString());
        }
        return lines;
    }

    /**
     * Keeps the newest maxEntries lines. With 60 lines and maxEntries 50 the first 10 are removed;
     * with 50 or fewer lines the file is left untouched.
     */
    public final void trimFile(File file, int maxEntries) {
        List<String> lines = readLines(file);
        if (lines.size() > maxEntries) {
            // subList is a view backed by lines, and lines is only read after this point, so no
            // copy is made.
            List<String> trimmedLines = lines.subList(lines.size() - maxEntries, lines.size());
            writeLines(file, trimmedLines);
        }
    }

    /**
     * Opening FileWriter with append false truncates the file first. Each line is then followed by
     * the platform line separator, which is a newline on Android.
     */
    public final void writeLines(File file, List<String> lines) {
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(file, false));
            for (String l : lines) {
                writer.write(l);
                writer.newLine();
            }
            writer.close();
        } catch (IOException ex) {
            log(ex.toString());
        }
    }

    public static void log(String message) {
        BaseApplication.i("Spamblocklist: " + message);
    }


    /**
     * When non-null, getConfigJson returns it instead of asking BlockListStore. downloadBlockList
     * resets it through clearConfigCache after it applies new data.
     */
    public static JSONObject configJson = null;

    public static void logError(String msg) {
        logDebug(msg);
    }

    /**
     * '+' adds custom entries through BlockListStore. IOExceptions are logged and swallowed.
     */
    public static void addCustomBlock(Context context, String custom, String clearCustom) {
        updateCustomBlockFile(
                InjectingRef.getApplicationInstance(context),
                '+',
                custom,
                clearCustom);
    }

    public static void clearConfigCache() {
        configJson = null;
    }

    /**
     * Builds the actions parameter. The first call on an empty builder writes &cd102=actions: and
     * the action; later calls append |action. endCall followed by openUrl gives
     * &cd102=actions:endCall|openUrl.
     */
    public static void appendAction(StringBuilder sb, String action) {
        if (sb.length() == 0) {
            sb.append("&cd102=");
            sb.append("actions:");
            sb.append(action);
        } else {
            sb.append("|");
            sb.append(action);
        }
    }

    /**
     * Checks in this order: protectCall acceptance, then the category's own preference, then the
     * shared key with an empty suffix. Any exception means not opted in.
     */
    public static boolean isCategoryOptedIn(Context context, String category) {
        try {
            PreferencesHolder pref = InjectingRef.getApplicationInstance(context).getPreferences();
            if ("protectCall".equalsIgnoreCase(category) && isProtectCallAccepted(pref)) {
                // block all protectCall's
                return true;
            }

            // first check exact category opt in
            if (pref.contains("dma_block_category_optin_" + category)) {
                // An explicit per-category value wins even when it is false, so a category can
                // stay opted out while the shared key is true.
                return pref.getBoolean("dma_block_category_optin_" + category, false);
            }

            // otherwise use common opt in status
            return pref.getBoolean("dma_block_category_optin_", false);

        } catch (Exception e) {
            logDebug("getCategoryOptInStatus: " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Returns the cached config when one is set; otherwise each call goes to
     * BlockListStore.getConfig.
     */
    public static JSONObject getConfigJson(BaseApplication application) {
        return null != configJson ? configJson : BlockListStore.getConfig(application);
    }

    public static JSONObject loadDefaultConfig(Context appContext) {
        return BlockListStore.getDefaultConfig(InjectingRef.getApplicationInstance(appContext));
    }

    /**
     * Returns true for the protectCall check, for the shared key, or for any per-category key
     * stored as Boolean true. Unlike isCategoryOptedIn, an error here gives true.
     */
    public static boolean hasAnyCategoryOptIn(Context context) {
        try {
            final BaseApplication baseApplication = InjectingRef.getApplicationInstance(context);
            final PreferencesHolder pref = baseApplication.getPreferences();
            if(isProtectCallAccepted(pref)) {
                return true;
            }
            // global opt in status
            if (pref.getBoolean("dma_block_category_optin_", false)) {
                logDebug("hasAnyCategoryOptIn: global OptIn is true");
                return true;
            }
            // check each category
            for (Map.Entry<String, ?> entry : pref.getNative().getAll().entrySet()) {
                final String key = entry.getKey();
                // The shared key is excluded because it was checked above. Values under the prefix
                // that are not Boolean are ignored.
                if (key != null && key.startsWith("dma_block_category_optin_") && !key.equals("dma_block_category_optin_")) {
                    final Object value = entry.getValue();
                    if (value instanceof Boolean && (Boolean) value) {
                        logDebug("hasAnyCategoryOptIn: \"" + key + "\" OptIn is true");
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            logDebug("hasAnyCategoryOptIn error: " + e.getMessage());
            return true;
        }
        return false;
    }

    /**
     * Always returns false, so both opt-in checks fall through to the category preferences.
     */
    public static boolean isProtectCallAccepted(PreferencesHolder pref) {
        pref.getBoolean("DMA_PROTECT_CALL_ACCEPTED", false);
        // the stored value is read but not applied
        return false;
    }

    public static void logDebug(String msg) {
        BaseApplication.i("Spamblocklist: " + msg);
    }

    /**
     * Returns the parsed actions, or null when the call has no category, the category is opted
     * out, the probability roll fails or no config entry matches. Actions come from the call's own
     * actions JSON when it has one, otherwise from the config entry whose c equals the category,
     * ignoring case. Every action gets the call fields, but only those whose openAfterFinish
     * equals onFinish run, so a start pass and a finish pass over the same input run each action
     * once.
     */
    public static BlockAction[] processActions(BaseApplication application, IncomingCallInfo incomingCallInfo,
            Interceptor api, boolean onFinish) {
        logDebug("processing1");
        if (incomingCallInfo != null && !TextUtils.isEmpty(incomingCallInfo.getCategory())) {
            logDebug("processing2 category=" + incomingCallInfo.getCategory() + " phoneNumber=" + incomingCallInfo.getPhoneNumber() + " actions=" + incomingCallInfo.getActions());
            BlockAction[] actions = null;
            PreferencesHolder preferences = application.getPreferences();

            // The call id joins the device id and the last incoming-call start time with an
            // underscore, as in dev_1700; a missing timestamp gives dev_0.
            long callTs = preferences.getLong("DMA_START_RECEIVE_LAST_INCOMING_CALL_TS", 0);
            String callId = application.getDmaDeviceId()+"_"+callTs;

            // the skipped status is logged on call start only
            if(!isCategoryOptedIn(application, incomingCallInfo.getCategory()) ){
                if(!onFinish) {
                    // The category's + is escaped as %2B so that it is not read as a space in the
                    // query-style parameter string.
                    GAManager.trackEvent(application, "blocklist", "tech-blocklist-skipped",
                            incomingCallInfo.getPhoneNumber(),
                            null,
                            "&cd2="+System.currentTimeMillis() +
                                    "&cd7="+callId+
                                    "&cd8="+callTs+
                                    "&cd101=category:"+ (incomingCallInfo.getCategory().replace("+", "%2B")));
                }
                logDebug("Category is opt out, skip the process. Category="+incomingCallInfo.getCategory());
                return null;
            }
            try {

                JSONArray actionsjson = null;
                StringBuilder actionsString = null;
                boolean wasLogged = false;

                if (!TextUtils.isEmpty(incomingCallInfo.getActions())) {
                    JSONObject jsonObject = new JSONObject(incomingCallInfo.getActions());
                    actionsjson = jsonObject.getJSONArray("al");
                    actionsString = new StringBuilder();
                    // A missing pb gives -1, and any pb at or below 0 skips the roll entirely.
                    // Otherwise the actions go ahead with chance pb; with pb 0.25, about one call
                    // in four proceeds.
                    double probability = jsonObject.optDouble("pb", -1d);
                    if (probability > 0d) {
                        if(!isWithinProbability(probability)) {
                            logDebug("skip actions because of the probability");
                            // For the skipped event only the action names are collected; no action
                            // is parsed or run.
                            for (int index = 0; index < actionsjson.length(); index++) {
                                JSONObject json = actionsjson.getJSONObject(index);
                                String action = json.optString("a");
                                appendAction(actionsString, action);
                            }
                            GAManager.trackEvent(application, "blocklist", "tech-blocklist-skipped-pb",
                                    incomingCallInfo.getPhoneNumber(),
                                    null,
                                    "&cd2=" + System.currentTimeMillis() +
                                            "&cd7=" + callId +
                                            "&cd8=" + callTs +
                                            "&cd101=category:" + (incomingCallInfo.getCategory().replace("+", "%2B")) +
                                         actionsString+ "&cd103=bp:"+probability);
                            return null;
                        }
                    }
                    logDebug("processing 3, actionsJson=" + actionsjson);
                    // One slot per action entry. If a JSONException occurs during the loop, the
                    // later slots stay null and the partly filled array is still returned.
                    actions = new BlockAction[actionsjson.length()];
                    for (int i = 0; i < actions.length; i++) {
                        JSONObject json = actionsjson.getJSONObject(i);
                        actions[i] = BlockActionParser.parse(json);

                        logDebug("processing4");

                        actions[i].setCallId(callId);
                        actions[i].setTimestamp(callTs);
                        actions[i].setIncomingNumber(incomingCallInfo.getPhoneNumber());
                        actions[i].setCallService(api);

                        // Only the actions of the current phase run; the others are still returned
                        // with their fields set.
                        if (onFinish == actions[i].isOpenAfterFinish()) {
                            actions[i].execute(application);
                            String action = json.optString("a");
                            appendAction(actionsString, action);
                            // wasLogged means at least one action ran in this phase, and it
                            // decides whether the tech-blocklist event is sent.
                            wasLogged = true;
                            logDebug("processing5");
                        }
                    }
                } else {
                    logDebug("processing6");
                    //get actions by category and parse them
                    JSONObject configJson = getConfigJson(application);
                    logDebug("6.5 configJson="+configJson);
                    // getJSONArray throws JSONException when the config has no config array. That
                    // exception is caught below, and null is returned because actions is still
                    // null.
                    JSONArray configjsonarray = configJson.getJSONArray("config");
                    logDebug("processing7 categories="+configjsonarray);
                    for (int i = 0; i < configjsonarray.length(); i++) {
                        JSONObject json = configjsonarray.getJSONObject(i);
                        // getString throws for an entry without c. That ends the search with a
                        // caught JSONException rather than skipping the entry.
                        if (incomingCallInfo.getCategory().equalsIgnoreCase(json.getString("c"))) {
                            logDebug("processing8");
                            actionsjson = json.getJSONArray("al");
                            logDebug("processing9 actionsjson="+actionsjson);
                            actionsString = new StringBuilder();
                            actions = new BlockAction[actionsjson.length()];
                            for (int j = 0; j < actions.length; j++) {
                                JSONObject jsonObj = actionsjson.getJSONObject(j);
                                actions[j] = BlockActionParser.parse(jsonObj);

                                actions[j].setCallId(callId);
                                actions[j].setTimestamp(callTs);
                                actions[j].setIncomingNumber(incomingCallInfo.getPhoneNumber());
                                actions[j].setCallService(api);

                                if (onFinish == actions[j].isOpenAfterFinish()) {
                                    actions[j].execute(application);
                                    String action = jsonObj.optString("a");
                                    appendAction(actionsString, action);
                                    wasLogged = true;
                                    logDebug("processing10");
                                }
                            }
                            // Only the first matching category entry is used.
                            break;
                        }
                    }
                    // no configuration for this category
                    if (actions == null) {
                        return null;
                    }
                }
                
                // The call is recorded at start only, even when no action ran in that phase, so
                // the finish pass does not record it again.
                if(!onFinish) {
                    SpamBlockList.onCallEvent(application, incomingCallInfo);
                }

                if(wasLogged){
                    // cd103 carries whether the actions came from the call info, and cd104 carries
                    // which phase ran; actionsString lists only the actions that ran.
                    GAManager.trackEvent(application, "blocklist", "tech-blocklist",
                            incomingCallInfo.getPhoneNumber(),
                            null,
                            "&cd2="+System.currentTimeMillis() +
                            "&cd7="+callId+
                            "&cd8="+callTs+
                            "&cd101=category:"+ (incomingCallInfo.getCategory().replace("+", "%2B")) +
                                    actionsString+
                            "&cd103=custom_action:"+ !TextUtils.isEmpty(incomingCallInfo.getActions()) +
                                    "&cd104=call:"+ (onFinish ? "onFinish" : "onStart"));
                }

            } catch (JSONException e) {
                logDebug("Exception in actions processing=" + e);
            }
            return actions;
        }
        return null;
    }

    /**
     * Sets opt in\opt out status for specified category
     * @param status opt in status
     */
    public static void setCategoryOptIn(Context context, String category, boolean status) {
        // Stores the opt-in under the category-suffixed key. An empty category writes the shared
        // key that isCategoryOptedIn and hasAnyCategoryOptIn fall back to.
        try {
            BaseApplication application = InjectingRef.getApplicationInstance(context);
            application.getPreferences().putBoolean("dma_block_category_optin_" + category, status);
            // The analytics event is skipped when Utils reports that the call came through
            // PhonePlugin.
            if(!Utils.isCalledFromPlugin(PhonePlugin.class.getName())) {
                final long ts = System.currentTimeMillis();
                // No call exists here, so the id part uses the current time in place of a call
                // start timestamp.
                GAManager.trackEvent(application, "blocklist", "tech-blocklist-status", status ? "opt-in" : "opt-out", null,
                        "&cd2=" + ts +
                        "&cd7=" + application.getDmaDeviceId() + "_" + ts +
                        "&cd8=" + ts +
                        (!TextUtils.isEmpty(category) ? ("&cd101=category:" + category.replace("+", "%2B")) : ""));
            }
        } catch (Exception e) {
            logDebug("putCategoryOptInStatus: " + e.getLocalizedMessage());
        }
    }

    /**
     * '-' removes entries. clearCustom is passed in the custom position, with null as the second
     * value.
     */
    public static void removeCustomBlock(Context context, String clearCustom) {
        updateCustomBlockFile(InjectingRef.getApplicationInstance(context), '-', clearCustom, null);
    }

    /**
     * Builds the URL from a base taken from preferences, plus the API host with its service domain
     * suffix removed, plus the stored ETag ('-1' when there is none). The ETag is sent both as a
     * query parameter and as If-None-Match. New data is applied only after a 200 response whose
     * body was fully written; in any other case the stored ETag and the config cache stay as they
     * were.
     */
    public static void downloadBlockList(BaseApplication app, HttpDownloader downloader) {
        String url = app.getPreferences().getString("DMA_BLOCK_LIST_CDN", "https://cdnb.service.example") + "/frontier-api/phones/blocking-list/common/cdn?host="
                + RestClientConfiguration.getAPIServerHost(app.getPreferences()).replace(".service.example", "");
        String etag = app.getPreferences().getString("BLOCK_LIST_ETAG_KEY", "-1");
        logDebug("etag in preferences=" + etag);
        try {
            url += "&etag=" + URLEncoder.encode(etag, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logDebug("exception in encoding: " + e);
        }

        HttpRequest request = new HttpRequest(HttpMethod.GET, URI.create(url));
        request.addHeader("If-None-Match", etag);
        request.setFollowRedirects(Boolean.TRUE);

        // The callback writes the response body to the block file or the diff file, and records
        // whether every write succeeded.
        BlockListCallback callback = new BlockListCallback(app);

        HttpResponse response = downloader.execute(request, callback);
        logDebug("response code=" + (response != null ? response.getStatusCode() : null));

        if (response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK
                && callback.isProcessedSuccessfully()
        ) {
            try {
                // Uses the diff mode that the callback recorded, which is the same value that
                // decided whether startProcessing wrote the diff file or the full file.
                if ("true".equalsIgnoreCase(callback.getDiffMode())) {
                    BlockListStore.applyDiff(app);
                } else {
                    BlockListStore.applyFullList(app);
                }

                // The new ETag is read from the lower-cased hash header rather than from an ETag
                // header. It is stored only after the apply step succeeds, so a failed apply keeps
                // the old value and the next download tries again.
                String newEtag = response.getHeaders().get("hash".toLowerCase());
                app.getPreferences().putString("BLOCK_LIST_ETAG_KEY", newEtag);
                clearConfigCache();
            } catch (IOException e) {
                logDebug("Do not update etag, as it was errors while processing");
            }
        }

    }

    /**
     * nextDouble is uniform in [0, 1), so for p between 0 and 1 this is true with chance p, and a
     * p of 1 or more always passes.
     */
    public static boolean isWithinProbability(double p) {
        return new Random().nextDouble() < p;
    }

    public static void updateCustomBlockFile(Context context, char operation, String custom, String clearCustom) {
        try {
            BlockListStore.updateCustomBlocks(InjectingRef.getApplicationInstance(context), operation, custom, clearCustom);
        } catch (IOException e) {
            logDebug("Error updating the custom block file: " + e);
        }
    }

    /**
     * Streams the downloaded body to a file chosen by the diff mode and tracks whether every step
     * succeeded. It starts as successful, and any failure in startProcessing, process or
     * finishProcessing sets the flag to false, where it stays.
     */
    public static class BlockListCallback extends IProcessCallback<byte[], Integer, String> {
        public boolean processedSuccessfully = true;

        public FileOutputStream outputStream = null;

        public String diffMode = null;

        public File blockFile;
        public File diffFile;

        public BlockListCallback(BaseApplication app) {
            blockFile = new File(app.getFilesDir(), "dma_block_phone_numbers.csv");
            diffFile = new File(app.getFilesDir(), "diff_dma_block_phone_numbers.csv");
        }

        public String getDiffMode() {
            return diffMode;
        }

        @Override
        public void onSucceed(String result) {}

        /**
         * Writes the first len bytes of each chunk. A failed write is logged and marks the
         * download unsuccessful, but later chunks are still attempted.
         */
        @Override
        public void process(byte[] data, Integer len) {
            try {
                outputStream.write(data, 0, len);
            } catch (IOException e) {
                logError("cannot write data: " + e);
                processedSuccessfully = false;
            }
        }

        @Override
        public void finishProcessing() {
            // Closing is skipped when no file was opened; a failed close also marks the download
            // unsuccessful.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    logError("cannot close the stream: " + e);
                    processedSuccessfully = false;
                }
            }
        }

        @Override
        public boolean isProcessedSuccessfully() {
            return processedSuccessfully;
        }

        @Override
        public void startProcessing(String diffMode) {
            // The value true, in any letter case, writes to the diff file; any other value,
            // including null, writes the full block list file. FileOutputStream opened without
            // append truncates the existing file.
            try {
                this.diffMode = diffMode;
                if ("true".equalsIgnoreCase(diffMode)) {
                    outputStream = new FileOutputStream(diffFile);
                } else {
                    outputStream = new FileOutputStream(blockFile);
                }
            } catch (FileNotFoundException e) {
                logError("File not found exception: " + e);
                processedSuccessfully = false;
            }
        }
    }
}
