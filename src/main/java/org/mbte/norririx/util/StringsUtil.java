/*
 * Looks up a string resource in a given language without changing the app's configuration or
 * default Locale.
 */
package org.mbte.norririx.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public final class StringsUtil {
    private StringsUtil() {
    }

    /** The string resource as the given locale ("he", "en", ...) has it. */
    public static String getStringByLocale(Context context, int stringResId, String locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // Only the locale of a copied configuration changes, and a new Context is created on every
        // call.
        configuration.setLocale(new Locale(locale));
        return context.createConfigurationContext(configuration).getString(stringResId);
    }
}
