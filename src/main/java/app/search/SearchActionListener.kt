/*
 * Lets a listener be passed as a (String) -> Unit function, and invoking it calls
 * onCallSearchAction.
 */
package app.search

/** A search action on a list; as a SearchProfileListener it is handed the query. */
interface SearchActionListener : (String) -> Unit {
    fun onCallSearchAction(value: String)

    override fun invoke(value: String) = onCallSearchAction(value)
}
