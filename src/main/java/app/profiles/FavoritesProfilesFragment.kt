/*
 * Shows the favorites grid: the profiles from CompanyProfileManager whose name is flagged true in
 * the "WERE_OPENED_EVER_LOG" preferences, leaving out the one named appName. loadProfiles builds a
 * ProfileItem for each match, with a title from getAppropriateTitle and the phones' display names.
 * It hands the list to the base class's adapter and then shows or hides the grid. The list is
 * rebuilt when the view is ready and on every resume. The search text is kept in searchQuery and
 * applied again through the adapter's filter after a reload.
 */
package app.profiles

import android.content.Context
import android.util.Log
import android.view.View
import androidx.fragment.app.activityViewModels
import profile.CompanyProfile
import app.ui.getCurrentLanguage
import com.norririx.android.net.entity.ProfileItem
import org.json.JSONObject
import org.mbte.norririx.app.BaseApplication
import org.mbte.norririx.app.InjectingRef
import org.mbte.norririx.company.CompanyProfileManager
import org.mbte.norririx.util.preferences.PreferencesHolder

class FavoritesProfilesFragment : ProfilesBaseFragment() {

    private val dmaStartLabel = "DMA Start"
    private val appName = "NorriRix"
    private val logTag = "FavoritesProfilesFragment"

    override val viewModel: FavoritesViewModel by activityViewModels()

    override fun onResume() {
        super.onResume()
        // reload is true only when no search is active; with a stored query the filter is run
        // again just below, so the rebuilt list matches that query.
        loadProfiles(searchQuery.isEmpty())
        if (searchQuery.isNotEmpty()) {
            profilesAdapter.filter.filter(searchQuery)
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Pull-to-refresh is turned off, so loadProfiles on view ready and on resume is the only
        // way this list is rebuilt.
        requireBinding.swipeRefresh.isEnabled = false
        loadProfiles()
    }

    override fun onCallSearchAction(value: String) {

        BaseApplication.i("PROFILES PAGE: ${this::class.java.simpleName}, onCallSearchAction = $value")

        // Stored so that onResume can filter again after it reloads the profiles.
        searchQuery = value

        profilesAdapter.filter.filter(value)
    }

    private fun loadProfiles(reload: Boolean = true) {

        BaseApplication.i("PROFILES PAGE: start getting stored profiles")

        // If the lookup fails, the manager is null, profiles becomes null, and the branch below
        // hides the list.
        val cpManager: CompanyProfileManager? = try {
            InjectingRef.getManager(requireContext()).get(CompanyProfileManager::class.java)
        } catch (e: Exception) {
            Log.i("ProfilesActivity", "err send sendGAforDA requestOverlay")
            null
        }
        val profiles: Collection<CompanyProfile>? = cpManager?.getProfiles()
        // A null or empty collection hides the grid without calling setData, so the adapter keeps
        // the data it had before.
        if ((profiles ?: listOf<CompanyProfile>()).isEmpty()) {
            hideProfileList()
        } else {
            val profileList =
                mutableListOf<ProfileItem>()
            //get viewed profiles
            val sp =
                requireContext().getSharedPreferences("WERE_OPENED_EVER_LOG", Context.MODE_PRIVATE)
            val preferences = PreferencesHolder(sp)
            val currentLanguage = getCurrentLanguage(activity)
            profiles?.forEach { profile ->

                val wasProfileOpened = preferences.getBoolean(profile.name, false)
                // Names never stored in the preferences read as false, so only profiles flagged as
                // opened appear here.
                if (profile.name != appName && wasProfileOpened) {
                    val item: ProfileItem = ProfileItem(
                        profile.name,
                        profile.logo ?: "",
                        getAppropriateTitle(currentLanguage, profile)
                    )

                    val phoneList: MutableList<String> = mutableListOf()

                    // Entries whose displayName is null are skipped, so phones can be shorter than
                    // phoneEntries.
                    profile.phoneEntries.forEach {
                        val displayName = it.displayName
                        if (displayName != null) {
                            phoneList.add(displayName)
                        }
                    }

                    item.phones = phoneList

                    profileList.add(item)
                }
            }
            profilesAdapter.setData(ArrayList(profileList), reload)

            // Profiles can exist while none has been opened; the adapter then gets an empty list
            // and the grid is hidden.
            if (profileList.isEmpty()) {
                hideProfileList()
            } else {
                showProfileList()
            }
        }
    }
}

/**
 * The title of a company profile for the language, as the favorites and the profile screen show it.
 * searchTitle holds JSON. The key is "title" for "en" and "title_<lang>" for other languages,
 * for example "fr" gives "title_fr". An empty language, an empty or "{}" title, a missing key
 * or a parse error all give "".
 */
fun getAppropriateTitle(primaryLanguage: String, profile: CompanyProfile): String {
    try {
        if (primaryLanguage.isNotEmpty()) {
            val title = (profile.searchTitle ?: "")

            if (title.isNotEmpty() && title != "{}") {
                val jsonObject = JSONObject(title)
                val primary =
                    jsonObject.optString("title${if (primaryLanguage == "en") "" else "_$primaryLanguage"}",
                        "")
                // Every double-quote character is removed from the value that was found.
                return primary.replace("\"", "")
            }
        }

        return ""
    } catch (ex: Exception) {

        BaseApplication.i("getAppropriateTitle: ${ex.localizedMessage}")
        return ""
    }
}
