/*
 * Stand-in for Apache Cordova's CordovaResourceApi (the Cordova framework is not served here): maps a
 * file: or content: URI to the local file behind it.
 */
package org.apache.cordova;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;

public class CordovaResourceApi {
    private final Context context;

    public CordovaResourceApi(Context context) {
        this.context = context;
    }

    /** The file behind the URI, or null when it has none; it queries a provider, so not on the UI thread. */
    public File mapUriToFile(Uri uri) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Do not call mapUriToFile on the UI thread");
        }
        // A file: URI under /android_asset/ gives a File here, while Cordova treats it as an asset
        // and gives null.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if ("content".equals(uri.getScheme())) {
            String[] column = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return new File(cursor.getString(0));
                }
            }
        }
        return null;
    }
}
