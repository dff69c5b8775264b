/*
 * Holds an ordered list of view transformers and applies the first one whose viewType matches a
 * view, after extracting that view's attributes.
 */
package app.viewtransform

import android.util.AttributeSet
import android.view.View
import viewtransformers.ViewTransformer

class ViewTransformChain {
    private val transformers: MutableList<ViewTransformer<View>> = mutableListOf()
    private val attributeCache: MutableMap<Int, Map<String, Int>> = mutableMapOf()

    @Suppress("UNCHECKED_CAST")
    fun register(viewTransformer: ViewTransformer<*>) {
        // Stored unchecked; transform only passes a transformer views that are instances of the
        // class its viewType() returns.
        transformers.add(viewTransformer as ViewTransformer<View>)
    }

    fun transform(view: View, attrs: AttributeSet): View {
        // Registration order sets priority: a view that matches several types, such as a subclass,
        // gets only the earliest registered transformer. Views that match none are returned
        // unchanged.
        transformers.firstOrNull { it.viewType().isInstance(view) }
            ?.also { transformer ->
                val attributes = transformer.extractAttributes(view, attrs)
                // Views with no id all share the same key, so each one overwrites the entry left
                // by the previous one.
                attributeCache[view.id] = attributes
                transformer.transform(view, attributes)
            }
        return view
    }
}
