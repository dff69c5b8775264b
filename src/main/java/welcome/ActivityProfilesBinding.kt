/*
 * Inflates activity_profiles and looks up its toolbar, search field, tabs and pager once, when the
 * binding is built.
 */
package welcome

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.config.LayoutIds
import app.config.ViewIds
import com.kekstudio.dachshundtablayout.DachshundTabLayout

/** View binding of activity_profiles with its layout_custom_search_bar include. */
class ActivityProfilesBinding(val root: View) {
    val toolbar: Toolbar = root.findViewById(ViewIds.toolbar)
    /**
     * The search_bar include gets its own binding, which finds et_search_input inside it.
     */
    val searchBar = LayoutCustomSearchBarBinding(root.findViewById(ViewIds.search_bar))
    val tabLayout: DachshundTabLayout = root.findViewById(ViewIds.upper_tabs)
    val pager: ViewPager = root.findViewById(ViewIds.fragments_box)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityProfilesBinding(inflater.inflate(LayoutIds.activity_profiles, null, false))
    }
}

class LayoutCustomSearchBarBinding(val root: View) {
    val searchInput: EditText = root.findViewById(ViewIds.et_search_input)
}
