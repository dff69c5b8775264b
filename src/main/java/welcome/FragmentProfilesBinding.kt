/*
 * Binds the profiles list screen: its RecyclerView, the swipe-to-refresh wrapper and the view for
 * an empty list.
 */
package welcome

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.config.LayoutIds
import app.config.ViewIds
import com.norririx.android.R

/** View binding of fragment_profiles. */
class FragmentProfilesBinding(val root: View) {
    val recyclerView: RecyclerView = root.findViewById(ViewIds.recycler_view)
    val swipeRefresh: SwipeRefreshLayout = root.findViewById(ViewIds.swipe_layout)
    /**
     * This id comes from R.id rather than ViewIds; a layout without empty_view makes construction
     * throw.
     */
    val emptyView: View = root.findViewById(R.id.empty_view)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentProfilesBinding(inflater.inflate(LayoutIds.fragment_profiles, parent, attachToParent))
    }
}
