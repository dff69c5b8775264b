package profile;

import org.json.JSONObject;

/**
 * One phone entry of a company profile: the company "number", the contact points dialled for an
 * "incoming" or "outgoing" call ("**" ends the call), "url", "displayName", "outgoingAfterFinish".
 */
public class ProfilePhone {
    private final JSONObject entry;
    public final CompanyProfile profile2;

    public ProfilePhone(JSONObject entry, CompanyProfile profile) {
        this.entry = entry;
        this.profile2 = profile;
    }

    public JSONObject getEntry() {
        return entry;
    }

    public String getNumber() {
        return entry.optString("number");
    }

    public String getDisplayName() {
        return entry.optString("displayName", null);
    }

    public String getIncomingNumber() {
        return entry.optString("incoming");
    }

    public String getOutgoingNumber() {
        return entry.optString("outgoing");
    }

    public boolean hasOutgoingAfterFinish() {
        return entry.optBoolean("outgoingAfterFinish", false);
    }

    /** Same number when the digits agree, or the last 9 digits do for longer numbers. */
    public boolean matches(String phone) {
        String a = digits(getNumber()), b = digits(phone);
        if (a.isEmpty() || b.isEmpty()) {
            return false;
        }
        if (a.length() >= 9 && b.length() >= 9) {
            return a.substring(a.length() - 9).equals(b.substring(b.length() - 9));
        }
        return a.equals(b);
    }

    public static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }
}
