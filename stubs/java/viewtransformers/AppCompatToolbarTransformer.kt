// Stand-in for a view-transformer library that is not served here; own code: AppCompat Toolbar title and subtitle.
package viewtransformers

import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.Toolbar

object AppCompatToolbarTransformer : ViewTransformer<Toolbar> {
    private val names = setOf("title", "subtitle", "app:title", "app:subtitle")

    override fun viewType() = Toolbar::class.java

    override fun extractAttributes(view: View, attrs: AttributeSet) = attrs.resourceIds(names)

    override fun transform(view: Toolbar, attrs: Map<String, Int>) {
        attrs.string(view, "title", "app:title") { view.title = it }
        attrs.string(view, "subtitle", "app:subtitle") { view.subtitle = it }
    }
}
