// Stand-in for a view-transformer library that is not served here; own code: android.widget.Toolbar title and subtitle.
package viewtransformers

import android.util.AttributeSet
import android.view.View
import android.widget.Toolbar

object ToolbarTransformer : ViewTransformer<Toolbar> {
    private val names = setOf("title", "subtitle", "android:title", "android:subtitle")

    override fun viewType() = Toolbar::class.java

    override fun extractAttributes(view: View, attrs: AttributeSet) = attrs.resourceIds(names)

    override fun transform(view: Toolbar, attrs: Map<String, Int>) {
        attrs.string(view, "title", "android:title") { view.title = it }
        attrs.string(view, "subtitle", "android:subtitle") { view.subtitle = it }
    }
}
