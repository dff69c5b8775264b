// Stand-in for a view-transformer library that is not served here; own code: TextView text and hint.
package viewtransformers

import android.util.AttributeSet
import android.view.View
import android.widget.TextView

object TextViewTransformer : ViewTransformer<TextView> {
    private val names = setOf("text", "android:text", "hint", "android:hint")

    override fun viewType() = TextView::class.java

    override fun extractAttributes(view: View, attrs: AttributeSet) = attrs.resourceIds(names)

    override fun transform(view: TextView, attrs: Map<String, Int>) {
        attrs.string(view, "text", "android:text") { view.text = it }
        attrs.string(view, "hint", "android:hint") { view.hint = it }
    }
}
