/*
 * Checks two preferences DataStore behaviours under Robolectric. A value written through one
 * delegate can be read back through a second delegate on the same file name once the first store's
 * scope is cancelled. A file holding a single zero byte makes PreferencesSerializer.readFrom throw
 * CorruptionException, while a store given a ReplaceFileCorruptionHandler returns the handler's
 * preferences instead. The steps run in order inside one test because the top-level delegates are
 * created only once.
 */
package app.preferences

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.preferencesOf
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A scope of its own lets the test end the first store, so the second delegate on the same file
 * name does not open it while another store is still active on it.
 */
private val firstScope = CoroutineScope(Dispatchers.IO + Job())
private val Context.firstStore by preferencesDataStore("settings", scope = firstScope)
private val Context.secondStore by preferencesDataStore("settings")
private val Context.replacedStore by preferencesDataStore("corrupt",
    corruptionHandler = ReplaceFileCorruptionHandler { preferencesOf(stringPreferencesKey("name") to "replaced") })

@RunWith(RobolectricTestRunner::class)
class PreferencesDataStoreTest {
    @Test fun valueSurvivesNewDelegateAndCorruptFileFailsOrIsReplaced() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val key = stringPreferencesKey("name")
        context.firstStore.edit { it[key] = "kept" }
        // Cancelling and joining the Job shuts the first store down before secondStore reads.
        // Without it, two stores would be active on the settings file at once.
        firstScope.coroutineContext[Job]!!.cancelAndJoin()
        assertEquals("kept", context.secondStore.data.first()[key])

        // Field number 0 is not a valid proto tag.
        val corrupt = context.preferencesFile("corrupt").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(0)) }
        // readFrom is called on the raw file directly, so the serializer's own failure is seen
        // before any corruption handler can act on it.
        assertTrue(runCatching { corrupt.inputStream().use { PreferencesSerializer.readFrom(it) } }
            .exceptionOrNull() is CorruptionException)
        // The same corrupt bytes behind replacedStore give the handler's replacement, name =
        // replaced, instead of an exception.
        assertEquals("replaced", context.replacedStore.data.first()[key])
    }
}
