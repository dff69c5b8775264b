package app.datastore

import android.content.Context
import java.io.File

/**
 * Returns a [File] named [fileName] inside the "datastore" directory of the
 * application's files directory.
 *
 * @param fileName Name of the datastore file
 *
 * @return a File location for the datastore
 */
fun Context.dataStoreFile(fileName: String): File =
    File(applicationContext.filesDir, "datastore/$fileName")
