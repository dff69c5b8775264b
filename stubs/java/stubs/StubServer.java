// Stand-in for the servers the SDK talks to (push subscribe, user-data update, well-known update,
// company profiles update, profile JSON, block-list CDN with etag/304/diff), on localhost for tests
// and runs. Point the app at it with the settings DMA_API_SERVER_URL and DMA_BLOCK_LIST_CDN = url.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer implements AutoCloseable {
    public final String url;
    /** Request bodies per path, and "GET path?query etag" lines of block-list requests. */
    public final Map<String, List<String>> received = new ConcurrentHashMap<>();
    /** Profile JSON served at /profile/<name>.json. */
    public final Map<String, String> profiles = new ConcurrentHashMap<>();
    /** JSON array the profiles update answers with. */
    public volatile String profilesUpdate = "[]";
    /** JSON object the user-data update answers with as "blockConfig" (null: none). */
    public volatile String blockConfig;
    /** Versions of the block list, each "number;category;actions" lines; etag of version i is "v"+i. */
    public final List<List<String>> blockLists = Collections.synchronizedList(new ArrayList<>());
    /** Push tokens by device id, as subscribed. */
    public final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    private final HttpServer server;
    private int wellknownVersion;

    public StubServer() throws IOException {
        server = serve(0, this::handle);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** An HTTP server on 127.0.0.1 (port 0: a free one) handing every request to the handler. */
    static HttpServer serve(int port, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    public List<String> received(String path) {
        return received.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        switch (path) {
            case "/push/subscribe":
                received(path).add(body);
                subscribe(ex, body);
                return;
            case "/userdata/update":
                received(path).add(body);
                send(ex, 200, blockConfig == null ? "{}" : "{\"blockConfig\":" + blockConfig + "}");
                return;
            case "/wellknown/update":
                received(path).add(body);
                send(ex, 200, "{\"wellknown\":{\"version\":" + (++wellknownVersion) + "}}");
                return;
            case "/profiles/update":
                received(path).add(body);
                send(ex, 200, "{\"profiles\":" + profilesUpdate + "}");
                return;
            case "/frontier-api/phones/blocking-list/common/cdn":
                blockList(ex);
                return;
            default:
                String name = path.startsWith("/profile/") ? path.substring(9).replace(".json", "") : "";
                String profile = profiles.get(name);
                send(ex, profile == null ? 404 : 200, profile == null ? "" : profile);
        }
    }

    /** Keeps the device's token; a request without one is refused (400). */
    private void subscribe(HttpExchange ex, String body) throws IOException {
        try {
            JSONObject request = new JSONObject(body);
            if (request.optString("token").isEmpty()) {
                sendJson(ex, 400, new JSONObject().put("error", 400).put("message", "no token"));
                return;
            }
            pushTokens.put(request.optString("deviceId"), request.getString("token"));
            send(ex, 200, "{}");
        } catch (JSONException e) {
            send(ex, 400, null);
        }
    }

    /** 304 for the current etag, a diff from an older version, else the full list; "hash" = etag. */
    private void blockList(HttpExchange ex) throws IOException {
        String etag = ex.getRequestHeaders().getFirst("If-None-Match");
        received("/frontier-api/phones/blocking-list/common/cdn").add(ex.getRequestURI().getQuery() + " " + etag);
        int current = blockLists.size() - 1;
        ex.getResponseHeaders().add("hash", "v" + current);
        if (("v" + current).equals(etag)) {
            send(ex, 304, null);
            return;
        }
        int old = etag != null && etag.matches("v\\d+") ? Integer.parseInt(etag.substring(1)) : -1;
        StringBuilder out = new StringBuilder();
        if (old >= 0 && old < current) {
            Map<String, String> before = byNumber(blockLists.get(old)), after = byNumber(blockLists.get(current));
            for (String n : before.keySet()) if (!after.containsKey(n)) out.append('-').append(n).append('\n');
            for (Map.Entry<String, String> e : after.entrySet())
                if (!e.getValue().equals(before.get(e.getKey()))) out.append('+').append(e.getValue()).append('\n');
            ex.getResponseHeaders().add("diff", "true");
        } else {
            for (String line : byNumber(blockLists.get(current)).values()) out.append(line).append('\n');
            ex.getResponseHeaders().add("diff", "false");
        }
        send(ex, 200, out.toString());
    }

    private static Map<String, String> byNumber(List<String> lines) {
        Map<String, String> map = new TreeMap<>();
        for (String line : lines) map.put(line.split(";", 2)[0], line);
        return map;
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, status == 304 || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void sendJson(HttpExchange ex, int status, Object json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json");
        send(ex, status, json.toString());
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Runs the stand-in until killed: java stubs.StubServer */
    public static void main(String[] args) throws Exception {
        System.out.println(new StubServer().url);
    }
}
