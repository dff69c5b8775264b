/*
 * Exposes the preferences screen XML id from the generated R class.
 */
package app.config;

/** Resource ids of XML files. */
public class XmlIds {
    public static int root_preferences = com.norririx.android.R.xml.root_preferences;
}
