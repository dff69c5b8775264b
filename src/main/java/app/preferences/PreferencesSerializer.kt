package app.preferences

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.PreferencesProto.PreferenceMap as PreferenceMapProto
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.io.IOException
import java.io.InputStream

class PreferencesSerializer {
    companion object {
        @Throws(IOException::class)
        fun readFrom(input: InputStream): PreferenceMapProto {
            try {
                return PreferenceMapProto.parseFrom(input)
            } catch (ex: InvalidProtocolBufferException) {
                // Rethrowing as CorruptionException lets DataStore treat an unreadable file as
                // corrupt; other IOExceptions propagate unchanged.
                throw CorruptionException("Unable to parse preferences proto.", ex)
            }
        }
    }
}
