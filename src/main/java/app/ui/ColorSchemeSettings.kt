/*
 * Stores the app's colour scheme as a string code in application preferences and applies it
 * app-wide as an AppCompatDelegate night mode.
 */
package app.ui

import android.content.Context

import androidx.appcompat.app.AppCompatDelegate

import org.mbte.norririx.app.InjectingRef

class ColorSchemeSettings {

    /**
     * Each code is the exact string written to preferences; getColorScheme returns the raw code,
     * not an enum value.
     */
    enum class ColorMode (val code: String) {
        Auto ("10"),
        Dark ("20"),
        Light ("30")
    }

    companion object ColorSchemeAccessor {

        fun getColorScheme(context: Context) : String {
            val app = InjectingRef.getApplicationInstance(context)
            // Returns Auto's code "10" when no scheme has been saved.
            return app.preferences.getString("DMA_COLOR_SCHEME_KEY", ColorMode.Auto.code)
        }

        fun setColorScheme(context: Context, targetColorScheme: String) {
            val app = InjectingRef.getApplicationInstance(context)
            // The value is saved before the mode is applied, so even an unrecognised string gets
            // stored.
            app.preferences.putString("DMA_COLOR_SCHEME_KEY", targetColorScheme)

            when(targetColorScheme) {
                ColorMode.Light.code -> {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
                ColorMode.Dark.code -> {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                }
                else -> {
                    // Auto ("10") and any unknown code both follow the system night setting.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                }

            }
        }

    }

}
