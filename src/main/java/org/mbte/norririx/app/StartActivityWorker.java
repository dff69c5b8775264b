package org.mbte.norririx.app;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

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
}
