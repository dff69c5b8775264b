// Stands in for the profiles server: the P5 profiles API that app.api.P5ApiClient calls (profiles of a country by
// page, search) and the company profiles that the SDK's CompanyProfileManager stores (POST /profiles/update: all;
// GET /profile/<name>.json: one).
// Answers from the data file stubs/profiles.json. Run: java stubs.ProfilesServer [port] (default 8090).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ProfilesServer {
    private final HttpServer server;
    private final JSONArray data;

    public ProfilesServer(int port, String dataFile) throws Exception {
        data = new JSONArray(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = StubServer.serve(port, this::handle);
    }

    /** The base URL for the DMA_API_URL setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        JSONObject answer = new JSONObject();
        int status = 200;
        try {
            if (path.equals("/profiles") || path.equals("/profiles/search")) {
                String country = q.getOrDefault("country", ""), lang = q.getOrDefault("lang", "en");
                String search = q.getOrDefault("q", "").toLowerCase(Locale.ROOT);
                int offset = Integer.parseInt(q.getOrDefault("offset", "1")), limit = Integer.parseInt(q.getOrDefault("limit", "200"));
                JSONArray page = new JSONArray();
                int index = 0;
                for (int i = 0; i < data.length(); i++) {
                    JSONObject p = data.getJSONObject(i);
                    String title = p.getJSONObject("titles").optString("title_" + lang, p.getJSONObject("titles").optString("title"));
                    boolean match = path.equals("/profiles") || p.getString("profile").toLowerCase(Locale.ROOT).contains(search)
                            || title.toLowerCase(Locale.ROOT).contains(search);
                    if (p.getString("country").equals(country) && match && ++index >= offset && page.length() < limit) {
                        JSONObject item = new JSONObject().put("profile", p.getString("profile")).put("logo", "");
                        page.put(path.equals("/profiles") ? item : item.put("search-title", title));
                    }
                }
                answer.put("profiles", page);
            } else if (path.equals("/profiles/update")) {
                JSONArray all = new JSONArray();
                for (int i = 0; i < data.length(); i++) {
                    all.put(company(data.getJSONObject(i)));
                }
                answer.put("profiles", all);
            } else if (path.startsWith("/profile/") && path.endsWith(".json")) {
                String name = path.substring("/profile/".length(), path.length() - ".json".length());
                status = 404;
                answer.put("error", 404);
                for (int i = 0; i < data.length(); i++) {
                    if (data.getJSONObject(i).getString("profile").equals(name)) {
                        answer = company(data.getJSONObject(i));
                        status = 200;
                    }
                }
            } else {
                status = 404;
                answer.put("error", 404);
            }
        } catch (Exception e) {
            status = 500;
        }
        StubServer.sendJson(exchange, status, answer);
    }

    /** A company profile as the SDK stores it (profile.CompanyProfile): titles as JSON text, phone entries. */
    private static JSONObject company(JSONObject p) throws Exception {
        JSONArray phones = new JSONArray();
        for (int i = 0; i < p.getJSONArray("phones").length(); i++) {
            String number = p.getJSONArray("phones").getString(i);
            phones.put(new JSONObject().put("number", number).put("displayName", number));
        }
        return new JSONObject().put("profile", p.getString("profile")).put("logo", "")
                .put("search-title", p.getJSONObject("titles").toString()).put("phones", phones);
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    public static void main(String[] args) throws Exception {
        ProfilesServer s = new ProfilesServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090, "stubs/profiles.json");
        System.out.println("profiles server at " + s.url());
    }
}
