/*
 * Reads one entry's fields from its JSON object on every call, and compares a phone number with
 * the entry's number.
 */
package profile;

import android.telephony.PhoneNumberUtils;

import org.json.JSONObject;

/**
 * One phone entry of a company profile: the company "number", the contact points dialled for an
 * "incoming" or "outgoing" call ("**" ends the call), "url", "displayName", "outgoingAfterFinish".
 */
public class ProfilePhone {
    private final JSONObject entry;
    public final CompanyProfile companyProfile;

    public ProfilePhone(JSONObject entry, CompanyProfile profile) {
        this.entry = entry;
        this.companyProfile = profile;
    }

    public JSONObject getEntry() {
        return entry;
    }

    public String getNumber() {
        // A missing "number", "incoming" or "outgoing" gives the empty string, while a missing
        // displayName gives null.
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

    /** Same number as the platform compares them: 03-555-1234 is +972 3 555 1234. */
    public boolean matches(String phone) {
        // Both sides must contain at least one digit before PhoneNumberUtils.compare is consulted,
        // so "" or "abc" never match, even each other.
        return !digits(getNumber()).isEmpty() && !digits(phone).isEmpty() && PhoneNumberUtils.compare(getNumber(), phone);
    }

    public static String digits(String s) {
        // Keeps only ASCII digits: "+1 (555) 000-1111" becomes "15550001111", and null becomes "".
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }
}
