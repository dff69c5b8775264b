/*
 * Keeps the phone block lists as sorted text files and answers number lookups against them.
 * applyFullList, applyDiff and updateCustomBlocks all go through read, which loads lines into a
 * TreeMap keyed by the text before the first ';', and through write, which stores the map's values
 * in key order. findNumber depends on that order because it binary-searches the file on disk
 * without loading it, so a file must be written through write before it is searched.
 */
package app.block.action;

import android.text.TextUtils;

import org.json.JSONObject;
import org.mbte.norririx.app.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.call.IncomingCallInfo;

/**
 * The block-list files in the app's files dir. Each line is "number;category;actions" (number in
 * digits only, actions the JSON of the custom actions or empty), sorted by number. A diff holds
 * "+line" to add or replace and "-number" to remove. The user's own list has category "user".
 */
public class BlockListStore {
    public static final String LIST_FILE = "dma_block_phone_numbers.csv";
    public static final String DIFF_FILE = "diff_dma_block_phone_numbers.csv";
    public static final String CUSTOM_FILE = "dma_block_phone_custom_numbers.csv";
    public static final String CONFIG_KEY = "DMA_BLOCK_CONFIG";
    /**
     * Used when no config is stored or the stored one fails to parse. Each entry pairs a category
     * "c" with an action list "al".
     */
    static final String DEFAULT_CONFIG = "{\"config\":["
            + "{\"c\":\"user\",\"al\":[{\"a\":\"endCall\"}]},"
            + "{\"c\":\"spam\",\"al\":[{\"a\":\"endCall\"}]},"
            + "{\"c\":\"fraud\",\"al\":[{\"a\":\"endCall\"},{\"a\":\"openNotification\",\"title\":\"Fraud call blocked\","
            + "\"text\":\"A call from a known fraud number was ended\",\"executeOnCallFinish\":true}]}]}";

