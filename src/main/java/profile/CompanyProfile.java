/*
 * Wraps the profile JSON by reference and reads its fields on demand. getPhoneEntries builds
 * ProfilePhone views over the same entry objects, each pointing back to this profile, so changes
 * through them reach this data.
 */
package profile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A company profile as the servers send it and the SDK stores it: {"profile" (the name), "logo",
 * "search-title" (titles per language, JSON text), "phones":[entry...]}, an entry as ProfilePhone reads it.
 */
public class CompanyProfile {
    private final JSONObject data;

    public CompanyProfile(JSONObject data) {
        this.data = data;
    }

    public static CompanyProfile fromJson(String text) throws JSONException {
        return new CompanyProfile(new JSONObject(text));
    }

    public JSONObject getData() {
        return data;
    }

    public String getName() {
        // A missing name gives the empty string, while a missing logo or search title gives null.
        return data.optString("profile");
    }

    public String getLogo() {
        return data.optString("logo", null);
    }

    public String getSearchTitle() {
        return data.optString("search-title", null);
    }

    public List<ProfilePhone> getPhoneEntries() {
        List<ProfilePhone> result = new ArrayList<>();
        JSONArray phones = data.optJSONArray("phones");
        // Each call builds a new list. Without a "phones" array the list is empty, and elements
        // that are not objects are skipped, so [{...}, 5] yields one entry.
        for (int i = 0; phones != null && i < phones.length(); i++) {
            JSONObject entry = phones.optJSONObject(i);
            if (entry != null) {
                result.add(new ProfilePhone(entry, this));
            }
        }
        return result;
    }
}
