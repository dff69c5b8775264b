// Stand-in for a view-transformer library that is not served here; own code, only what app.viewtransform calls.
package vb

import android.util.AttributeSet
import android.view.View

interface h_2<T : View> {
    /** The class of the views this transformer handles. */
    fun a(): Class<T>

    /** The string resource ids the view was inflated with, by attribute name. */
    fun c(view: View, attrs: AttributeSet): Map<String, Int>

    /** Sets the view's texts again from the resource ids c returned. */
    fun b(view: T, attrs: Map<String, Int>)
}
