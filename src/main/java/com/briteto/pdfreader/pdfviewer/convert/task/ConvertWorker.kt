/*
 * Runs one file conversion as a WorkManager job, driven by the stored ConvertSpec found under the
 * worker's id. doWork picks the route: specs whose isPdfConversion() is true are first converted
 * on the device, and all others go through the server, where the file is uploaded, its queue entry
 * is polled every two seconds and the result is downloaded. Each step returns null to let the next
 * one run, or a failed Result with a numeric code that ends the chain. Work passes through cache
 * files named after the worker id. publishOutput then copies the result into the converted folder,
 * and finishWork posts the final notification, deletes the cache files and may retry a failed
 * on-device run on the server once.
 */
package com.briteto.pdfreader.pdfviewer.convert.task

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.os.Build
import android.os.CancellationSignal
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.convert.ConvertProgressConsumer
import app.convert.ConvertType
import app.convert.ConvertUpdateTask
import app.convert.PdfCancelListener
import app.delegate.TypedDelegate
import app.dispatch.AppHelper
import app.editor.createUniqueFile
import app.editor.getConvertedFolderPath
import app.pdf.editor.ConversionListener
import app.pdf.editor.convertPdfToDocxOffline
import app.util.CompatUtils
import calladapter.ApiCallAdapterFactory
import com.bumptech.glide.c_2
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.convert.model.queue.Queue
import com.briteto.pdfreader.pdfviewer.convert.model.status.ConvertStatus
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfStamper
import com.sysafen.ezteditor.core.engine.VdNative
import com.evtavo.office.common.draw.DocumentPdfConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import pdf.files.FolderType
import remote.ApiClient
import remote.ConvertApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.briteto.pdfreader.pdfviewer.convert.room.dao.ConvertSpecDao
import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.io.path.readBytes

class ConvertWorker : Worker {
    constructor(context: Context, parameters: WorkerParameters) : super(context, parameters) {}

    /**
     * These fields are filled step by step within one doWork call. prepareFiles sets the paths,
     * uploadInput sets convertStatus and pollConvertQueue sets queue, and later steps read them
     * without checks.
     */
    lateinit var inputPath: String
    lateinit var inputFile: File
    lateinit var outputFile: File
    lateinit var uploadFile: File
    lateinit var downloadFile: File
    /**
     * Set by uploadInput. Its data.id is the queue entry that pollConvertQueue asks about.
     */
    lateinit var convertStatus: ConvertStatus
    var inputPassword: String? = null
    var spec: ConvertSpec? = null
    /**
     * Last value given to updateProgress. convertLocal hands it to its progress callback.
     */
    var progress: Int = 0
    var convertType: ConvertType? = null
    /**
     * Copied from spec.convertTimeout. pollConvertQueue and resolveResult both treat it as
     * milliseconds.
     */
    var timeoutSeconds: Long = 0L
    /**
     * Set when finishWork starts the server retry, so a failure on the server route is not retried
     * again.
     */
    var fallbackUsed: Boolean = false
    /**
     * Set by convertLocal so that onStopped can cancel the on-device converter while it runs.
     */
    var cancelSignal: CancellationSignal? = null
    /**
     * Latest queue response from pollConvertQueue. downloadResult reads its result url.
     */
    var queue: Queue? = null

    /**
     * Returns the Result of whichever route ran. Every exit goes through finishWork, which may
     * replace a failed on-device result with the server route's result.
     */
    override fun doWork(): Result {
        val repository = AppHelper.getConvertInstance()
        val workId = id.toString()
        // The spec row is looked up by this worker's WorkManager id, so the row must be stored
        // under that uuid.
        val foundSpec = (repository.third as ConvertSpecDao).findByUuid(workId)
        spec = foundSpec
        val updateRepository = AppHelper.getConvertInstance()
        updateRepository.runOnMain(ConvertUpdateTask(updateRepository, spec, 1))
        try {
            Thread.sleep(50)
        } catch (_: InterruptedException) {
        }

        val conversionTask = spec
        // A missing spec fails with code 0. finishWork then skips the retry and, unless the worker
        // is stopped, posts a failure notification with an empty file name, since inputFile is not
        // set yet.
        if (conversionTask == null) {
            val outputData = buildOutputData(0, "Spec not found!")
            return finishWork(failure = Result.failure(outputData))
        }
        // On-device route: prepare paths, copy the input to the upload cache, convert it into the
        // download cache, then publish. It has no upload, poll or download step.
        if (conversionTask.isPdfConversion()) {
            return try {
                updateProgress(0, "Initialize")
                val prepareResult = prepareFiles()
                if (prepareResult != null) {
                    return finishWork(prepareResult)
                }

                updateProgress(20, "Process file")
                val copyResult = copyInputToUpload()
                if (copyResult != null) {
                    return finishWork(copyResult)
                }

                updateProgress(40, "Converting file")
                val localConvert = convertLocal()
                if (localConvert != null) {
                    return finishWork(localConvert)
                }

                return finishWork(publishOutput())
            } catch (_: Exception) {
                val outputData = buildOutputData(5, "Unknown error!")
                finishWork(failure = Result.failure(outputData))
            }
        }
        // Specs that are not PDF conversions go straight to the server route, and finishWork never
        // retries them.
        return runConversion()
    }

