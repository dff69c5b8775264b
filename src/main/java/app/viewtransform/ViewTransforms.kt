/*
 * Sends a view and its attributes through the shared transform chain and returns the same view.
 */
package app.viewtransform

import android.util.AttributeSet
import android.view.View

fun View.transform(attrs: AttributeSet): View {
    return ViewTransformRegistryHolder.registry.transform(this, attrs)
}