    /**
     * Binary search of the sorted file for the number (digits only; then without leading zeros).
     * Each try reads one line; a round (one form of the number) gets roundBudget reads, all rounds
     * together overallBudget. Null when not found or out of budget.
     */
    public static IncomingCallInfo findNumber(File csv, String sep, String phone, long roundBudget, long overallBudget) {
        // Only digits are kept, so "+49 (0)30-123" becomes "49030123". A second key without
        // leading zeros is tried only when it differs, so "0030123" is also searched as "30123".
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        String trimmed = digits.replaceFirst("^0+", "");
        String[] keys = trimmed.equals(digits) ? new String[]{digits} : new String[]{digits, trimmed};
        if (digits.isEmpty() || !csv.isFile()) {
            return null;
        }
        // Counts reads across both keys, so the second key gets only what the first left of
        // overallBudget.
        long used = 0;
        try (RandomAccessFile raf = new RandomAccessFile(csv, "r")) {
            for (String key : keys) {
                long lo = 0, hi = raf.length();
                for (long round = 0; lo < hi && round < roundBudget && used < overallBudget; round++, used++) {
                    long mid = (lo + hi) / 2;
                    // Seeking to mid - 1 and discarding the rest of that line lands on the first
                    // line starting at or after mid. If mid itself starts a line, only the
                    // preceding newline is discarded, so that line is not skipped.
                    raf.seek(Math.max(0, mid - 1));
                    if (mid > 0) {
                        raf.readLine();
                    }
                    long start = raf.getFilePointer();
                    // A line starting at or past hi was already ruled out, so it counts as no line
                    // and the upper half is dropped.
                    String line = start < hi ? raf.readLine() : null;
                    if (line == null) {
                        hi = mid;
                        continue;
                    }
                    String[] f = line.split(sep, 3);
                    // Keys are compared in String order, the same order write produces, not in
                    // numeric order: "123" sorts before "45".
                    int cmp = key.compareTo(f[0]);
                    if (cmp == 0) {
                        String category = f.length > 1 ? f[1] : "";
                        // RandomAccessFile.readLine turns each byte into one char, so the bytes
                        // are recovered as ISO-8859-1 and decoded again as UTF-8 to restore
                        // non-ASCII text in the actions.
                        String actions = f.length > 2 ? new String(f[2].getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : "";
                        // The number is returned as the caller gave it, and the category also
                        // serves as the block type.
                        return new IncomingCallInfo(phone, category, actions, category);
                    } else if (cmp < 0) {
                        hi = mid;
                    } else {
                        lo = raf.getFilePointer();
                    }
                }
            }
        } catch (IOException e) {
            BaseApplication.e("findNumber", e);
        }
        return null;
    }

    /** The category config the last user-data update brought, else the default one. */
    public static JSONObject getConfig(BaseApplication app) {
        try {
            String stored = app.getPreferences().getString(CONFIG_KEY, null);
            if (stored != null) {
                return new JSONObject(stored);
            }
        } catch (Exception e) {
            BaseApplication.e("getConfig", e);
        }
        return getDefaultConfig(app);
    }

    public static JSONObject getDefaultConfig(BaseApplication app) {
        try {
            return new JSONObject(DEFAULT_CONFIG);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The downloaded full list becomes the list, sorted by number. */
    public static void applyFullList(BaseApplication app) throws IOException {
        File list = new File(app.getFilesDir(), LIST_FILE);
        // Reading and then writing sorts the lines, drops blank ones and keeps only the last line
        // for a repeated number.
        write(list, read(list));
    }

    /** The downloaded diff is merged into the list; the diff file is then removed. */
    public static void applyDiff(BaseApplication app) throws IOException {
        File list = new File(app.getFilesDir(), LIST_FILE);
        File diff = new File(app.getFilesDir(), DIFF_FILE);
        TreeMap<String, String> lines = read(list);
        // Diff lines apply in order, so a later line for the same number wins. A missing diff file
        // makes readAllLines throw, which leaves the list untouched.
        for (String line : Files.readAllLines(diff.toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("+")) {
                lines.put(line.substring(1).split(";", 2)[0], line.substring(1));
            } else if (line.startsWith("-")) {
                lines.remove(line.substring(1).trim());
            }
        }
        write(list, lines);
        // The diff is deleted only after the merged list was written. If write throws, the diff
        // stays in place.
        diff.delete();
    }

    /**
     * '+' adds the comma-separated numbers of custom (after removing those of clearCustom), '-'
     * removes those of custom.
     */
    public static void updateCustomBlocks(BaseApplication app, char op, String custom, String clearCustom) throws IOException {
        File file = new File(app.getFilesDir(), CUSTOM_FILE);
        TreeMap<String, String> lines = read(file);
        // The clearCustom numbers are removed first, so a number that is in both strings ends up
        // added. For '-', clearCustom is ignored.
        if (op == '+' && !TextUtils.isEmpty(clearCustom)) {
            for (String n : clearCustom.split(",")) {
                lines.remove(n.replaceAll("[^0-9]", ""));
            }
        }
        for (String n : TextUtils.isEmpty(custom) ? new String[0] : custom.split(",")) {
            String key = n.replaceAll("[^0-9]", "");
            if (op == '+' && !key.isEmpty()) {
                // A custom line has empty actions, for example "12345;user;".
                lines.put(key, key + ";" + IncomingCallInfo.USER_BLOCK_TYPE + ";");
            } else if (op == '-') {
                lines.remove(key);
            }
        }
        write(file, lines);
    }

    static TreeMap<String, String> read(File file) throws IOException {
        TreeMap<String, String> lines = new TreeMap<>();
        if (file.isFile()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    // A later line with the same key replaces an earlier one, and a missing file
                    // gives an empty map.
                    lines.put(line.split(";", 2)[0], line);
                }
            }
        }
        return lines;
    }

    static void write(File file, TreeMap<String, String> lines) throws IOException {
        // The new content goes to a side file and then replaces the list in one rename, so the old
        // file stays whole until that point. A failed rename is reported as an IOException.
        File tmp = new File(file.getPath() + ".tmp");
        List<String> out = new ArrayList<>(lines.values());
        Files.write(tmp.toPath(), out, StandardCharsets.UTF_8);
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot replace " + file);
        }
    }
}
