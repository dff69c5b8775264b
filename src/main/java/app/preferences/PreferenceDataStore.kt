/*
 * Creates a Context property delegate that gives access to a Preferences DataStore stored under
 * the given name.
 */
package app.preferences

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Each returned delegate keeps its own single DataStore for the named file, so declare it once and
 * reuse it rather than creating a new one per access.
 */
fun preferencesDataStore(
    name: String,
    corruptionHandler: ReplaceFileCorruptionHandler<Preferences>? = null,
    produceMigrations: (Context) -> List<DataMigration<Preferences>> = { emptyList() },
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
): ReadOnlyProperty<Context, DataStore<Preferences>> {
    // By default each call gets its own IO scope, and the SupervisorJob keeps one failed child
    // from cancelling the others.
    return PreferenceDataStoreDelegate(name, corruptionHandler, produceMigrations, scope)
}
