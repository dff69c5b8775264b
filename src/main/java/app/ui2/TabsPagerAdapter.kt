/*
 * Supplies one ProfilesBaseFragment page per tab title, so the title array sets both the page
 * count and the labels. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches
 * the resumed state.
 */
package app.ui2

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.profiles.ProfilesBaseFragment

class TabsPagerAdapter(
    fm: FragmentManager,
    private val tabs: Array<String>
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabs[position]
    }

    override fun getItem(position: Int): ProfilesBaseFragment {
        // The first tab gets type 11, and every later tab gets 22.
        val type: Int = if (position == 0) {
            11
        } else {
            22
        }
        return ProfilesBaseFragment.create(type)
    }

}
