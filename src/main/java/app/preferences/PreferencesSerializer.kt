/*
 * Parses a serialized preference map from a stream. A malformed protobuf is reported as a
 * CorruptionException, which is the signal a DataStore corruption handler reacts to.
 */
package app.preferences

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.PreferencesProto.PreferenceMap
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.io.IOException
import java.io.InputStream

class PreferencesSerializer {
    companion object {
        @Throws(IOException::class)
        fun readFrom(input: InputStream): PreferenceMap {
            try {
                return PreferenceMap.parseFrom(input)
            } catch (ex: InvalidProtocolBufferException) {
                // Other IOExceptions thrown while reading the stream are not caught and propagate
                // unchanged.
                throw CorruptionException("Unable to parse preferences proto.", ex)
            }
        }
    }
}
