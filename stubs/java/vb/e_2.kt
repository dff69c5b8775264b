// Stand-in for a view-transformer library that is not served here; own code: TextInputLayout hint.
package vb

import android.util.AttributeSet
import android.view.View
import com.google.android.material.textfield.TextInputLayout

object e_2 : h_2<TextInputLayout> {
    private val names = setOf("hint", "android:hint")

    override fun a() = TextInputLayout::class.java

    override fun c(view: View, attrs: AttributeSet) = attrs.resourceIds(names)

    override fun b(view: TextInputLayout, attrs: Map<String, Int>) {
        attrs.string(view, "hint", "android:hint") { view.hint = it }
    }
}
