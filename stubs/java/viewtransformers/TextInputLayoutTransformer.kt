// Stand-in for a view-transformer library that is not served here; own code: TextInputLayout hint.
package viewtransformers

import android.util.AttributeSet
import android.view.View
import com.google.android.material.textfield.TextInputLayout

object TextInputLayoutTransformer : ViewTransformer<TextInputLayout> {
    private val names = setOf("hint", "android:hint")

    override fun viewType() = TextInputLayout::class.java

    override fun extractAttributes(view: View, attrs: AttributeSet) = attrs.resourceIds(names)

    override fun transform(view: TextInputLayout, attrs: Map<String, Int>) {
        attrs.string(view, "hint", "android:hint") { view.hint = it }
    }
}
