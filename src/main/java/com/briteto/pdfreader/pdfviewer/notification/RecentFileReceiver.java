/*
 * Enqueues a one-time CheckFileRecentService run for each broadcast it receives, as long as the
 * "handle_file" setting allows it.
 */
package com.briteto.pdfreader.pdfviewer.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.c_2;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public class RecentFileReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.e("xxx", "onReceive: ");

        String data = c_2.v(context, "handle_file");
        // An empty value or "no" does nothing; any other value enqueues a new, unnamed request, so
        // frequent broadcasts queue several runs.
        if (!TextUtils.isEmpty(data) && !data.equals("no")) {
            OneTimeWorkRequest refreshWork = new OneTimeWorkRequest.Builder(CheckFileRecentService.class).build();
            WorkManager.getInstance(context).enqueue(refreshWork);
        }


    }
}
