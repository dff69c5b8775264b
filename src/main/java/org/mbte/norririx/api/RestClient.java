/*
 * Sends JSON to the API server, or to any URL, over HttpURLConnection with 10-second timeouts, and
 * returns the reply as a JSONObject. A success code gives the parsed body. A 400 whose body is a
 * JSON object with an "error" field is returned like a reply, and every other failure throws.
 * EXECUTOR is one shared worker thread for running these calls off the main thread.
 */
package org.mbte.norririx.api;

import org.json.JSONObject;
import org.mbte.norririx.app.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** JSON over HTTP to the API server, and the background thread the SDK's requests run on. */
public final class RestClient {
    /**
     * A single thread runs submitted tasks one at a time, in the order they were submitted.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private RestClient() {
    }

    /** POSTs body to the API server's path; returns the JSON reply ({} when empty). */
    public static JSONObject post(BaseApplication app, String path, JSONObject body) throws Exception {
        // The path is appended with no separator added, so either the base URL or the path must
        // supply the slash.
        return request(RestClientConfiguration.getAPIServerUrl(app.getPreferences()) + path, body);
    }

    /** GET (body null) or POST of JSON to a full URL; a 400 answer with an "error" code is returned. */
    public static JSONObject request(String url, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Integer division groups status codes by hundreds: 204 gives 2 and passes, while 301
            // gives 3 and fails.
            if (status / 100 != 2) {
                // a 400 answer carries the server's {"error": code, "message"}: handed back to the caller
                String error = status != HttpURLConnection.HTTP_BAD_REQUEST || connection.getErrorStream() == null ? "" : read(connection.getErrorStream());
                // A 400 body that starts with "{" but does not parse throws JSONException to the
                // caller.
                if (error.trim().startsWith("{") && new JSONObject(error).has("error")) {
                    return new JSONObject(error);
                }
                throw new IOException("HTTP " + status + " from " + url);
            }
            String text = read(connection.getInputStream());
            return text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
        } finally {
            connection.disconnect();
        }
    }

    static String read(InputStream in) throws IOException {
        // The stream that was passed in is closed when reading ends.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            // The bytes are decoded only once at the end, so a UTF-8 character split across two
            // reads still decodes correctly.
            return out.toString("UTF-8");
        }
    }
}
