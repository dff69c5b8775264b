// Stand-in for a view-transformer library that is not served here; own code: AppCompat Toolbar title and subtitle.
package vb

import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.Toolbar

object d_2 : h_2<Toolbar> {
    private val names = setOf("title", "subtitle", "app:title", "app:subtitle")

    override fun a() = Toolbar::class.java

    override fun c(view: View, attrs: AttributeSet) = attrs.resourceIds(names)

    override fun b(view: Toolbar, attrs: Map<String, Int>) {
        attrs.string(view, "title", "app:title") { view.title = it }
        attrs.string(view, "subtitle", "app:subtitle") { view.subtitle = it }
    }
}
