/*
 * WorkManager job that runs BackgroundWorkTask with this worker and reports success without
 * waiting for it; getLargeIcon supplies the launcher icon as a bitmap.
 */
package com.briteto.pdfreader.pdfviewer.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.briteto.ebook.BackgroundWorkTask;

import androidx.work.ListenableWorker;

import com.briteto.pdfreader.pdfviewer.R;

public class CheckFileRecentService extends Worker {
    public final Context context;

    public final String workAction = "com.briteto.pdfreader.pdfviewer.WORK_OFFICE";

    public CheckFileRecentService(final Context context, final WorkerParameters workerParams) {
        super(context, workerParams);

        this.context = context;
    }


    /** Large icon of the unfinished-reading reminder: the launcher icon. */
    public final Bitmap getLargeIcon() {
        // Decodes the resource again on every call; nothing is cached.
        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    }

    @Override
    public final ListenableWorker.Result doWork() {
        // Success is returned as soon as execute() returns, so a failure inside the task never
        // makes WorkManager retry this job.
        new BackgroundWorkTask(this, 5).execute();
        return ListenableWorker.Result.success();
    }
}
