// Stand-in for a view-transformer library that is not served here; own code, only what app.viewtransform calls.
package viewtransformers

import android.util.AttributeSet
import android.view.View

interface ViewTransformer<T : View> {
    /** The class of the views this transformer handles. */
    fun viewType(): Class<T>

    /** The string resource ids the view was inflated with, by attribute name. */
    fun extractAttributes(view: View, attrs: AttributeSet): Map<String, Int>

    /** Sets the view's texts again from the resource ids extractAttributes returned. */
    fun transform(view: T, attrs: Map<String, Int>)
}
