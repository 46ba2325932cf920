/*
 * Converts a staged document to another format as background work and reports the outcome through
 * WorkManager data. doWork reads its keys from inputData and confirms the staged file lies inside
 * the job workspace. It then screens ZIP packages for oversized expansion and reads the bytes on
 * the IO dispatcher. HeadlessFormatConverter.convert turns those bytes into the target format, and
 * the result is written under a unique name in the "converted" folder. Progress data carries
 * "format_stage" and, at the end, the result path or "format_error". Once an outcome is final the
 * job directory is deleted, but a cancelled run keeps it.
 */
package com.sysafen.ezteditor.core.engine

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipFile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Runs one conversion job per WorkManager request; the request id names the temporary output file
 * and derives the notification id.
 */
class FormatConversionWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val name = inputData.getString("format_source_name") ?: "document"
        val targetName = inputData.getString("format_target")
        // An unknown enum name makes valueOf throw, which becomes null and then a plain failure;
        // no workspace cleanup happens on these early exits.
        val target = targetName?.let { value ->
            runCatching { ConversionTarget.valueOf(value) }.getOrNull()
        } ?: return failure("The target format is missing or invalid.")
        val selectedSheet = inputData.getInt("format_selected_sheet", 0)
        val stagedInput = inputData.getString("format_input_path")
            ?: return failure("The staged input path is missing.")
        // Any path that fails validation returns before jobDirectory is known, so nothing outside
        // the workspace is ever deleted.
        val input = runCatching { validateStagedPath(stagedInput) }.getOrElse { error ->
            return failure(error.message ?: "Invalid staged input path.")
        }
        // The whole parent folder of the staged file counts as this job's workspace and is removed
        // recursively at the end.
        val jobDirectory = input.parentFile
        // Set once the job reaches a final outcome; a cancelled run keeps its staged input.
        var cleanUp = false

        return try {
            // runAttemptCount starts at 0, so attempts 0 and 1 convert, while a third attempt
            // (count 2) gives up and cleans up.
            if (runAttemptCount >= MAX_RUN_ATTEMPTS) {
                cleanUp = true
                terminalFailure("Conversion was stopped repeatedly; please try again.")
            } else {
                promoteToForeground()
                setProgress(stageData(FormatJobStage.CONVERTING))

                val bytes = withContext(Dispatchers.IO) {
                    // An empty file is rejected here, before the ZIP check or any read.
                    if (!input.isFile || input.length() <= 0L) {
                        throw FormatJobException("The staged input file is missing or empty.")
                    }
                    preflightArchive(input)
                    input.readBytes()
                }
                // Checking cancellation between the read and the conversion avoids starting
                // expensive work for a job that was already cancelled.
                currentCoroutineContext().ensureActive()
                val outputFile = HeadlessFormatConverter.convert(
                    applicationContext,
                    bytes,
                    name,
                    target,
                    selectedSheet
                )
                currentCoroutineContext().ensureActive()

                setProgress(stageData(FormatJobStage.WRITING))
                val written = withContext(Dispatchers.IO) {
                    writeResultAtomically(outputFile)
                }
                // The stage stays WRITING in the final data; the caller tells success apart by the
                // presence of "format_result_path".
                val data = workDataOf(
                    "format_result_path" to written.absolutePath,
                    "format_result_name" to written.name,
                    "format_target" to target.name,
                    "format_stage" to FormatJobStage.WRITING.name
                )
                setProgress(data)
                cleanUp = true
                Result.success(data)
            }
        } catch (exception: CancellationException) {
            // Rethrowing keeps WorkManager's cancellation handling, and cleanUp stays false so the
            // staged input survives for a rerun.
            throw exception
        } catch (error: OutOfMemoryError) {
            cleanUp = true
            terminalFailure("Not enough memory to convert this file safely.")
        } catch (exception: Throwable) {
            Log.e(TAG, "Format conversion worker failed", exception)
            cleanUp = true
            terminalFailure(exception.message?.take(MAX_ERROR_CHARS) ?: "Unknown conversion error")
        } finally {
            // Remove the job workspace once the job has reached a final outcome.
            if (cleanUp && jobDirectory != null) {
                // NonCancellable lets the deletion finish even when the coroutine is being
                // cancelled.
                withContext(NonCancellable + Dispatchers.IO) {
                    jobDirectory.deleteRecursively()
                }
            }
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo = createForegroundInfo()

    private fun createForegroundInfo(): ForegroundInfo {
        val manager = applicationContext.getSystemService(NotificationManager::class.java)
        // Creating an existing channel again is allowed by the platform and only refreshes its
        // name.
        manager?.createNotificationChannel(
            NotificationChannel(
                NOTIFICATION_CHANNEL,
                applicationContext.getString(R.string.format_notification_channel),
                NotificationManager.IMPORTANCE_LOW
            )
        )
        // The notification's cancel action cancels this work request by its id.
        val cancelIntent = WorkManager.getInstance(applicationContext).createCancelPendingIntent(id)
        val notification = NotificationCompat.Builder(applicationContext, NOTIFICATION_CHANNEL)
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .setContentTitle(applicationContext.getString(R.string.format_notification_title))
            .setContentText(applicationContext.getString(R.string.format_notification_text))
            .setCategory(NotificationCompat.CATEGORY_PROGRESS)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .setProgress(0, 0, true)
            .addAction(
                0,
                applicationContext.getString(R.string.format_notification_cancel),
                cancelIntent
            )
            .build()
        // The mask clears the sign bit, so the id lies between 4700 and 4700 + 0x0fffffff and
        // cannot overflow; a hash of -1 gives 268440155.
        return ForegroundInfo(
            NOTIFICATION_ID_BASE + (id.hashCode() and 0x0fff_ffff),
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
    }

    private suspend fun promoteToForeground() {
        try {
            setForeground(createForegroundInfo())
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Throwable) {
            // Android 12+ may reject foreground-service starts; the conversion
            // then continues as scheduled work.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Log.w(
                    TAG,
                    "Foreground promotion unavailable; continuing as scheduled work",
                    exception
                )
            } else {
                throw exception
            }
        }
    }

    /**
     * Reports an error as Result.success carrying "format_error", so WorkManager does not retry
     * the request and the UI still reads the message from the output data.
     */
    private suspend fun terminalFailure(message: String): Result {
        val data = workDataOf(
            "format_error" to message.take(MAX_ERROR_CHARS),
            "format_stage" to FormatJobStage.CONVERTING.name
        )
        setProgress(data)
        return Result.success(data)
    }

    /**
     * Used only for bad input data, before the staged path is trusted; it sets no progress.
     */
    private fun failure(message: String): Result = Result.failure(
        workDataOf("format_error" to message.take(MAX_ERROR_CHARS))
    )

    private fun stageData(stage: FormatJobStage): Data =
        workDataOf("format_stage" to stage.name)

    /**
     * Canonical paths resolve ".." and symlinks. Requiring the root plus a separator rejects the
     * root itself and siblings such as "format-conversion-jobs2".
     */
    private fun validateStagedPath(path: String): File {
        val root = File(applicationContext.filesDir, JOBS_DIR_NAME)
            .canonicalFile
        val staged = File(path).canonicalFile
        if (!staged.path.startsWith(root.path + File.separator)) {
            throw FormatJobException("The staged input path is outside the job workspace.")
        }
        return staged
    }

    /** Reject a ZIP bomb before the converter attempts to inflate it. */
    fun preflightArchive(file: File) {
        // Only files starting with the ZIP local-header signature are inspected; anything else
        // goes straight to the converter.
        if (!file.looksLikeZip()) return
        // The allowance is twice the heap limit, clamped to 256–1024 MiB. A 192 MiB heap allows
        // 384 MiB, 64 MiB is raised to 256 MiB, and 768 MiB is capped at 1024 MiB.
        val totalAllowance = minOf(
            MAX_EXPANDED_HARD,
            maxOf(MIN_EXPANDED_ALLOWANCE, Runtime.getRuntime().maxMemory() * 2L)
        )
        // The sizes checked below are the ones the archive declares in its directory, read without
        // inflating any entry.
        ZipFile(file).use { zip ->
            var entryCount = 0
            var expandedBytes = 0L
            val entries = zip.entries()
            while (entries.hasMoreElements()) {
                val entry = entries.nextElement()
                // Directories count neither toward the entry limit nor toward the expanded total.
                if (entry.isDirectory) continue
                entryCount++
                if (entryCount > MAX_ZIP_ENTRIES) {
                    throw FormatJobException("The package contains too many entries.")
                }
                val size = entry.size
                // Entries with an unknown size (-1) are skipped and add nothing to the total.
                if (size < 0) continue
                if (size > MAX_ENTRY_HARD) {
                    throw FormatJobException("The package contains an oversized entry.")
                }
                expandedBytes += size
                if (expandedBytes > totalAllowance) {
                    throw FormatJobException("The package expands beyond the safe memory limit.")
                }
                val compressed = entry.compressedSize
                // Only entries of 32 MiB or more face the ratio test. A 64 MiB entry stored in 200
                // KiB gives 327 under integer division, which exceeds 250 and is rejected.
                if (size >= RATIO_CHECK_MIN_BYTES &&
                    compressed > 0L &&
                    size / compressed > MAX_COMPRESSION_RATIO
                ) {
                    throw FormatJobException("The package has an unsafe compression ratio.")
                }
            }
        }
    }

    private fun File.looksLikeZip(): Boolean {
        val header = ByteArray(4)
        // A file shorter than four bytes reads fewer bytes and is treated as not a ZIP.
        val read = inputStream().use { it.read(header) }
        return read == 4 &&
            header[0] == 0x50.toByte() &&
            header[1] == 0x4B.toByte() &&
            header[2] == 0x03.toByte() &&
            header[3] == 0x04.toByte()
    }

    /**
     * Writes to a hidden temporary file, syncs it to disk, then renames it over the reserved final
     * name, so readers never see a partial result.
     */
    fun writeResultAtomically(result: HeadlessConversionResult): File {
        val directory = File(applicationContext.filesDir, "converted")
        if (!directory.mkdirs() && !directory.isDirectory) {
            throw FormatJobException("Cannot create output folder.")
        }
        // Strips any directory part and the last extension: "../in/report.docx" becomes "report",
        // and ".notes" becomes empty and falls back to "document".
        val safeName = result.fileName
            .substringAfterLast('/')
            .substringAfterLast('\\')
            .substringBeforeLast('.')
            .ifEmpty { "document" }
        val finalFile = getSequentialOutputFile(directory, safeName, result.target)
        // The work id in the temporary name keeps concurrent jobs from writing the same part file.
        val temporary = File(directory, ".$id.${result.target.extension}.part")
        // Removes any leftover part file from an earlier attempt of the same request.
        temporary.delete()
        try {
            FileOutputStream(temporary).use { stream ->
                stream.write(result.bytes)
                stream.fd.sync()
            }
            // The rename replaces the empty placeholder that getSequentialOutputFile created.
            if (!temporary.renameTo(finalFile)) {
                throw FormatJobException("Cannot finalize the output file.")
            }
        } catch (exception: Throwable) {
            // Deleting finalFile also releases the reserved name, so a failed write leaves no
            // empty output behind.
            temporary.delete()
            finalFile.delete()
            throw exception
        }
        temporary.delete()
        return finalFile
    }

    private fun getSequentialOutputFile(
        directory: File,
        rootName: String,
        target: ConversionTarget
    ): File {
        val extension = target.extension
        var file = File(directory, "$rootName.$extension")
        var index = 1
        // If "report.pdf" exists, this tries "report (1).pdf", then "report (2).pdf", and so on.
        // The chosen name is created empty at once, so a concurrent job cannot pick it too.
        while (!file.createNewFile()) {
            file = File(directory, "$rootName ($index).$extension")
            index++
        }
        return file
    }

    companion object {
        private const val TAG = "FormatConversionWorker"
        private const val JOBS_DIR_NAME = "format-conversion-jobs"
        private const val NOTIFICATION_CHANNEL = "format-conversions"
        private const val NOTIFICATION_ID_BASE = 4700
        /**
         * Compared with runAttemptCount: the run whose count reaches this value stops without
         * converting.
         */
        private const val MAX_RUN_ATTEMPTS = 2
        private const val MAX_ERROR_CHARS = 1_500
        private const val MIB = 1024L * 1024L
        private const val MAX_ZIP_ENTRIES = 20_000
        /**
         * Hard caps for preflightArchive, used together with the heap-based total allowance.
         */
        private const val MAX_ENTRY_HARD = 256L * MIB
        private const val MAX_EXPANDED_HARD = 1024L * MIB
        private const val MIN_EXPANDED_ALLOWANCE = 256L * MIB
        private const val RATIO_CHECK_MIN_BYTES = 32L * MIB
        private const val MAX_COMPRESSION_RATIO = 250L
    }
}
