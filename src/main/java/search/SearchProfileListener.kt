package search

/** Receives the search text typed in ProfilesActivity. */
typealias SearchProfileListener = (String) -> Unit
