/*
 * Logs analytics events through GAManager unless preferences opt out. Both track helpers forward
 * to sendEvent, which checks a global flag and then a per-action flag before logging.
 */
package app.ui

import android.content.Context

import org.mbte.norririx.app.GAManager
import org.mbte.norririx.app.InjectingRef
import org.mbte.norririx.util.preferences.PreferencesHolder

object AnalyticsTracker {

    fun trackClick(context: Context, category: String, label: String) {
        // Arguments shift positionally: category becomes event, "click" becomes category, and
        // label becomes action, so label selects the per-action opt-out key.
        sendEvent(context, category, "click", label, "")
    }

    fun trackEvent(context: Context, category: String, action: String, label: String) {
        sendEvent(context, category, action, label, "")
    }

    fun sendEvent(context: Context, event: String, category: String, action: String, value: String) {
        val holder = PreferencesHolder(context)
        if(holder.getBoolean("IS_FORBIDDEN_ANALYTICS", false)) return

        // This key is built from the action argument, so each action can be silenced on its own.
        if (holder.getBoolean("IS_FORBIDDEN_ANALYTICS_$action", false)) return

        val app = InjectingRef.getApplicationInstance(context)
        GAManager.logEvent(app, event, category, action, value, null, "UA-XXXXXXXX-X")
    }

}
