package com.briteto.pdfreader.pdfviewer.notifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

/** On ACTION_USER_PRESENT, queues one ScreenOnNotificationWorker run (a run still queued is kept). */
class ScreenOnReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action != Intent.ACTION_USER_PRESENT) return
        WorkManager.getInstance(context).enqueueUniqueWork(
            "screen_on_notification",
            ExistingWorkPolicy.KEEP,
            OneTimeWorkRequest.from(ScreenOnNotificationWorker::class.java)
        )
    }
}
