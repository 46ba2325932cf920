/*
 * Runs one of two jobs for ScreenOnNotificationWorker, chosen by mode. Mode 0 builds and posts a
 * reminder notification whose custom collapsed and expanded layouts both open MainActivity,
 * logging analytics events along the way. Any other mode starts worker.getArray() on an IO
 * coroutine and returns without waiting for it. Failures while building or posting the
 * notification are printed and swallowed, so then no notification appears.
 */
package app.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.notifi.ScreenOnNotificationWorker
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotifyTask(val worker: ScreenOnNotificationWorker, val mode: Int) : Runnable {

    override fun run() {
        if (mode == 0) {
            App.logEvent("notify_new_read")
            try {
                val newIntent = Intent(worker.context, MainActivity::class.java)
                newIntent.action = Intent.ACTION_VIEW
                // NEW_TASK is needed because the intent starts from a worker's context rather than
                // an activity; CLEAR_TOP reuses an open MainActivity instead of stacking another.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val stackBuilder = TaskStackBuilder.create(worker.context)
                stackBuilder.addNextIntentWithParentStack(newIntent)
                // Android 12 (S) and later require an explicit mutability flag on every
                // PendingIntent; older versions get FLAG_UPDATE_CURRENT, so an existing intent
                // with the same request code takes the new one's extras.
                val fl_pending = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                // worker.id() serves as both the request code and the notification id, so repeated
                // runs for the same worker replace the earlier PendingIntent and notification
                // rather than adding new ones.
                val resultPendingIntent = stackBuilder.getPendingIntent(worker.id(), fl_pending)
                val contentViewSmall = RemoteViews(worker.context.packageName, R.layout.notification_small)
                contentViewSmall.setOnClickPendingIntent(R.id.btn_open_noti, resultPendingIntent)
                val contentViewSmallExp = RemoteViews(worker.context.packageName, R.layout.notification_large)
                contentViewSmallExp.setOnClickPendingIntent(R.id.btn_open_noti_exp, resultPendingIntent)

                contentViewSmall.setTextViewText(R.id.notification_title, "Documents available!")
                contentViewSmall.setTextViewText(R.id.notification_content, "It's time to check your Documents")
                contentViewSmall.setTextViewText(R.id.btn_open_noti, "Open Now")
                contentViewSmall.setImageViewResource(R.id.small_image, R.mipmap.ic_launcher)

                contentViewSmallExp.setTextViewText(R.id.notification_title, "Documents available!")
                contentViewSmallExp.setTextViewText(R.id.notification_content, "It's time to check your Documents")
                contentViewSmallExp.setTextViewText(R.id.btn_open_noti_exp, "Open Now")
                contentViewSmallExp.setImageViewResource(R.id.large_image, R.mipmap.ic_launcher)
                val builder = NotificationCompat.Builder(worker.context, "pdf_maker")

                builder.setSmallIcon(R.mipmap.ic_launcher)
                builder.setContentIntent(resultPendingIntent)
                builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                builder.setCustomContentView(contentViewSmall)
                builder.setCustomBigContentView(contentViewSmallExp)
                // Heads-up display reuses the collapsed layout, while the big view gets the
                // expanded one.
                builder.setCustomHeadsUpContentView(contentViewSmall)
                builder.setAutoCancel(true)
                builder.setGroup("com.briteto.pdfreader.pdfviewer.WORK_OFFICE")
                val mNotification: Notification = builder.build()

                val notificationManager = worker.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // The id must match the "pdf_maker" passed to the builder; creating an existing
                // channel again on each run leaves its importance as first set.
                val channel = NotificationChannel("pdf_maker", "WorkManager Channel", NotificationManager.IMPORTANCE_HIGH)
                notificationManager.createNotificationChannel(channel)

                val notificationId = worker.id()
                App.logEvent("show_noti_recentfile")
                notificationManager.notify(notificationId, mNotification)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        } else {
            // The scope is created per call and not kept, so this work outlives run() and nothing
            // here can cancel it.
            CoroutineScope(Dispatchers.IO).launch {
                worker.getArray()
            }
        }
    }

}
