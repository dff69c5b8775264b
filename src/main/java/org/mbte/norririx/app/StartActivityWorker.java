package org.mbte.norririx.app;

import android.content.Context;
import android.content.Intent;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.core.app.NotificationCompat;
import androidx.work.ForegroundInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

/** Starts the activity whose intent URI (URI_INTENT_SCHEME) is in input "activityIntentString". */
public class StartActivityWorker extends Worker {
    public StartActivityWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Intent intent = Intent.parseUri(getInputData().getString("activityIntentString"), Intent.URI_INTENT_SCHEME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
            return Result.success();
        } catch (Exception e) {
            BaseApplication.e("StartActivityWorker", e);
            return Result.failure();
        }
    }

    /** Expedited work on older Android runs in the foreground, with this notification. */
    @NonNull
    @Override
    public ListenableFuture<ForegroundInfo> getForegroundInfoAsync() {
        Context context = getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel("dma_work", "Calls", NotificationManager.IMPORTANCE_LOW));
        }
        ForegroundInfo info = new ForegroundInfo(0x444D41, new NotificationCompat.Builder(context, "dma_work")
                .setSmallIcon(android.R.drawable.sym_call_outgoing).setContentTitle("Call").build());
        SettableFuture<ForegroundInfo> future = SettableFuture.create();
        future.set(info);
        return future;
    }
}
