package app.block.action;

import android.content.Context;

import app.call.IncomingCallInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mbte.norririx.app.BaseApplication;
import org.mbte.norririx.app.InjectingRef;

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
    public static final Object lock = new Object();

    public final File blockedCallsFile;
    public final File incomingCallsFile;
    public final File blockedCountFile;
    public final File userBlockedCountFile;

    /**
     * Read from preferences at construction only, so later preference changes take effect only in
     * a new instance.
     */
    public int maxEntries;
    public int retentionDays;

    public static synchronized void recordUserBlock(BaseApplication context, String number) {
        getInstance(context).appendUserBlock(number);
    }

    public static synchronized void onCallEvent(BaseApplication context, IncomingCallInfo callInfo) {
        // A user block is counted in the user count and also in the general blocked list and
        // count.
        if (IncomingCallInfo.USER_BLOCK_TYPE.equalsIgnoreCase(callInfo.getBlockType())) {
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
        // Double-checked creation: the outer check skips locking once the instance exists.
        if (instance == null) {
            synchronized (SpamBlockList.lock) {
                if (instance == null) {
                    instance = new SpamBlockList(application);
                }
            }
        }
        return instance;
    }

    public SpamBlockList(BaseApplication application) {
        this.incomingCallsFile = new File(application.getFilesDir(), "dma_incoming_calls.log");
        this.blockedCallsFile = new File(application.getFilesDir(), "dma_blocked_calls.log");
        this.blockedCountFile = new File(application.getFilesDir(), "dma_blocked_count.log");
        this.userBlockedCountFile = new File(application.getFilesDir(), "dma_blocked_count_user.log");

        // Defaults: 50 entries kept per call list and 30 days kept for counts.
        maxEntries = application.getPreferences().getInt("dma_number_of_entries_block_list", 50);
        retentionDays = application.getPreferences().getInt("dma_number_of_days_store_block_list", 30);
        // ensure files exist
        try {
            // Failures here are only logged. Later reads of a missing file log again and return no
            // lines.
            if (!incomingCallsFile.exists()) incomingCallsFile.createNewFile();
            if (!blockedCallsFile.exists()) blockedCallsFile.createNewFile();
            if (!blockedCountFile.exists()) blockedCountFile.createNewFile();
            if (!userBlockedCountFile.exists()) userBlockedCountFile.createNewFile();
        } catch (IOException ex) {
            log(ex.toString());
        }
    }

    public final void pruneOldEntries() {
        // Example: with 30 days, the cutoff is 2,592,000,000 ms before now.
        long cutoff = System.currentTimeMillis() - java.util.concurrent.TimeUnit.DAYS.toMillis(retentionDays);
        // Count files are pruned by age, and call lists by entry count only.
        removeEntriesBefore(blockedCountFile, cutoff);
        removeEntriesBefore(userBlockedCountFile, cutoff);
        // Keeps the newest maxEntries lines; entries are appended, so the tail of the file is
        // newest.
        trimFile(incomingCallsFile, maxEntries);
        trimFile(blockedCallsFile, maxEntries);
    }

    public static synchronized void prune(BaseApplication application) {
        getInstance(application).pruneOldEntries();
    }

    /**
     * Each call appends a new line {"date": now, "count": 1} instead of updating a stored total.
     */
    public final void appendCount(File countFile) {
        try {
            JSONObject json = new JSONObject();
            json.put("date", System.currentTimeMillis());
            json.put("count", 1);
            FileOutputStream streamAppender = new FileOutputStream(countFile, true);
            streamAppender.write(json.toString().getBytes());
            streamAppender.write("\n".getBytes());
            streamAppender.close();
        } catch (Exception ex) {
            log(ex.toString());
        }
    }

    public final int countBlockedCalls() {
        return countRecentEntries(blockedCountFile);
    }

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
     * Sums "count" over lines dated at or after the cutoff and skips lines that fail to parse, so
     * the result is the same whether or not prune has run.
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
        // The number is not stored; only a count line is appended.
        appendCount(userBlockedCountFile);
    }

    public final void appendBlockedCall(String blockedNumber) {
        long currentTimeMillis = System.currentTimeMillis();
        appendEntry(blockedCallsFile, blockedNumber, currentTimeMillis);
        appendCount(blockedCountFile);
    }

    public final void appendIncomingCall(String blockedNumber) {
        long currentTimeMillis = System.currentTimeMillis();
        appendEntry(incomingCallsFile, blockedNumber, currentTimeMillis);
    }

    /**
     * Writes one JSON line per call with the number and the time in ms. On failure it only logs,
     * and the entry is lost.
     */
    public final void appendEntry(File file, String blockedNumber, long currentTimeMillis) {
        try {
            JSONObject json = new JSONObject();
            json.put("number", blockedNumber);
            json.put("timestamp", currentTimeMillis);
            FileOutputStream stream = new FileOutputStream(file, true);
            stream.write(json.toString().getBytes());
            stream.write("\n".getBytes());
            stream.close();
        } catch (Exception ex) {
            log(ex.toString());
        }
    }

    /**
     * Rewrites the file, keeping only lines dated at or after the cutoff. Lines that fail to parse
     * are dropped.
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

    public final void trimFile(File file, int maxEntries) {
        List<String> lines = readLines(file);
        if (lines.size() > maxEntries) {
            // subList is a view, and writeLines reads it fully before returning.
            List<String> trimmedLines = lines.subList(lines.size() - maxEntries, lines.size());
            writeLines(file, trimmedLines);
        }
    }

    public final void writeLines(File file, List<String> lines) {
        try {
            // The false argument truncates, so the file is replaced by exactly the given lines.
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

}
