/*
 * Acts as a routing entry point. It opens ProfilesActivity only when the private-info preference
 * is on and a verified phone number exists; otherwise it opens WelcomeDigitalCallActivity. It then
 * finishes itself so it is not left in the back stack.
 */
package com.norririx.android.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import app.defaults.Defaults
import org.mbte.norririx.app.InjectingRef
import org.mbte.norririx.phone.PhoneManager
import org.mbte.norririx.util.preferences.PreferencesHolder

class StartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val targetIntent = when {
            // Because && short-circuits, the phone manager is not looked up when the preference is
            // off.
            isSendPrivateInfoEnabled() && hasPhoneNumber() -> Intent(this, ProfilesActivity::class.java)
            else -> Intent(this, WelcomeDigitalCallActivity::class.java)
        }

        if (targetIntent.component?.className == ProfilesActivity::class.java.name) {
            // Only the profiles route clears activities above an existing ProfilesActivity
            // instance.
            targetIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        startActivity(targetIntent)
        finish()
    }

    private fun hasPhoneNumber(): Boolean {
        val phoneManager = InjectingRef.getManager(application)
            .get(PhoneManager::class.java)
        // A missing manager and a null or empty number both count as having no number.
        return !TextUtils.isEmpty(phoneManager?.getVerifiedPhoneNumber())
    }

    private fun isSendPrivateInfoEnabled(): Boolean {
        return PreferencesHolder(this).getBoolean(
            "DMA_SEND_PRIVATE_INFO",
            Defaults.SEND_PRIVATE_INFO,
        )
    }
}