    /**
     * Server route. Failures from upload, polling or download pass through resolveResult, which
     * may rescue a PDF_TO_DOC job offline, while failures in preparing or copying do not.
     * finishWork also calls this as the fallback, and prepareFiles then rebuilds every path.
     */
    private fun runConversion(): Result {
        return try {
            updateProgress(0, "Initialize")
            val prepareResult = prepareFiles()
            if (prepareResult != null) {
                finishWork(prepareResult)
            } else {
                updateProgress(20, "Process file")
                val copyResult = copyInputToUpload()
                if (copyResult != null) {
                    finishWork(copyResult)
                } else {
                    updateProgress(40, "Uploading file")
                    val uploadResult = uploadInput()
                    if (uploadResult != null) {
                        finishWork(resolveResult(uploadResult))
                    } else {
                        updateProgress(60, "Converting file")
                        val queueResult = pollConvertQueue()
                        if (queueResult != null) {
                            finishWork(resolveResult(queueResult))
                        } else {
                            updateProgress(80, "Downloading file")
                            val downloadResult = downloadResult()
                            if (downloadResult != null) {
                                finishWork(resolveResult(downloadResult))
                            } else {
                                finishWork(publishOutput())
                            }
                        }
                    }
                }
            }
        } catch (_: Exception) {
            val outputData = buildOutputData(5, "Unknown error!")
            finishWork(failure = Result.failure(outputData))
        }
    }

