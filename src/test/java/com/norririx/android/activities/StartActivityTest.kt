/*
 * Checks where StartActivity sends the user. With nothing saved it starts
 * WelcomeDigitalCallActivity. With DMA_SEND_PRIVATE_INFO true and a verified number saved, it
 * starts ProfilesActivity with FLAG_ACTIVITY_CLEAR_TOP. In both cases it finishes itself. launch
 * builds the activity and takes the intent it started, and each test then builds the target
 * activity from that intent to show it can start from it.
 */
package com.norririx.android.activities

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mbte.norririx.util.preferences.PreferencesHolder
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    private fun launch(): Pair<StartActivity, Intent> {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        return activity to shadowOf(activity).nextStartedActivity
    }

    @Test
    fun newUserGoesToWelcome() {
        val (activity, next) = launch()
        assertEquals(WelcomeDigitalCallActivity::class.java.name, next.component?.className)
        assertTrue(activity.isFinishing)
        // the welcome screen itself starts
        Robolectric.buildActivity(WelcomeDigitalCallActivity::class.java, next).setup()
    }

    @Test
    fun verifiedUserGoesToProfiles() {
        val prefs = PreferencesHolder(RuntimeEnvironment.getApplication())
        prefs.putBoolean("DMA_SEND_PRIVATE_INFO", true)
        prefs.putString("DMA_VERIFIED_PHONE_NUMBER", "+972501234567")
        val (activity, next) = launch()
        assertEquals(ProfilesActivity::class.java.name, next.component?.className)
        // Masking with the flag checks that CLEAR_TOP is set without requiring any other flag to
        // be absent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        assertTrue(activity.isFinishing)
        Robolectric.buildActivity(ProfilesActivity::class.java, next).setup()
    }
}
