// Stand-in for a view-transformer library that is not served here; own code: TextView text and hint.
package vb

import android.util.AttributeSet
import android.view.View
import android.widget.TextView

object f_2 : h_2<TextView> {
    private val names = setOf("text", "android:text", "hint", "android:hint")

    override fun a() = TextView::class.java

    override fun c(view: View, attrs: AttributeSet) = attrs.resourceIds(names)

    override fun b(view: TextView, attrs: Map<String, Int>) {
        attrs.string(view, "text", "android:text") { view.text = it }
        attrs.string(view, "hint", "android:hint") { view.hint = it }
    }
}
