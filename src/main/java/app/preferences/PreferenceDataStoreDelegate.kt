/*
 * Supplies a preferences DataStore as a read-only property delegate on a Context, so `val
 * Context.x by delegate` works. The first read builds the store from the constructor's name,
 * corruption handler, migrations and scope. Every later read through the same delegate returns
 * that same instance.
 */
package app.preferences

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope

class PreferenceDataStoreDelegate(
    private val name: String,
    private val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
    private val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    private val scope: CoroutineScope
) : ReadOnlyProperty<Context, DataStore<Preferences>> {

    /**
     * Volatile makes the unlocked read in getValue see the store only after it has been fully
     * assigned by another thread.
     */
    @Volatile
    private var cachedDataStore: DataStore<Preferences>? = null
    private val lock = Any()

    // Creates the DataStore once (double-checked locking) and reuses it afterwards
    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
        return cachedDataStore ?: synchronized(lock) {
            if (cachedDataStore == null) {
                // Migrations and the file lambda capture the application context rather than the
                // receiving Context, so the long-lived store never holds a shorter-lived one.
                val applicationContext = thisRef.applicationContext

                cachedDataStore = PreferenceDataStoreFactory.create(
                    corruptionHandler = corruptionHandler,
                    migrations = produceMigrations(applicationContext),
                    scope = scope,
                    produceFile = { applicationContext.preferencesFile(name) }
                )
            }
            cachedDataStore!!
        }
    }
}
