package app.pdf.editor

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.briteto.pdfreader.pdfviewer.R

/**
 * Keeps the app in the foreground with a progress notification while a PDF translation job of
 * [PdfTranslationJobStore] runs, and stops itself when the job ends.
 */
class PdfTranslationForegroundService : Service() {

    private val running = mutableSetOf<Int>()
    private var lastStartId = 0

    override fun onBind(intent: Intent?): IBinder? = null

    /** Stops the service once no started job is still running. */
    private fun stopIfIdle() {
        synchronized(running) { if (running.isEmpty()) stopSelf(lastStartId) }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val result = intent?.getStringExtra(EXTRA_JOB_ID)?.let(PdfTranslationJobStore::result)
        val manager = getSystemService(NotificationManager::class.java)
        manager?.createNotificationChannel(
            NotificationChannel(CHANNEL, getString(R.string.chrome_translate_preflight), NotificationManager.IMPORTANCE_LOW)
        )
        val notification = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .setContentTitle(intent?.getStringExtra(EXTRA_TITLE).orEmpty())
            .setContentText(getString(R.string.chrome_translate_preflight))
            .setCategory(NotificationCompat.CATEGORY_PROGRESS)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .setProgress(0, 0, true)
            .build()
        // startForegroundService requires startForeground even when the job is already gone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
        if (result == null || result.isCompleted) {
            synchronized(running) { lastStartId = startId }
            stopIfIdle()
        } else {
            synchronized(running) {
                lastStartId = startId
                running += startId
            }
            result.invokeOnCompletion {
                synchronized(running) { running -= startId }
                stopIfIdle()
            }
        }
        return START_NOT_STICKY
    }

    companion object {
        private const val CHANNEL = "pdf_translation"
        private const val NOTIFICATION_ID = 7301
        private const val EXTRA_JOB_ID = "job_id"
        private const val EXTRA_TITLE = "source_title"

        /** Only the job id and the title travel to the service; the job itself holds its file and languages. */
        fun start(context: Context, jobId: String, source: java.io.File, sourceLanguage: String, targetLanguage: String, title: String) {
            val intent = Intent(context, PdfTranslationForegroundService::class.java)
                .putExtra(EXTRA_JOB_ID, jobId)
                .putExtra(EXTRA_TITLE, title)
            ContextCompat.startForegroundService(context, intent)
        }
    }
}