    /**
     * WorkManager calls this when the work is cancelled or stopped. Cancelling the signal reaches
     * the on-device converter, and the isStopped checks at the start of each step end the chain
     * with code 5. The progress notification uses the same id.hashCode() id, so it is removed
     * here.
     */
    override fun onStopped() {
        super.onStopped()
        val currentCancel = cancelSignal
        if (currentCancel != null) {
            currentCancel.cancel()
            cancelSignal = null
        }
        val ctx = applicationContext
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS)
            == PackageManager.PERMISSION_GRANTED
        ) {
            NotificationManagerCompat.from(ctx).cancel(null, this.id.hashCode())
        }
    }

    /**
     * Derives every path from the spec. For a uri of /docs/report.pdf with PDF_TO_DOC, the output
     * is named report_Converted.docx and made unique in the converted folder. The upload copy is
     * <id>.pdf and the download target is <id>.docx, both under the app cache.
     */
    private fun prepareFiles(): Result? {
        if (isStopped) {
            val outputData = buildOutputData(5, "Worker is stopped")
            return Result.failure(outputData)
        }

        val currentSpec = spec!!
        // A null uri throws here and ends as code 5 through the caller's catch.
        inputPath = currentSpec.uri!!
        convertType = currentSpec.convertType
        timeoutSeconds = currentSpec.convertTimeout
        inputFile = File(inputPath)

        val outputName = buildString {
            append(
                inputPath.substringAfterLast("/").substringBeforeLast(".")
            )
            append("_Converted.")
            // Any other type throws IllegalArgumentException, which the caller's catch turns into
            // code 5.
            append(
                when (convertType) {
                    ConvertType.PDF_TO_DOC,
                    ConvertType.IMG_TO_DOC -> "docx"
                    ConvertType.DOC_TO_PDF,
                    ConvertType.PPT_TO_PDF,
                    ConvertType.HWP_TO_PDF,
                    ConvertType.XLS_TO_PDF -> "pdf"
                    ConvertType.IMG_TO_XLS -> "xlsx"
                    else -> throw IllegalArgumentException("Unknown convert type")
                }
            )
        }

        outputFile = createUniqueFile(outputName, FolderType.CONVERTED)

        // If the input name has no dot, the extension is empty and the name ends in a bare dot, as
        // in <id>.
        val uploadFileName = "${id}.${
            inputPath.substringAfterLast("/").substringAfterLast(
                ".",
                ""
            )
        }"
        // Both cache folders are created on demand. If mkdirs fails, the later copy or write into
        // the folder fails and reports its own code.
        val uploadDir = applicationContext.cacheDir.resolve("convert/upload").apply {
            if (!exists()) {
                mkdirs()
            }
        }

        uploadFile = File(uploadDir, uploadFileName)
        val downloadFileName = "${id}.${
            when (convertType) {
                ConvertType.PDF_TO_DOC,
                ConvertType.IMG_TO_DOC -> "docx"
                ConvertType.DOC_TO_PDF,
                ConvertType.PPT_TO_PDF,
                ConvertType.HWP_TO_PDF,
                ConvertType.XLS_TO_PDF -> "pdf"
                ConvertType.IMG_TO_XLS -> "xlsx"
                else -> throw IllegalArgumentException("Unknown convert type")
            }
        }"

        val downloadDir = applicationContext.cacheDir.resolve("convert/download").apply {
            if (!exists()) {
                mkdirs()
            }
        }

        downloadFile = File(downloadDir, downloadFileName)

        return null
    }

    /**
     * Reads uploadFile and writes downloadFile with the on-device converter chosen by convertType.
     * Types with no branch here, such as XLS_TO_PDF, IMG_TO_DOC and IMG_TO_XLS, leave the flag
     * false and fail with code 3. Any exception thrown by a converter gives the same result.
     */
    private fun convertLocal(): Result? {
        if (isStopped) {
            val outputData = buildOutputData(5, "Worker is stopped")
            return Result.failure(outputData)
        }

        val successWork = AtomicBoolean(false)
        // Built with the current progress, which is 40 on this route, and the room left below 99,
        // which is 59.
        val callback = ConvertProgressConsumer(this, progress, 99 - progress)

        val cancel = CancellationSignal()
        cancelSignal = cancel

        try {
            when (convertType) {
                ConvertType.HWP_TO_PDF -> {
                    successWork.set(
                        CompatUtils.convertDocumentToPdf(
                            applicationContext,
                            uploadFile,
                            downloadFile,
                            callback,
                            cancel
                        )
                    )
                }

                ConvertType.PDF_TO_DOC -> {
                    successWork.set(
                        convertPdfToDocx(
                            uploadFile,
                            downloadFile,
                            callback,
                            cancel
                        )
                    )
                }

                ConvertType.DOC_TO_PDF, ConvertType.PPT_TO_PDF -> {
                    successWork.set(
                        DocumentPdfConverter.start(
                            applicationContext,
                            uploadFile,
                            downloadFile,
                            callback,
                            cancel
                        )
                    )
                }

                else -> {}
            }

        } catch (_: Exception) {

        }

        if (!successWork.get()) {
            val outputData = buildOutputData(3, "False to convert file")
            return Result.failure(outputData)
        }

        return null
    }

    /**
     * Puts a copy of the input in the upload cache so later steps work on the copy. A PDF with a
     * password is opened with inputPassword and written through a PdfStamper. Any other file is
     * copied as is, replacing an older copy. Either failure gives code 1.
     */
    private fun copyInputToUpload(): Result? {
        if (isStopped) {
            val outputData = buildOutputData(5, "Worker is stopped")
            return Result.failure(outputData)
        }

        // endsWith("pdf") tests the path text, so the match is case sensitive and does not require
        // a dot before the extension.
        if (inputPassword != null && inputPath.endsWith("pdf")) {
            try {
                val inputReader = PdfReader(inputFile.absolutePath, inputPassword?.toByteArray())
                val outputStream = FileOutputStream(uploadFile)
                val stamper = PdfStamper(inputReader, outputStream)

                stamper.close()
                inputReader.close()
                return null
            } catch (_: Throwable) {
            }
        } else {
            try {
                Files.copy(
                    inputFile.toPath(),
                    uploadFile.toPath(),
                    StandardCopyOption.REPLACE_EXISTING
                )
                return null
            } catch (_: IOException) {
            }
        }
        val outputData = buildOutputData(1, "False when cache file")
        return Result.failure(outputData)
    }

    /**
     * Sends the upload copy to the endpoint for convertType and keeps the returned ConvertStatus.
     * Images go in a part named image, and documents go in a part named file.
     */
    private fun uploadInput(): Result? {
        if (isStopped) {
            val outputData = buildOutputData(5, "Worker is stopped")
            return Result.failure(outputData)
        }

        // The token comes from the AccessToken preferences. When none is stored, the text
        // unavailable is sent.
        val token = applicationContext.getSharedPreferences("AccessToken", Context.MODE_PRIVATE)
            .getString("token", "unavailable")

        // HWP_TO_PDF has no endpoint, so error() throws IllegalStateException outside the try
        // below, and runConversion's catch reports code 5.
        val call = when (convertType) {
            ConvertType.PDF_TO_DOC -> {
                createApi().convertPdfToDocx(token, createFilePart(uploadFile, "file"))
            }

            ConvertType.DOC_TO_PDF, ConvertType.PPT_TO_PDF, ConvertType.XLS_TO_PDF -> {
                createApi().convertToPdf(token, createFilePart(uploadFile, "file"))
            }

            ConvertType.IMG_TO_DOC -> {
                createApi().convertImageToDocx(token, createFilePart(uploadFile, "image"))
            }

            ConvertType.IMG_TO_XLS -> {
                createApi().convertImageToTable(token, createFilePart(uploadFile, "image"))
            }

            else -> error("Unknown convert type")
        }

        try {
            // execute() here yields the ConvertStatus itself. A null result gives code 2, and a
            // thrown error gives code 2 with a different message.
            convertStatus = call.execute() ?: run {
                val outputData =
                    buildOutputData(2, "False to get convert status")
                return Result.failure(outputData)
            }
        } catch (_: Exception) {
            val outputData = buildOutputData(2, "False to upload file")
            return Result.failure(outputData)
        }

        return null
    }

    /**
     * Waits for the server to finish. Each pass sleeps two seconds, then asks for the queue entry.
     * Status 2 ends the loop with null, status 3 fails with code 3, and any other value polls
     * again until the time budget runs out.
     */
    private fun pollConvertQueue(): Result? {

        var attempts = 0L
        var stepStatus: Int? = null
        while (true) {
            if (isStopped) {
                val outputData = buildOutputData(5, "Worker is stopped")
                return Result.failure(outputData)
            }

            // timeoutSeconds holds the spec's convertTimeout, and each poll uses 2000 of it. A
            // value of 60000 allows 30 polls. Zero or a negative value fails before the first
            // request.
            val remainingTime = timeoutSeconds - attempts * 2000
            if (remainingTime <= 0) {
                val outputData = buildOutputData(3, "Conversion timeout")
                return Result.failure(outputData)
            }

            try {
                // The sleep comes before the first request, so even a job the server finishes at
                // once waits two seconds.
                Thread.sleep(2000)
            } catch (_: InterruptedException) {
            }
            attempts++

            val token = applicationContext.getSharedPreferences("AccessToken", Context.MODE_PRIVATE)
                .getString("token", "unavailable")
            // Read on every pass from the status that uploadInput saved.
            val queueId = convertStatus.data.id
            queue = try {
                createApi().getQueueStatus(
                    token, queueId.toString()
                ).execute()
            } catch (_: Exception) {
                val outputData =
                    buildOutputData(3, "False to get convert queue")
                return Result.failure(outputData)
            }

            if (queue == null) {
                val outputData =
                    buildOutputData(3, "False to get convert queue")
                return Result.failure(outputData)
            }

            stepStatus = queue!!.data.status

            if (stepStatus == null) {
                val outputData =
                    buildOutputData(3, "False to get convert status")
                return Result.failure(outputData)
            }

            if (stepStatus == 2) break

            if (stepStatus == 3) {
                val outputData = buildOutputData(3, "False to convert file")
                return Result.failure(outputData)
            }
        }
        return null
    }

    /**
     * Streams the converted file from the url in the last queue response into downloadFile, 1024
     * bytes at a time. The use blocks close the body and both streams. Any exception in the
     * transfer gives code 4.
     */
    private fun downloadResult(): Result? {
        if (isStopped) {
            val outputData = buildOutputData(5, "Worker is stopped")
            return Result.failure(outputData)
        }

        val downloadUrl = queue!!.data.result.url

        try {
            val responseBody = createApi().downloadFile(downloadUrl).execute()
            responseBody.use { body ->
                body.byteStream().use { inputStream ->
                    downloadFile.outputStream().use { outputStream ->
                        val buffer = ByteArray(1024)
                        var bytesRead = inputStream.read(buffer)
                        while (bytesRead != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                            bytesRead = inputStream.read(buffer)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            val outputData = buildOutputData(4, "False to download file")
            return Result.failure(outputData)
        }
        return null
    }

    /**
     * Final step of both routes. It copies downloadFile into the output path, asks the media
     * scanner to index it and waits at most three seconds for the scan callback, going on whether
     * or not the callback arrives. Success is code 6.
     */
    private fun publishOutput(): Result {
        if (isStopped) {
            val outputData = buildOutputData(5, "Worker is stopped")
            return Result.failure(outputData)
        }

        // A failed copy is reported as failure code 5.
        try {
            Files.copy(
                downloadFile.toPath(), outputFile.toPath(), StandardCopyOption.REPLACE_EXISTING
            )
        } catch (e: IOException) {
            val outputData = buildOutputData(5, "False to copy output file")
            return Result.failure(outputData)
        }

        val latch = CountDownLatch(1)
        MediaScannerConnection.scanFile(
            applicationContext, arrayOf(outputFile.absolutePath), null
        ) { _, _ -> latch.countDown() }
        try {
            latch.await(3L, TimeUnit.SECONDS)
        } catch (_: Exception) {
        }

        // This is set before updateProgress(100), which writes the spec only when its stored
        // progress differs from 100. That write is what saves pathConverted.
        spec!!.pathConverted = outputFile.absolutePath

        updateProgress(100, "Convert success")
        val outputData = buildOutputData(6, "Convert success")
        return Result.success(outputData)
    }

    /**
     * Receives every final Result, success included, and returns it unless it starts the server
     * retry. Any code other than 6 logs an event named after convertType, ending in off when a
     * retry follows and on otherwise. For a retry, runConversion's result is returned at once,
     * because that inner run has already gone through finishWork with its own notification and
     * cleanup.
     */
    private fun finishWork(failure: Result): Result {
        val uuid = this.id.hashCode()

        val spec = spec
        if (spec != null) {
            // A Result without _result counts as code 5.
            val convertResult = failure.outputData.getInt("_result", 5)

            if (convertResult != 6) {

                val name = when (convertType) {
                    ConvertType.PDF_TO_DOC -> "_pdf2doc"
                    ConvertType.DOC_TO_PDF -> "_doc2pdf"
                    ConvertType.PPT_TO_PDF -> "_ppt2pdf"
                    ConvertType.HWP_TO_PDF -> "_hwp2pdf"
                    ConvertType.XLS_TO_PDF -> "_xls2pdf"
                    ConvertType.IMG_TO_DOC -> "_img2doc"
                    ConvertType.IMG_TO_XLS -> "_img2xls"
                    else -> ""
                }

                // A failed on-device conversion is retried once on the server
                val retryOnServer = spec.isPdfConversion() && !fallbackUsed

                App.logEvent("cv_fail_" + (if (retryOnServer) "off" else "on") + name)

                if (retryOnServer) {
                    fallbackUsed = true
                    return runConversion()
                }
            }
        }

        // A stopped worker gets no final notification, and onStopped has already removed the
        // progress one.
        if (!isStopped) {
            val successStatus =
                failure.outputData.getInt("_result", 5) == 6
            val statusText = if (successStatus) "Convert success" else "Convert fail"

            // On failure, the input name is shown if prepareFiles got that far; otherwise the name
            // is empty.
            val fileName = if (successStatus) {
                outputFile.name
            } else if (::inputFile.isInitialized) {
                inputFile.name
            } else {
                ""
            }

            val context = applicationContext
            val channelId = "convert-worker"
            val channelName = "convert-file-channel"

            val channel = NotificationChannel(
                channelId, channelName, NotificationManager.IMPORTANCE_HIGH
            )
            val notificationManager = context.getSystemService(NotificationManager::class.java)
            notificationManager?.createNotificationChannel(channel)

            val builder = NotificationCompat.Builder(context, channelId)
            builder.setAutoCancel(true)
            builder.setTicker(statusText)
            builder.setContentTitle(statusText)
            builder.setContentText("File: $fileName")
            builder.setWhen(System.currentTimeMillis())
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            builder.setSmallIcon(R.drawable.pdf_ic)
            if (successStatus) {
                // Tapping a success notification opens FolderActivity on the converted folder.
                // Request code 0 with FLAG_UPDATE_CURRENT makes all such notifications share one
                // PendingIntent whose extras are refreshed each time.
                val clickIntent = Intent(context, FolderActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra("extra_folder_path", getConvertedFolderPath())
                }
                val mutableFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_MUTABLE
                } else 0
                builder.setContentIntent(
                    PendingIntent.getActivity(
                        context, 0, clickIntent, mutableFlag or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            }

            val notification = builder.build()

            // Posted under id.hashCode(), the same id as the progress notification, so it replaces
            // that notification.
            CompatUtils.notifyCompat(applicationContext, uuid, notification)
        }

        // The cache copies are deleted on every exit, and isInitialized covers exits that happen
        // before prepareFiles sets them. A later retry recreates them.
        if (::uploadFile.isInitialized && uploadFile.exists()) {
            uploadFile.delete()
        }
        if (::downloadFile.isInitialized && downloadFile.exists()) {
            downloadFile.delete()
        }

        return failure
    }

    /**
     * Records progress on the spec, writing to the database only when the value changed. It also
     * refreshes the ongoing notification, whose Cancel action asks WorkManager to cancel this
     * work. Does nothing once the worker is stopped.
     */
    fun updateProgress(progressValue: Int, message: String) {
        if (isStopped) {
            return
        }

        progress = progressValue

        val currentSpec = spec!!
        if (currentSpec.progress != progressValue) {
            currentSpec.progress = progressValue
            AppHelper.getConvertInstance().updateItem(currentSpec)
        }

        val context = applicationContext
        val notificationId = id.hashCode()
        val channelId = "convert-worker"
        val channelName = "convert-file-channel"

        // Android accepts re-creating an existing channel, so this runs on every update.
        val channel = NotificationChannel(
            channelId, channelName, NotificationManager.IMPORTANCE_HIGH
        )
        val notificationManager = context.getSystemService(NotificationManager::class.java)
        notificationManager?.createNotificationChannel(channel)


        val cancelPendingIntent = WorkManager.getInstance(context).createCancelPendingIntent(this.id)
        val builder = NotificationCompat.Builder(context, channelId)
        builder.setWhen(System.currentTimeMillis())
        builder.setOngoing(true)
        builder.setTicker("Converting...")
        builder.setContentTitle("Converting...")
        builder.setContentText(message)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setSmallIcon(R.drawable.pdf_ic)
        builder.setProgress(100, progressValue, false)
        builder.addAction(0, "Cancel", cancelPendingIntent)

        val notification = builder.build()

        // On API 34 and later, the notification is only posted. Below that, setForegroundAsync
        // runs the work in the foreground with it, using 0 as the service type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            CompatUtils.notifyCompat(applicationContext, notificationId, notification)
        } else {
            setForegroundAsync(
                ForegroundInfo(
                    notificationId, notification, 0
                )
            )
        }

        // Math.random() is in [0, 1), so the pause is 100 to 199 ms. It is skipped for the final
        // value of 100.
        val sleepTime = (100 + Math.random() * 100).toInt()
        if (progressValue != 100) {
            try {
                Thread.sleep(sleepTime.toLong())
            } catch (_: InterruptedException) {
            }
        }
    }

    /**
     * Every Result in this worker carries these two keys. The codes are: 0 spec missing, 1 cache
     * copy failed, 2 upload failed, 3 conversion, queue or timeout failure, 4 download failed, 5
     * stopped, unknown error or output copy failed, and 6 success.
     */
    fun buildOutputData(result: Int, message: String): Data {
        val paramMap: MutableMap<String, Any> = LinkedHashMap()
        paramMap["_result"] = result
        paramMap["_result_message"] = message

        val outputData = Data(paramMap)
        // The serialized bytes are not kept.
        outputData.toByteArray()
        return outputData
    }

    /**
     * Handles a failed server step. For PDF_TO_DOC, it runs convertPdfToDocxOffline on the upload
     * copy in an IO coroutine and blocks for up to timeoutSeconds, read as milliseconds. If the
     * listener reports a non-empty uri in time, publishOutput replaces the failure. Other types,
     * and an offline run that times out or reports no uri, return the original failure.
     */
    private fun resolveResult(original: Result): Result {
        if (isStopped) {
            val outputData = buildOutputData(5, "Worker is stopped")
            return Result.failure(outputData)
        }
        var result = original
        if (convertType == ConvertType.PDF_TO_DOC) {

            val latch = CountDownLatch(1)
            val conversionSuccessFlag = AtomicBoolean(false)

            val context = applicationContext
            val absolutePath = uploadFile.absolutePath

            // Either answer counts the latch down so the wait ends early. Only the uri is tested,
            // and the first argument is ignored.
            val listener = ConversionListener { _, downloadUri ->
                if (downloadUri?.isNotEmpty() == true) {
                    conversionSuccessFlag.set(true)
                    latch.countDown()
                } else {
                    conversionSuccessFlag.set(false)
                    latch.countDown()
                }
            }

            val cacheDir = context.cacheDir
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            val fallbackJob = CoroutineScope(Dispatchers.IO).launch {
                convertPdfToDocxOffline(absolutePath, listener, cacheDir, context)
            }

            try {
                // A timeout of zero or less returns at once with the flag still false.
                latch.await(timeoutSeconds, TimeUnit.MILLISECONDS)
            } catch (_: InterruptedException) {
            }
            // The coroutine is cancelled after the wait, whether or not it finished.
            fallbackJob.cancel()

            if (conversionSuccessFlag.get()) {
                result = publishOutput()
            }
        }

        return result
    }

    companion object {
        /**
         * Converts with the native engine. It reads the whole PDF into memory, opens it, converts
         * it to DOCX bytes and writes them to output. It returns false when the open yields handle
         * 0, when the result is null or empty, or when the signal was cancelled before or after
         * conversion. Exceptions propagate to the caller. The finally block clears the shared
         * handle, closes the document only if it was opened, and removes the cancel listener.
         */
        fun convertPdfToDocx(
            input: File,
            output: File,
            callback: ConvertProgressConsumer,
            cancel: CancellationSignal
        ): Boolean {
            // Holds the open handle for the PdfCancelListener. It is set to zero in finally before
            // pdfClose.
            val docHandle = AtomicLong(0)

            cancel.setOnCancelListener(PdfCancelListener(docHandle))

            var handle = 0L

            try {
                handle = VdNative.INSTANCE.pdfOpen(input.toPath().readBytes())
                docHandle.set(handle)
                if (handle == 0L || cancel.isCanceled) {
                    return false
                }

                val flags = 0
                val result = VdNative.INSTANCE.pdfToDocx(handle, flags, TypedDelegate(callback, 16))

                if (result == null || result.isEmpty() || cancel.isCanceled) {
                    return false
                }

                output.outputStream().use {
                    it.write(result)
                }

                // Completion is reported to the callback only after the file is written.
                callback.accept(100)
                return true
            } finally {
                docHandle.set(0)
                if (handle != 0L) {
                    VdNative.INSTANCE.pdfClose(handle)
                }
                cancel.setOnCancelListener(null)
            }
        }

        /**
         * The part's file name is the cache name, such as <id>.pdf, not the user's file name.
         */
        fun createFilePart(file: File, partName: String): MultipartBody.Part {
            val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            return MultipartBody.Part.createFormData(partName, file.name, requestFile)
        }

        /**
         * Builds the shared Retrofit in ApiClient on first use, with 600-second connect, read and
         * write timeouts, and creates a new ConvertApi from it on each call. The base url is
         * applied only when that Retrofit is built, so later calls read domain_url only for the
         * log line.
         */
        fun createApi(): ConvertApi {
            Log.e("xxx", "getRetrofit: ${c_2.v(App.instance, "domain_url")}")
            if (ApiClient.retrofit == null) {
                ApiClient.retrofit = Retrofit.Builder()
                    .baseUrl(c_2.v(App.instance, "domain_url"))
                    .client(
                        OkHttpClient.Builder()
                            .connectTimeout(600, TimeUnit.SECONDS)
                            .readTimeout(600, TimeUnit.SECONDS)
                            .writeTimeout(600, TimeUnit.SECONDS)
                            .build()
                    )
                    .addCallAdapterFactory(ApiCallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }
            return ApiClient.retrofit!!.create(ConvertApi::class.java)
        }
    }
}
