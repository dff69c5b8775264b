// Stand-in for a view-transformer library that is not served here; own code: BottomNavigationView menu titles.
package viewtransformers

import android.util.AttributeSet
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.xmlpull.v1.XmlPullParser

object BottomNavigationViewTransformer : ViewTransformer<BottomNavigationView> {
    private const val ANDROID = "http://schemas.android.com/apk/res/android"
    private val names = setOf("menu", "app:menu")

    override fun viewType() = BottomNavigationView::class.java

    override fun extractAttributes(view: View, attrs: AttributeSet) = attrs.resourceIds(names)

    override fun transform(view: BottomNavigationView, attrs: Map<String, Int>) {
        val menuRes = attrs["menu"] ?: attrs["app:menu"] ?: return
        // Reads the menu XML for each item's id and its title strings.
        view.resources.getXml(menuRes).use { parser ->
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG || parser.name != "item") continue
                val item = view.menu.findItem(parser.getAttributeResourceValue(ANDROID, "id", 0)) ?: continue
                val title = parser.getAttributeResourceValue(ANDROID, "title", 0)
                val titleCondensed = parser.getAttributeResourceValue(ANDROID, "titleCondensed", 0)
                if (title != 0) item.title = view.resources.getString(title)
                if (titleCondensed != 0) item.titleCondensed = view.resources.getString(titleCondensed)
            }
        }
    }
}
