package app.viewtransform

import android.util.AttributeSet
import android.view.View
import vb.h_2

class ViewTransformChain {
    private val transformers: MutableList<h_2<View>> = mutableListOf()
    private val attributeCache: MutableMap<Int, Map<String, Int>> = mutableMapOf()

    @Suppress("UNCHECKED_CAST")
    fun register(viewTransformer: h_2<*>) {
        // Stored unchecked; transform only passes a transformer views that are instances of the
        // class its a() returns.
        transformers.add(viewTransformer as h_2<View>)
    }

    fun transform(view: View, attrs: AttributeSet): View {
        // Only the first matching transformer runs. With no match, the view is returned unchanged.
        transformers.firstOrNull { it.a().isInstance(view) }
            ?.also { transformer ->
                val attributes = transformer.c(view, attrs)
                // Keyed by view id, so views sharing an id overwrite each other's entry.
                attributeCache[view.id] = attributes
                transformer.b(view, attributes)
            }
        // Returns the same instance it was given.
        return view
    }
}
