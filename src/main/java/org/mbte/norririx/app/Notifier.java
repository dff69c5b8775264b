/*
 * Turns a JSON description into one high-priority notification on the "dma" channel. Tapping it
 * launches the given intent, and it can also show that intent full screen.
 */
package org.mbte.norririx.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import org.json.JSONObject;

/**
 * Posts the SDK's notifications: n_title, n_text, n_id, n_dismiss (ms until it is cancelled),
 * n_type "fsi" for a full-screen intent; a tap starts the given activity intent.
 */
public class Notifier {
    private static final String CHANNEL = "dma";
    private final Context context;

    public Notifier(Context context) {
        this.context = context;
    }

    public void showNotification(Intent intent, JSONObject n) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same id is allowed, so this runs on
            // every call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Calls", NotificationManager.IMPORTANCE_HIGH));
        }
        // The id, 1 by default, is both the notification id and the pending intent's request code,
        // so a second notification with the same id replaces the first.
        int id = n.optInt("n_id", 1);
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.sym_call_incoming)
                .setContentTitle(n.optString("n_title"))
                .setContentText(n.optString("n_text"))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pending);
        if ("fsi".equals(n.optString("n_type"))) {
            builder.setFullScreenIntent(pending, true);
        }
        // A missing n_dismiss reads as 0 and sets no timeout, while a value of 30000 cancels the
        // notification after 30 seconds.
        if (n.optLong("n_dismiss") > 0) {
            builder.setTimeoutAfter(n.optLong("n_dismiss"));
        }
        manager.notify(id, builder.build());
    }
}
