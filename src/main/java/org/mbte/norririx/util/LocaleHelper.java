/*
 * Builds a Context from a copy of the current configuration, set to the language and its layout
 * direction; "he" gives right-to-left. The passed Context is left as it was.
 */
package org.mbte.norririx.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a Context whose resources use the chosen language.
 */
public final class LocaleHelper {
    private LocaleHelper() {
    }

    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        // Also changes the process-wide default Locale, which affects formatting everywhere.
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return context.createConfigurationContext(config);
    }
}
