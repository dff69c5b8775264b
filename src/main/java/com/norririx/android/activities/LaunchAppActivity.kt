/*
 * Adds to the base screen a settings holder made on first use, click tracking labelled with the
 * log tag, and a check of the phone-state and call permissions.
 */
package com.norririx.android.activities

import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ui.AnalyticsTracker
import org.mbte.norririx.util.preferences.PreferencesHolder

/**
 * A screen of the launched app: its settings, analytics clicks and the permissions it asks for.
 */
abstract class LaunchAppActivity : BaseActivity() {

    val holder: PreferencesHolder by lazy { PreferencesHolder(this) }

    open fun getLogTag(): String = "LaunchAppActivity"

    override val screenName: String
        get() = getLogTag()

    abstract fun onOverlayGranted()

    fun sendClickToGa(label: String) {
        AnalyticsTracker.trackClick(this, getLogTag(), label)
    }

    /**
     * Asks for the phone permissions not granted yet; reports the overlay once it is allowed.
     */
    fun checkPermissions() {
        val missing = arrayOf(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CALL_PHONE)
            .filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        // Request code 1 is used, and the answer arrives later in onRequestPermissionsResult.
        if (missing.isNotEmpty()) ActivityCompat.requestPermissions(this, missing.toTypedArray(), 1)
        // Before Android M, drawing overlays needs no runtime grant, so the callback runs at once.
        // It also runs without waiting for the answer to the permission request above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) onOverlayGranted()
    }
}
