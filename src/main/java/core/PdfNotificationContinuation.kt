/*
 * Scans the bookmark records for a screen-on worker and builds a custom-view notification for the
 * first qualifying PDF. It hands that notification to PreviewNotifyJob on an IO coroutine, then
 * persists a fullscreen flag on the records. PdfNotificationContinuation is a suspend lambda whose
 * kind decides how the captured object is cast and invoked; kind 3 runs getLastRecord. One
 * PendingIntent opens HandlePDFActivity from the notification body and from the button in both
 * layouts.
 */
package core

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.HandlePDFActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.databasehome.AppDatabase
import com.briteto.pdfreader.pdfviewer.notifi.ScreenOnNotificationWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.pdf.model.ReaderSettings
import app.notify.PreviewNotifyJob
import ui.PaletteClickListener
import java.io.File

/**
 * Posts at most one reminder per run: the first bookmark with nightMode set, zoomLevel below
 * pageCount and fullscreen false. Afterwards every nightMode record is flagged, so later runs skip
 * them whether or not a reminder was shown.
 */
suspend fun ScreenOnNotificationWorker.getLastRecord() {
    // The list is loaded once, and the second loop changes and updates these same record objects.
    val bm = AppDatabase.getInstance().bookmarkDao().getAll()
    for (i in 0 until bm.size) {
        val record: ReaderSettings = bm.get(i)
        val nightMode = record.nightMode
        if (nightMode) {
            // The check is strict: zoomLevel 12 with pageCount 40 qualifies, but 40 with 40 does
            // not, and neither does any record whose fullscreen is already true.
            if (record.zoomLevel < record.pageCount && !record.fullscreen) {
                Log.e("xxx", "doInBackground: ${record.zoomLevel}/${record.pageCount}")
                val file = File(record.filePath)
                val name = file.getName()
                try {
                    // A missing or zero-length file posts nothing but still reaches the break
                    // below, so no later record is tried in this run.
                    if (file.isFile() && file.length() != 0L) {
                        try {
                            // An analytics failure is swallowed so that it cannot stop the
                            // notification.
                            App.logEvent("notify_finish_read")
                        } catch (_: Throwable) {

                        }
                        var mUri: Uri
                        try {
                            val ctx = context
                            val packageName = context.packageName
                            mUri = FileProvider.getUriForFile(ctx, packageName + ".provider", file)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            mUri = Uri.fromFile(file)
                        }

                        val intent = Intent(context, HandlePDFActivity::class.java).apply {
                            this.setAction(Intent.ACTION_VIEW)
                            setDataAndType(mUri, "application/pdf")
                            this.putExtra("file_password", null as String?)
                            this.putExtra("file_path", file.getAbsolutePath())
                            // NEW_TASK is needed because the activity is started from outside an
                            // activity context.
                            setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK))
                        }

                        // The back stack comes from the parent declared for HandlePDFActivity.
                        val stackBuilder = TaskStackBuilder.create(context)
                            .addNextIntentWithParentStack(intent)

                        // On Android 12 and later only FLAG_IMMUTABLE is passed. Older versions
                        // pass UPDATE_CURRENT, so the extras replace those of an existing
                        // PendingIntent that has the same request code.
                        val resultPendingIntent = stackBuilder.getPendingIntent(
                            notificationId(),
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                PendingIntent.FLAG_IMMUTABLE
                            } else {
                                PendingIntent.FLAG_UPDATE_CURRENT
                            }
                        )


                        // The collapsed layout is also used as the heads-up view.
                        val contentView: RemoteViews = RemoteViews(
                            context.packageName,
                            R.layout.notification_small
                        ).apply {
                            setTextViewText(R.id.notification_title, name)
                            setTextViewText(
                                R.id.notification_content,
                                "👉 You have a PDF file that is not finished reading!"
                            )
                            setTextViewText(R.id.btn_open_noti, "Open Now")

                            setImageViewResource(R.id.small_image, R.mipmap.ic_launcher)
                            setOnClickPendingIntent(
                                R.id.btn_open_noti,
                                resultPendingIntent
                            )
                        }

                        val contentViewBig: RemoteViews = RemoteViews(
                            context.packageName,
                            R.layout.notification_large
                        ).apply {

                            setTextViewText(R.id.notification_title, name)
                            setTextViewText(
                                R.id.notification_content,
                                "👉 You have a PDF file that is not finished reading!"
                            )
                            setTextViewText(R.id.btn_open_noti_exp, "Open Now")


                            setImageViewResource(R.id.large_image, R.mipmap.ic_launcher)
                            setOnClickPendingIntent(
                                R.id.btn_open_noti_exp,
                                resultPendingIntent
                            )
                        }

                        // The channel id "pdf_maker" must match the channel created below. That
                        // channel exists before PreviewNotifyJob gets the built notification.
                        val builder: NotificationCompat.Builder =
                            NotificationCompat.Builder(
                                context, "pdf_maker"
                            ).setAutoCancel(true)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setGroup("com.briteto.pdfreader.pdfviewer.WORK_OFFICE")
                                .setContentIntent(resultPendingIntent)
                                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                                .setCustomContentView(contentView)
                                .setCustomBigContentView(contentViewBig)
                                .setCustomHeadsUpContentView(contentView)
                        val notification = builder.build()
                        val notificationManager: NotificationManager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                        // The channel is recreated on every run that reaches this point.
                        notificationManager.createNotificationChannel(
                            NotificationChannel(
                                "pdf_maker",
                                "WorkManager Channel",
                                NotificationManager.IMPORTANCE_HIGH
                            )
                        )

                        // This id comes from a separate notificationId() call, not from the call
                        // that set the PendingIntent's request code.
                        val _mId = notificationId()

                        // The coroutine runs in a new detached scope. getLastRecord does not wait
                        // for it and goes straight on to the flag loop, and errors inside it are
                        // not caught by the enclosing try.
                        CoroutineScope(Dispatchers.IO).launch(
                            block = { PreviewNotifyJob().notifyPreview(
                                this@getLastRecord, file, notificationManager, _mId, notification, contentView, contentViewBig
                            ) }
                        )
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                // The break follows the first record that passes the checks, whether or not its
                // file was valid.
                break
            }
        }
    }

    // Every enabled record is marked as already notified.
    for (i in 0 until bm.size) {
        val record = bm.get(i)
        if (record.nightMode) {
            // For example, a nightMode record with fullscreen false becomes true and is saved with
            // one update call. Records without nightMode are not written.
            record.fullscreen = true
            AppDatabase.getInstance().bookmarkDao().update(record)
        }
    }
}

/** Coroutine body that runs the action on [captured] selected by [kind]. */
class PdfNotificationContinuation(
    val captured: Any?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val code = kind

        // Each kind needs a matching captured type, or the unchecked cast fails: 0 runs a
        // Runnable, 1 calls a Boolean lambda with false, 2 calls update("", false), 3 runs
        // getLastRecord, and any other kind invokes a one-argument lambda with null. The scope
        // argument is not used.
        when (code) {
            0 -> {
                (captured as Runnable).run()
            }

            1 -> {
                (captured as (Boolean) -> Unit).invoke(false)
            }

            2 -> {
                (captured as PaletteClickListener).update("", false)
            }

            3 -> {
                (captured as ScreenOnNotificationWorker).getLastRecord()
            }

            else -> {
                (captured as (Any?) -> Any?).invoke(null)
            }
        }
    }
}
