/*
 * Lists ProfileItem rows in a RecyclerView and narrows them with a text search through Android's
 * Filter mechanism. setData replaces the shown list and has the filter copy it as a snapshot.
 * Filtering always runs against that snapshot, matching by name or by any phone number,
 * case-insensitively, and publishResults writes the matches into the shown list. Since the
 * snapshot is taken only in setData, clearing the search restores whatever setData last supplied.
 * Tapping a row passes the profile's name to the click listener.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.config.DrawableIds
import app.ui.loadImage
import com.norririx.android.net.entity.ProfileItem
import org.mbte.norririx.app.BaseApplication
import welcome.ProfileBinding

class ProfileAdapter(val profileClickListener: (String?) -> Unit) :
    RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder>(),
    Filterable {

    /**
     * The RecyclerView shows this list, and both setData and publishResults overwrite it.
     */
    val profiles = ArrayList<ProfileItem>()
    private val filter = ProfileFilter()
    /**
     * Starts at -1 and is set only by setData; the adapter itself uses it just for logging.
     */
    var searchFlag = -1

    fun setData(
        items: ArrayList<ProfileItem>,
        needUpdateScreen: Boolean = true,
        flag: Int = LOAD_DATA
    ) {
        profiles.clear()
        profiles.addAll(items)
        // The snapshot must be taken after profiles is filled, or later searches would run over
        // the old data.
        filter.takeSnapshot()
        // With needUpdateScreen false the data changes without notifying the RecyclerView, so the
        // view keeps the old rows until a later notify.
        if(needUpdateScreen) {
            notifyDataSetChanged()
        }
        searchFlag = flag

        val currentDataIsForSearch = flag == RETURN_FILTERED_DATA
        BaseApplication.i("PROFILES PAGE: setData finished: listSize= ${profiles.size}, screen updated=${needUpdateScreen}, is data after search=${currentDataIsForSearch}")
    }

    override fun getFilter(): ProfileFilter {
        return filter
    }

    inner class ProfileViewHolder(val binding: ProfileBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(profile: ProfileItem) {
            binding.profileName.text = if(profile.searchTitle == null || profile.searchTitle.isNullOrEmpty()) {
                profile.name
            } else {
                // if we have search results, replace profiles name with its name that matched the search result if any
                profile.searchTitle
            }
            val logoUrl = profile.logoUrl
            // Rows with no logo URL show the dma drawable instead of loading an image.
            if (logoUrl.isNullOrEmpty()) {
                binding.ivProfileLogo.setImageResource(DrawableIds.dma)
            } else {
                loadImage(
                    path = logoUrl,
                    imageHolder = binding.ivProfileLogo
                )
            }
            binding.root.setOnClickListener { onProfileClicked(profile, it) }
        }

        private fun onProfileClicked(
            profile: ProfileItem,
            clickedView: View
        ) {
            profileClickListener(profile.name)
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProfileViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ProfileBinding.inflate(
            inflater,
            parent,
            false
        )
        return ProfileViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: ProfileViewHolder,
        position: Int
    ) {
        holder.bind(profiles[position])
    }

    override fun getItemCount(): Int {
        return profiles.size
    }

    inner class ProfileFilter : Filter() {
        /**
         * The snapshot is a separate copy, so clearing and refilling profiles in publishResults
         * leaves it intact.
         */
        var snapshot = ArrayList<ProfileItem>()
        /**
         * Reused across calls: cleared at the start; results.values gets a copy, so the list shown
         * is not cleared by the next search.
         */
        val filtered = ArrayList<ProfileItem>()

        fun takeSnapshot() {
            snapshot = ArrayList(profiles)
        }

        /**
         * Under the Filter contract this runs off the UI thread, reading snapshot and writing
         * filtered. Example: with constraint "0155", a profile whose name lacks it but whose
         * phones are "0155 1234" and "0155 9999" is added once, because the loop stops at the
         * first matching phone.
         */
        override fun performFiltering(constraint: CharSequence): FilterResults {
            filtered.clear()
            // An empty constraint returns the whole snapshot, which is how clearing the search
            // brings the list back.
            if (constraint.isEmpty()) {
                filtered.addAll(snapshot)
            } else {
                snapshot.forEach { profile ->

                    BaseApplication.i("start profiles iteration: ${profile.name}")

                    // A name match skips the phone check, so each profile is added at most once.
                    if (profile.name?.contains(
                            constraint,
                            true
                        ) == true
                    ) {
                        filtered.add(profile)
                    } else {
                        // A profile with null phones and a name that does not match is left out.
                        profile.phones?.let { phones ->
                            for (phone in phones) {
                                BaseApplication.i("phone: $phone")
                                if (phone.contains(constraint, true)) {
                                    filtered.add(profile)
                                    BaseApplication.i("BREAK : ${profile.name}")
                                    break
                                }
                            }
                        }
                    }
                    BaseApplication.i("end : ${profile.name}")
                }
            }
            val results = FilterResults()
            results.values = ArrayList(filtered)
            results.count = filtered.size
            return results
        }

        override fun publishResults(
            constraint: CharSequence?,
            results: FilterResults?
        ) {
            // The cast expects the ArrayList built in performFiltering. This runs on the UI
            // thread, so the shown list is replaced here and not on the filtering thread.
            val list = results?.values as ArrayList<ProfileItem>
            profiles.clear()
            profiles.addAll(list)
            notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Within this class the two values only mark whether setData received plain or searched
         * data.
         */
        const val LOAD_DATA = 33
        const val RETURN_FILTERED_DATA = 44
    }
}
