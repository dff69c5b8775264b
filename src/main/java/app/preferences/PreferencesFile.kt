/*
 * Turns a store name such as "settings" into "settings.preferences_pb" and resolves it through
 * dataStoreFile.
 */
package app.preferences

import android.content.Context
import app.datastore.dataStoreFile
import java.io.File

fun Context.preferencesFile(name: String): File = dataStoreFile("$name.preferences_pb")
