// Stand-in for a view-transformer library that is not served here; own code, shared by the transformers.
package viewtransformers

import android.util.AttributeSet
import android.view.View

/** The resource ids of the attributes named in names whose values are references (not @0). */
internal fun AttributeSet.resourceIds(names: Set<String>): Map<String, Int> {
    val ids = mutableMapOf<String, Int>()
    for (i in 0 until attributeCount) {
        val name = getAttributeName(i)
        val value = getAttributeValue(i)
        if (name !in names || value == null || !value.startsWith("@") || value == "@0") continue
        val id = getAttributeResourceValue(i, -1)
        if (id != -1) ids[name] = id
    }
    return ids
}

/** Calls set with the string of the first of names present in the map. */
internal fun Map<String, Int>.string(view: View, vararg names: String, set: (String) -> Unit) {
    names.firstNotNullOfOrNull { this[it] }?.let { set(view.resources.getString(it)) }
}
