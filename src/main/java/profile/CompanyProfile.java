package profile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A company profile as the server sends it: {"name", "logo", "search-title", "phones":[entry...]}.
 */
public class CompanyProfile {
    private final JSONObject data;

    public CompanyProfile(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public String getName() {
        return data.optString("name", null);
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
        for (int i = 0; phones != null && i < phones.length(); i++) {
            JSONObject entry = phones.optJSONObject(i);
            if (entry != null) {
                result.add(new ProfilePhone(entry, this));
            }
        }
        return result;
    }
}
