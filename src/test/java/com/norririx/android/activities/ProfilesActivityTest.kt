/*
 * Drives ProfilesActivity against a local ProfilesServer serving stubs/profiles.json. It covers
 * paging of the all-profiles list, search, opening a profile screen and the favorites tab. setUp
 * points both API preferences at the server, sets the SIM country and grants phone permissions,
 * all before the activity is built. Results arrive from background work, so waitFor advances the
 * main Looper and polls a condition. The fragment helper finds each tab by its type.
 */
package com.norririx.android.activities

import android.content.Context
import android.os.Looper
import android.telephony.TelephonyManager
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.config.ViewIds
import app.profiles.AllProfilesFragment
import app.profiles.FavoritesProfilesFragment
import app.profiles.ProfilesBaseFragment
import app.profiles.ProfilesViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mbte.norririx.activities.ViewProfileActivity
import org.mbte.norririx.util.preferences.PreferencesHolder
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import profile.CompanyProfile
import stubs.ProfilesServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProfilesActivityTest {
    private lateinit var server: ProfilesServer
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var a: ProfilesActivity

    @Before
    fun setUp() {
        // Port 0 is passed in, and the real address is always taken from url() afterwards.
        server = ProfilesServer(0, "stubs/profiles.json")
        PreferencesHolder(app).putString("DMA_API_URL", server.url())
        // The server URL preference is stored without the trailing slash that the API URL keeps.
        PreferencesHolder(app).putString("DMA_API_SERVER_URL", server.url().removeSuffix("/"))
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("by")
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.CALL_PHONE)
        a = Robolectric.buildActivity(ProfilesActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Up to 300 rounds each advance 50 ms of Looper time and then sleep 10 ms. That allows about
     * 15 s of Looper time and 3 s of sleep before failing with the given description.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /**
     * Returns the first attached fragment of type T. first throws NoSuchElementException if no
     * such fragment exists yet.
     */
    private inline fun <reified T : ProfilesBaseFragment> fragment() = a.supportFragmentManager.fragments.first { it is T } as T
    /**
     * A getter, so each use looks the fragment up again.
     */
    private val all get() = fragment<AllProfilesFragment>()
    private fun search(text: String) = a.findViewById<EditText>(ViewIds.et_search_input).setText(text)
    private fun names(f: ProfilesBaseFragment) = f.profilesAdapter.profiles.map { it.name }

    /** The title line that the profile screen started by this intent shows. */
    private fun title(intent: android.content.Intent): String {
        val shown = Robolectric.buildActivity(ViewProfileActivity::class.java, intent).setup().get()
        // The title is read from the first child of the content root's first ViewGroup, so this
        // depends on the profile screen's layout order.
        val root = shown.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup
        return (root.getChildAt(0) as TextView).text.toString()
    }

    private fun scrollToEnd() {
        val list = all.requireBinding.recyclerView
        // Jumping to 30 items before the end, idling, then scrolling 10,000 px reaches the end of
        // the list. That is what brings in the next page in the waits that follow.
        list.scrollToPosition(list.adapter!!.itemCount - 30)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        list.scrollBy(0, 10_000)
    }

    @Test
    fun allProfilesPaging() {
        // The first page holds 200 profiles. The second raises the count to 240 and sets the
        // message to LAST PAGE.
        waitFor("first page") { all.profilesAdapter.itemCount == 200 }
        scrollToEnd()
        val model = ViewModelProvider(a).get(ProfilesViewModel::class.java)
        waitFor("second page") { all.profilesAdapter.itemCount == 240 }
        assertEquals("LAST PAGE", model.message.value)
        scrollToEnd()
        waitFor("last page") { ShadowToast.getTextOfLatestToast() == "LAST PAGE" }
        // With the server stopped, the refresh below has to fail.
        server.stop()
        val refresh = all.requireBinding.swipeRefresh
        // The listener is read by reflection from SwipeRefreshLayout's private mListener field and
        // called directly, in place of a swipe gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor("error") { model.message.value == "Error downloading profiles" }
        // After the failed refresh the page counter stands at 1.
        assertEquals(1, model.pageLiveData.value)
    }

    @Test
    fun search() {
        waitFor("first page") { all.profilesAdapter.itemCount == 200 }
        search("bank")
        // After half a second of Looper time the list still shows 200, so the query is not applied
        // at once. The 24 matches appear only later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(200, all.profilesAdapter.itemCount)
        waitFor("matches") { all.profilesAdapter.itemCount == 24 }
        assertEquals("LAST PAGE", ViewModelProvider(a).get(ProfilesViewModel::class.java).message.value)
        assertEquals("Aviv Bank", names(all)[0])
        // Clearing the query brings back the full first page.
        search("")
        waitFor("all again") { all.profilesAdapter.itemCount == 200 }
    }

    @Test
    fun openProfileAndFavorites() {
        waitFor("first page") { all.profilesAdapter.itemCount == 200 }
        val list = all.requireBinding.recyclerView
        val holder = all.profilesAdapter.onCreateViewHolder(list, 0)
        // Binding position 1 by hand gives a holder for the second profile whose click can be
        // performed directly.
        all.profilesAdapter.onBindViewHolder(holder, 1)
        assertEquals("Aviv Insurance", holder.itemView.findViewById<TextView>(ViewIds.tv_profile_name).text)
        // not stored yet: the SDK fetches it from its server (GET /profile/Aviv%20Insurance.json)
        holder.itemView.performClick()
        // The second tap comes while the first fetch is still pending. Exactly one started
        // activity is expected, so a repeated tap must not open a second screen.
        holder.itemView.performClick()
        waitFor("profile screen") { shadowOf(app).peekNextStartedActivity() != null }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ViewProfileActivity::class.java.name, opened.component!!.className)
        assertNull(shadowOf(app).nextStartedActivity)
        // The started intent carries the profile as JSON in EXTRA_PROFILE, which is parsed back to
        // check its phone number.
        val profile = CompanyProfile.fromJson(opened.getStringExtra(ViewProfileActivity.EXTRA_PROFILE))
        assertEquals(listOf("+97235000002"), profile.phoneEntries.map { it.number })
        assertEquals("Aviv Insurance", title(opened))
        // stored now: a later tap opens it at once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        holder.itemView.performClick()
        assertEquals("Aviv Insurance", title(shadowOf(app).nextStartedActivity))

        // Page 1 of the pager is the favorites tab, which now lists the profile that was just
        // opened.
        a.findViewById<ViewPager>(ViewIds.fragments_box).currentItem = 1
        val favorites = fragment<FavoritesProfilesFragment>()
        waitFor("favorites") { favorites.profilesAdapter.itemCount == 1 }
        assertEquals("Aviv Insurance", favorites.profilesAdapter.profiles[0].searchTitle)
        // Favorites filter by phone digits as well as by name. "35000002" matches the opened
        // profile's number, while "bank" matches nothing there.
        search("35000002")
        waitFor("filter by phone") { favorites.profilesAdapter.itemCount == 1 }
        search("bank")
        waitFor("filter by name") { favorites.profilesAdapter.itemCount == 0 }

        // A fresh activity opens on page 1, so the selected tab is remembered across instances.
        val again = Robolectric.buildActivity(ProfilesActivity::class.java).setup().get()
        assertEquals(1, again.findViewById<ViewPager>(ViewIds.fragments_box).currentItem)
        // dma_language is written straight into the default shared preferences file. Building the
        // profile screen again from the same intent then shows the localized title from the
        // profile data.
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit().putString("dma_language", "he").commit()
        assertEquals("ביטוח Aviv", title(opened))
    }
}
