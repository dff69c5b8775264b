// Stand-in for a view-transformer library that is not served here; own code: android.widget.Toolbar title and subtitle.
package vb

import android.util.AttributeSet
import android.view.View
import android.widget.Toolbar

object g_2 : h_2<Toolbar> {
    private val names = setOf("title", "subtitle", "android:title", "android:subtitle")

    override fun a() = Toolbar::class.java

    override fun c(view: View, attrs: AttributeSet) = attrs.resourceIds(names)

    override fun b(view: Toolbar, attrs: Map<String, Int>) {
        attrs.string(view, "title", "android:title") { view.title = it }
        attrs.string(view, "subtitle", "android:subtitle") { view.subtitle = it }
    }
}
