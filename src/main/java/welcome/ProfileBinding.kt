/*
 * Binds one profile row's name text and logo image.
 */
package welcome

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.config.LayoutIds
import app.config.ViewIds

/** View binding of layout_profile_item. */
class ProfileBinding(val root: View) {
    val profileName: TextView = root.findViewById(ViewIds.tv_profile_name)
    val ivProfileLogo: ImageView = root.findViewById(ViewIds.iv_profile_logo)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) =
            ProfileBinding(inflater.inflate(LayoutIds.layout_profile_item, parent, attachToParent))
    }
}
