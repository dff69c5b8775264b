/*
 * Base class for the profile grid fragments: it owns the view binding, the ProfileAdapter and the
 * three-column grid, and it opens a tapped profile in ViewProfileActivity. createView inflates the
 * binding, onViewReady attaches the adapter, and onDestroyView sets the binding to null.
 * requireBinding is usable only between those calls. On resume it registers with ProfilesActivity
 * as the search listener and records in preferences whether the favorites page was the last one
 * shown; on pause it clears the view model. FragmentFactory picks the subclass from an integer
 * type.
 */
package app.profiles

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.config.LayoutIds
import app.search.SearchActionListener
import app.ui.hideView
import app.ui.logFragmentMessage
import app.ui.showView
import app.ui2.ProfileAdapter
import app.ui3.BaseFragment
import com.norririx.android.activities.ProfilesActivity
import org.mbte.norririx.activities.ViewProfileActivity
import org.mbte.norririx.app.BaseApplication
import org.mbte.norririx.app.InjectingRef
import org.mbte.norririx.company.CompanyProfileManager
import org.mbte.norririx.util.preferences.PreferencesHolder
import welcome.FragmentProfilesBinding

abstract class ProfilesBaseFragment : BaseFragment() , SearchActionListener {

    var binding: FragmentProfilesBinding? = null

    val layoutResId = LayoutIds.fragment_profiles

    /**
     * Throws NullPointerException if read before createView or after onDestroyView; the observers
     * and the visibility helpers all go through it.
     */
    val requireBinding: FragmentProfilesBinding get() = binding!!

    /**
     * A null name from the adapter becomes an empty string before it is passed to openProfile.
     */
    val profilesAdapter = ProfileAdapter { openProfile(it.orEmpty()) }

    // Debounce handler
    private var isNavigating = false
    /**
     * Bound to the main looper, so the reset of isNavigating runs on the UI thread, the same
     * thread that set it.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    var searchQuery = ""
    abstract val viewModel: ProfilesBaseViewModel
    private val spanCount = 3
    private val debounceDelayMs = 1000L

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        viewModel.clear()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = FragmentProfilesBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onResume() {
        super.onResume()

        // The callback keeps searchQuery in step with the query held by the activity; other host
        // activities get no search listener.
        if (activity is ProfilesActivity) {
            (activity as ProfilesActivity).attachSearchListener(this) { query -> searchQuery = query }
        }

        BaseApplication.i("PROFILES PAGE: onResume = " + (if (this is AllProfilesFragment) "AllProfilesFragment" else "FavoritesProfilesFragment"))
        // Stores true for the favorites fragment and false for every other subclass.
        PreferencesHolder(activity).putBoolean("DID_FAVORITES_PAGE_WAS_OPENED_LAST", this is FavoritesProfilesFragment)
    }

    override fun initViews() {
        super.initViews()

        // Empty messages are ignored; only non-empty text is logged.
        viewModel.message.observe(viewLifecycleOwner, messageObserver)
        viewModel.refreshingLiveData.observe(this, refreshObserver)
    }

    private val messageObserver = Observer<String> {
        if (it.isNotEmpty()) {
            logFragmentMessage(it)
        }
    }
    private val refreshObserver = Observer<Boolean> { isRefreshing ->
        requireBinding.swipeRefresh.isRefreshing = isRefreshing
    }

    //--------------------------------------------------------------------------------------------- UI Setup

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        requireBinding.recyclerView.apply {
            this.adapter = profilesAdapter
            // spanCount gives three columns in each row.
            this.layoutManager = GridLayoutManager(requireContext(), spanCount)
        }
    }

    //--------------------------------------------------------------------------------------------- Navigation

    private fun openProfile(profileName: String) {
        // Debounce: a tap at 0 ms opens the profile, a tap at 400 ms returns here, and a tap at
        // 1100 ms opens again once the delayed reset has run.
        if (isNavigating) return
        BaseApplication.i("PROFILES PAGE: opening Profile -> $profileName")
        val cpManager: CompanyProfileManager = InjectingRef.getManager(
            requireContext()
        ).get(CompanyProfileManager::class.java)
        isNavigating = true
        // The flag is set before the activity is opened, so a second tap during the call is
        // ignored as well.
        mainHandler.postDelayed({ isNavigating = false }, debounceDelayMs)
        ViewProfileActivity.openProfile(cpManager, profileName, true, true)
    }

    //--------------------------------------------------------------------------------------------- Visibility Helpers

    fun hideProfileList() {
        // Only the RecyclerView changes visibility; emptyView is not touched here.
        requireBinding.recyclerView.hideView()
    }

    fun showProfileList() {
        requireBinding.recyclerView.showView()
    }

    private val emptyStateRunnable = Runnable { requireBinding.emptyView.showView() }

    //--------------------------------------------------------------------------------------------- Factory

    companion object FragmentFactory {
        /**
         * A type of 22 selects favorites. Any other value selects all profiles.
         */
        fun create(type: Int): ProfilesBaseFragment = if (type == 22) {
            FavoritesProfilesFragment()
        } else {
            AllProfilesFragment()
        }
    }
}
