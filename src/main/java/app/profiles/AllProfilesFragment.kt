/*
 * Shows a grid of profiles from a ProfilesViewModel shared with the host activity, switching
 * between the plain list and search results depending on searchQuery. initViews gives the view
 * model the country and language and observes its list and last-page LiveData; onViewCreated
 * starts the first load. Swipe-to-refresh and search actions call loadProfiles for a blank query
 * and onSearchAction otherwise, and onResume may rerun either through checkForDataUpdate. Reaching
 * the last item schedules a debounced next-page request, replaced by a toast once the last page is
 * known.
 */
package app.profiles

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.getCurrentLanguage
import app.ui.showToast
import app.ui2.ProfileAdapter
import com.norririx.android.net.entity.ProfileItem
import org.mbte.norririx.app.BaseApplication
import org.mbte.norririx.app.InjectingRef
import org.mbte.norririx.phone.PhoneUtils

class AllProfilesFragment : ProfilesBaseFragment() {
    /**
     * Mirrors lastPageLiveData, which turns true once a response brings fewer than 200 profiles.
     */
    private var lastPage: Boolean = false

    val logTag: String = "AllProfilesFragment"

    override val viewModel: ProfilesViewModel by activityViewModels()

    /**
     * Each emission replaces the adapter's contents with the whole accumulated list, not just the
     * newest page.
     */
    private val profilesObserver = Observer<ArrayList<ProfileItem>> { data ->
        profilesAdapter.setData(data)
    }
    private val lastPageObserver = Observer<Boolean> { isLastPage ->
        lastPage = isLastPage
    }

    override fun initViews() {
        super.initViews()
        // These must be set before any load, because the view model declares them lateinit and
        // reads both in every request.
        viewModel.countryIso = countryIso
        viewModel.language = getCurrentLanguage(requireContext())
        viewModel.apply {
            profilesLiveData.observe(this@AllProfilesFragment, profilesObserver)
            lastPageLiveData.observe(this@AllProfilesFragment, lastPageObserver)
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        requireBinding.apply {
            recyclerView.addOnScrollListener(scrollListener)
            // Refresh starts the active mode over from its first page: a blank query reloads the
            // plain list, otherwise the search reruns with append mode off.
            swipeRefresh.setOnRefreshListener {
                if (searchQuery.isEmpty()) viewModel.loadProfiles() else viewModel.onSearchAction(
                    searchQuery)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadProfiles()
    }

    override fun onCallSearchAction(value: String) {
        BaseApplication.i("PROFILES PAGE: ${AllProfilesFragment::class.java.simpleName}, onCallSearchAction = $value")
        searchQuery = value
        if (value.isEmpty()) viewModel.loadProfiles()
        else viewModel.onSearchAction(searchQuery)
    }

    override fun onResume() {
        // Captured before super.onResume so checkForDataUpdate compares against the value held
        // before it ran.
        val previousSearchValue = searchQuery
        super.onResume()
        if (profilesAdapter.searchFlag != -1) checkForDataUpdate(previousSearchValue)
    }

    /**
     * In LOAD_DATA mode a non-blank query triggers a search; in RETURN_FILTERED_DATA mode a blank
     * query reloads the plain list, and a non-blank one reruns the search only if it differs from
     * previousSearchValue. Other flag values do nothing.
     */
    private fun checkForDataUpdate(previousSearchValue: String) {
        when (profilesAdapter.searchFlag) {
            ProfileAdapter.LOAD_DATA -> {
                if (searchQuery.isNotEmpty()) {
                    BaseApplication.i("PROFILES PAGE: ORDINARY_DATA checkIfNecessaryUpdateData searchDataIsChanged(currentSearchValue)")
                    viewModel.onSearchAction(searchQuery)
                }
            }
            ProfileAdapter.RETURN_FILTERED_DATA -> {
                if (searchQuery.isEmpty())
                    BaseApplication.i("PROFILES PAGE: SEARCH_DATA checkIfNecessaryUpdateData initLoadProfiles").also {
                        viewModel.loadProfiles()
                    } else {
                    BaseApplication.i("PROFILES PAGE: SEARCH_DATA checkIfNecessaryUpdateData if (previousSearchValue != currentSearchValue) searchDataIsChanged(currentSearchValue)")
                    if (previousSearchValue != searchQuery)
                        viewModel.onSearchAction(searchQuery)
                }
            }
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(rv, dx, dy)
            val lastPosition: Int =
                (rv.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
            // This reduces to lastPosition == itemCount - 1, so it fires when the final item is
            // visible: with 200 items, position 199 gives 196 == 196.
            if (lastPosition - 3 == profilesAdapter.itemCount - 4) {
                if (dy > 0) { // check if scrolling down
                    // Removing before posting collapses rapid scroll events into one load, run 200
                    // ms after the last one.
                    mainHandler.removeCallbacks(loadMoreRunnable)
                    mainHandler.postDelayed(loadMoreRunnable, 200)
                }
            }
        }
    }

    /**
     * In search mode the next page is requested in append mode so results accumulate instead of
     * replacing the list.
     */
    private val loadMoreRunnable = Runnable {
        if (searchQuery.isEmpty()) {
            BaseApplication.i("PROFILES PAGE: onLastVisibleAction currentSearchValue.isEmpty")
            if (lastPage)
                showToast("LAST PAGE")
            else
                viewModel.loadMoreProfiles()
        } else {
            BaseApplication.i("PROFILES PAGE: onLastVisibleAction")
            if (lastPage)
                showToast("LAST PAGE")
            else
                viewModel.onSearchAction(searchQuery, true)
        }
    }

    /**
     * If the activity is gone, PhoneUtils is unavailable, or the lookup throws, an empty string is
     * returned; a SIM code of "BY" is sent as "IL".
     */
    private val countryIso: String
        get() {
            var iso: String = ""
            try {
                activity?.apply {
                    val currentUserRegion: String =
                        InjectingRef.getManager(this)[PhoneUtils::class.java]?.getSimCountryIsoCode() ?: ""
                    iso = if (currentUserRegion == "BY") "IL"
                    else currentUserRegion
                }
            } catch (e: Exception) {
                BaseApplication.i("$logTag: getCountryIso: ${e.localizedMessage}")
            }
            return iso
        }
}
