/*
 * Reads the language saved under "dma_language" in the app's default preferences file and applies
 * it. It is applied to a Context through LocaleHelper, or to a view's layout direction on API 27
 * and below. getCurrentLanguage and getDefaultLanguage return a bare language code and fall back
 * to the device locale.
 */
package app.ui

import android.content.Context
import android.os.Build
import android.view.View

import java.util.Locale

import androidx.core.text.TextUtilsCompat

import org.mbte.norririx.app.BaseApplication
import org.mbte.norririx.util.LocaleHelper
import org.mbte.norririx.util.preferences.PreferencesHolder

fun applyLayoutDirection(context: Context, view: View) {
    // Runs only on API 27 and below, and only when a language has been saved.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
        getSavedLanguage(context)?.apply {
            // A right-to-left language such as "ar" gives LAYOUT_DIRECTION_RTL, and other
            // languages give LTR.
            val direction = TextUtilsCompat.getLayoutDirectionFromLocale(Locale(this))
            view.layoutDirection = direction
        }
    }
}

fun getSavedLanguage(context: Context): String? {
    // Reads the default shared-preferences file, named packageName + "_preferences".
    val preferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    // Returns null when no language was saved. getCurrentLanguage reads the same key through
    // PreferencesHolder.
    return preferences.getString("dma_language", null)
}

/**
 * Falls back to the device language when context is null, nothing is saved, or reading throws.
 */
fun getCurrentLanguage(context: Context?): String{
    var language =  getDefaultLanguage()

    try{
        context?.also{
            val prefs = PreferencesHolder(
                    it.getSharedPreferences(it.packageName + "_preferences", Context.MODE_PRIVATE))
            language = prefs.getString("dma_language", getDefaultLanguage())
        }
    }catch (e: Exception){
        BaseApplication.i("getCurrentLanguage: ${e.localizedMessage}")
    }

    return language
}

fun wrapContextWithLocale(context: Context): Context {

    var wrappedContext = context

    // Without a saved language, the original context is returned unchanged.
    getSavedLanguage(context)?.let {
        wrappedContext = LocaleHelper.setLocale(context, it)
    }

    return wrappedContext
}

fun getDefaultLanguage(): String{
    // Keeps the text before the first underscore, e.g. "en_US" becomes "en".
    return Locale.getDefault().toString().split("_")[0]
}
