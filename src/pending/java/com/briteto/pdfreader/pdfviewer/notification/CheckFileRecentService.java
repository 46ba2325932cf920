package com.briteto.pdfreader.pdfviewer.notification;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.briteto.ebook.BackgroundWorkTask;

import androidx.work.ListenableWorker;

/**
 * doWork returns right after execute() is called, so its result never depends on how the task
 * ends.
 */
public class CheckFileRecentService extends Worker {
    public final Context context;

    public final String workAction = "com.briteto.pdfreader.pdfviewer.WORK_OFFICE";

    public CheckFileRecentService(final Context context, final WorkerParameters workerParams) {
        super(context, workerParams);

        this.context = context;
    }


    @Override
    public final ListenableWorker.Result doWork() {
        new BackgroundWorkTask(this, 5).execute();
        return ListenableWorker.Result.success();
    }
}
