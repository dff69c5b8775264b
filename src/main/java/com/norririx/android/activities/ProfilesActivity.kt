/*
 * Shows a two-tab pager of all apps and favorite apps under a search bar, and runs a delayed
 * search when the user types or taps the search button. Both paths go through debounceSearch,
 * which queues searchRunnable on the main thread. When the runnable fires, it reads the input text
 * and passes it to whichever listener is attached at that moment. A caller attaches a listener
 * with attachSearchListener, which also hands it the current text right away. Only one listener is
 * held; it is replaced on each attach and cleared in onDestroy.
 */
package com.norririx.android.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.config.AppStrings
import app.config.LayoutIds
import app.config.ViewIds
import app.ui.applyLayoutDirection
import app.ui2.TabsPagerAdapter
import indicators.TabIndicatorAnimator
import search.SearchProfileListener
import welcome.ActivityProfilesBinding

class ProfilesActivity : LaunchAppActivity(), View.OnClickListener {

    private lateinit var binding: ActivityProfilesBinding
    /**
     * Only one listener is held at a time. Each attach replaces the previous one, and while it is
     * null a fired search does nothing.
     */
    private var searchProfileListener: SearchProfileListener? = null
    private var searchPagerAdapter: TabsPagerAdapter? = null

    /**
     * A search fires 1000 ms after the last keystroke or button tap, not on each change.
     */
    private val searchDelayMillis: Long = 1000L
    /**
     * The handler is bound to the main looper, so searchRunnable runs on the UI thread, where it
     * can read the text field.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val tag: String = "ProfilesActivity"
    private val layoutResId: Int = LayoutIds.activity_profiles

    override fun getLogTag(): String = tag

    private val searchTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Every edit restarts the timer, including one that clears the field, so an empty
            // query is also searched.
            if (s != null) debounceSearch()
        }

        override fun afterTextChanged(s: Editable?) = Unit
    }

    /**
     * The text is read when the runnable fires, not when the key is pressed. Typing "a" then "b"
     * within a second gives one call with "ab".
     */
    private val searchRunnable = Runnable {
        searchProfileListener?.invoke(binding.searchBar.searchInput.text.toString())
    }

    fun attachSearchListener(
        searchProfileListener: SearchProfileListener,
        currentSearchValue: (String) -> Unit,
    ) {
        this.searchProfileListener = searchProfileListener
        // The new listener gets the current text at once, so it can sync without waiting for the
        // next edit.
        currentSearchValue(binding.searchBar.searchInput.text.toString())
    }

    fun clearSearchListener() {
        searchProfileListener = null
    }

    override fun createContentView(): View {
        binding = ActivityProfilesBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onOverlayGranted() {
    }

    override fun onClick(v: View) {
        if (v.id == ViewIds.search_btn_box) {
            sendClickToGa("searchBtn")
            // The button uses the same delay, so a tap right after typing still produces a single
            // search one second later.
            debounceSearch()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupViews()

        val rootView = findViewById<View>(ViewIds.all_application_main)
        applyLayoutDirection(this, rootView)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        checkPermissions()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, a search that is still pending finds no listener and does nothing.
        clearSearchListener()
    }

    private fun setupViews() {
        findViewById<View?>(ViewIds.search_btn_box)?.setOnClickListener(this)

        setupPager()
        binding.searchBar.searchInput.addTextChangedListener(searchTextWatcher)
    }

    private fun setupPager() {
        searchPagerAdapter = TabsPagerAdapter(
            supportFragmentManager,
            listOf(
                getString(AppStrings.all_apps),
                getString(AppStrings.favorites_apps),
            ).toTypedArray(),
        )

        binding.pager.adapter = searchPagerAdapter
        binding.tabLayout.setupWithViewPager(binding.pager)

        val animator = TabIndicatorAnimator(binding.tabLayout)
        animator.setDuration(0)
        binding.tabLayout.setAnimatedIndicator(animator)

        restoreLastPage()
    }

    private fun restoreLastPage() {
        // Index 1 is the favorites tab, following the title order in setupPager. If the flag is
        // missing, the pager stays on index 0.
        val favoritesOpenedLast = holder.getBoolean(
            "DID_FAVORITES_PAGE_WAS_OPENED_LAST",
            false,
        )
        if (favoritesOpenedLast) {
            binding.pager.currentItem = 1
        }
    }

    // Restarts the delay so the search only runs once typing pauses.
    private fun debounceSearch() {
        // Removing before posting keeps at most one search queued.
        mainHandler.removeCallbacks(searchRunnable)
        mainHandler.postDelayed(searchRunnable, searchDelayMillis)
    }
}
