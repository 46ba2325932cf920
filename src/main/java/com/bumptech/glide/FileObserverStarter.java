package com.bumptech.glide;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.briteto.pdfreader.pdfviewer.works.FileObserverWorker;

/**
 * The app's new-file watch: start starts FileObserverWorker (it watches storage and tells of new
 * documents) once; a watch that already runs is kept.
 */
public final class FileObserverStarter {
    private FileObserverStarter() {
    }

    public static void start(Context context) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FileObserverWorker.class).build();
        WorkManager.getInstance(context).enqueueUniqueWork("file_observer", ExistingWorkPolicy.KEEP, request);
    }
}
