/*
 * Exercises app-level UI helpers on the Robolectric application. Color scheme codes map to
 * AppCompat night modes. Analytics calls are recorded in GAManager.EVENTS unless preference flags
 * forbid them. A saved language changes an activity's strings and layout direction. Dialog buttons
 * invoke callbacks and store a don't-ask-again flag. Each test writes the PreferencesHolder values
 * it depends on before it acts.
 */
package app.ui

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.config.AppStrings
import app.config.ViewIds
import com.norririx.android.activities.WelcomeDigitalCallActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mbte.norririx.app.GAManager
import org.mbte.norririx.util.preferences.PreferencesHolder
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppUiTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun colorSchemeCodesSetTheNightMode() {
        ColorSchemeSettings.setColorScheme(app, ColorSchemeSettings.ColorMode.Dark.code)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The Dark code is stored and read back by getColorScheme as the string "20".
        assertEquals("20", ColorSchemeSettings.getColorScheme(app))
        ColorSchemeSettings.setColorScheme(app, ColorSchemeSettings.ColorMode.Light.code)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        // A code that matches no ColorMode, such as "99", falls back to following the system
        // setting.
        ColorSchemeSettings.setColorScheme(app, "99")
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun analyticsSendsUnlessForbidden() {
        GAManager.EVENTS.clear()
        AnalyticsTracker.trackClick(app, "menu", "share")
        assertEquals(listOf("click|share||menu"), GAManager.EVENTS)
        PreferencesHolder(app).putBoolean("IS_FORBIDDEN_ANALYTICS_share", true)
        AnalyticsTracker.trackClick(app, "menu", "share")
        AnalyticsTracker.trackEvent(app, "menu", "open", "x")
        PreferencesHolder(app).putBoolean("IS_FORBIDDEN_ANALYTICS", true)
        AnalyticsTracker.trackEvent(app, "menu", "open", "y")
        // Only two entries are recorded in total. The first click is one. The share-specific flag
        // blocks the second click, while the open event with label x still passes. The global flag
        // then blocks the event with label y.
        assertEquals(2, GAManager.EVENTS.size)
    }

    @Test
    fun savedLanguageLocalizesTheScreens() {
        assertEquals(getDefaultLanguage(), getCurrentLanguage(null))
        // With no language saved, the wrapper returns the very same context, which is why identity
        // is compared.
        assertTrue(wrapContextWithLocale(app) === app)
        // Saving "he" under dma_language makes the next activity load Hebrew resources and lay out
        // right to left.
        PreferencesHolder(app).putString("dma_language", "he")
        assertEquals("he", getCurrentLanguage(app))
        val screen = Robolectric.buildActivity(WelcomeDigitalCallActivity::class.java).setup().get()
        assertEquals("רחוב", screen.getString(AppStrings.fragment_edit_address_street))
        assertEquals(View.LAYOUT_DIRECTION_RTL, screen.window.decorView.layoutDirection)
    }

    @Test
    fun dialogsCallBackAndRememberDontAskAgain() {
        val activity = Robolectric.setupActivity(AppCompatActivity::class.java)
        var ok = 0
        // DONT_ASK is the preference key where the checkbox state is saved once OK is pressed.
        showOkCancelDialog(activity, AppStrings.incorrect_otp, "DONT_ASK") { ok++ }
        var dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<CheckBox>(ViewIds.cbDontAskAgain).isChecked = true
        dialog.findViewById<TextView>(ViewIds.btn_ok).performClick()
        assertEquals(1, ok)
        assertFalse(dialog.isShowing)
        assertTrue(PreferencesHolder(activity).getBoolean("DONT_ASK", false))

        showHuaweiAutostartDialog(activity) { ok++ }
        dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(ViewIds.textOff).text.contains("off"))
        dialog.findViewById<TextView>(ViewIds.btn_ok).performClick()
        showXiaomiRestrictionsDialog(activity) { ok++ }
        // Cancel on the restrictions dialog must not run its callback. ok reaches 2 only through
        // the autostart dialog's OK.
        ShadowDialog.getLatestDialog().findViewById<TextView>(ViewIds.btn_cancel).performClick()
        assertEquals(2, ok)
    }
}
