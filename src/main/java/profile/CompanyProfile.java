package profile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A company's profile: name, logo, titles per language (JSON text) and its phone numbers.
 */
public class CompanyProfile {
    private final JSONObject json;
    private final List<PhoneEntry> phoneEntries = new ArrayList<>();

    public CompanyProfile(JSONObject json) {
        this.json = json;
        JSONArray phones = json.optJSONArray("phones");
        for (int i = 0; phones != null && i < phones.length(); i++) {
            phoneEntries.add(new PhoneEntry(phones.optString(i)));
        }
    }

    public static CompanyProfile fromJson(String text) throws JSONException {
        return new CompanyProfile(new JSONObject(text));
    }

    public String getName() {
        return json.optString("profile");
    }

    public String getLogo() {
        return json.optString("logo", null);
    }

    public String getSearchTitle() {
        return json.optString("search-title", null);
    }

    public List<PhoneEntry> getPhoneEntries() {
        return phoneEntries;
    }

    public JSONObject toJson() {
        return json;
    }

    /** One phone number of the company. */
    public static class PhoneEntry {
        private final String number;

        public PhoneEntry(String number) {
            this.number = number;
        }

        public String getNumber() {
            return number;
        }

        public String getDisplayName() {
            return number;
        }
    }
}
