/*
 * Runs one WorkManager job that turns a staged Office file under the app's job workspace into a
 * PDF in the "converted" folder. doWork checks the input path and the attempt count, then promotes
 * itself to a foreground notification. It publishes a CONVERTING stage, reads and checks the file,
 * and hands the bytes to OfficeToPdfConverter. It then publishes WRITING and saves the PDF with
 * writeResultAtomically. The outcome goes back as Data keys: "result_path", "result_name" and
 * "source_kind" on success, or "error" on failure. After success or failure, the input's parent
 * directory is deleted.
 */
package com.sysafen.ezteditor.core.engine

import android.app.Notification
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
import java.util.concurrent.CancellationException
import java.util.zip.ZipFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/** Converts one staged Office document into a local PDF, cancel-aware. */
class OfficeToPdfWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val sourceName = inputData.getString("source_name") ?: "document"
        val inputPath = inputData.getString("input_path")
            ?: return failure("The staged input path is missing.")
        // This early return sits outside the try, so a rejected path never reaches the finally
        // block that deletes its parent directory.
        val inputFile = runCatching { validateStagedPath(inputPath) }
            .getOrElse { return failure(it.message ?: "Invalid staged input path.") }
        // The job directory is the canonical input's parent, which validateStagedPath has placed
        // inside the staging folder.
        val jobDir = inputFile.parentFile
        var cancelled = false

        return try {
            // runAttemptCount starts at 0. With a limit of 2, runs 0 and 1 proceed and the third
            // run fails at once. Because this return is inside the try, the job directory is still
            // removed.
            if (runAttemptCount >= MAX_RUN_ATTEMPTS) {
                return failure("Conversion was stopped repeatedly; please try the file again.")
            }

            promoteToForeground()
            setProgress(stageData(OfficePdfJobStage.CONVERTING))

            val sourceBytes = withContext(Dispatchers.IO) {
                // The empty check comes before the size limit and the ZIP preflight, so readBytes
                // only ever sees a non-empty file within the limit.
                if (!inputFile.isFile || inputFile.length() <= 0L) {
                    throw OfficePdfJobException("The staged input file is missing or empty.")
                }
                if (inputFile.length() > OfficeToPdfJobs.maxSafeInputBytes()) {
                    throw OfficePdfJobException("The source file exceeds the safe memory limit.")
                }
                // The archive sizes are checked before the whole file is loaded into memory.
                preflightArchive(inputFile)
                inputFile.readBytes()
            }
            // Stops here if the work was cancelled while the file was being read, before the
            // conversion starts.
            currentCoroutineContext().ensureActive()

            // Absent sheet or slide arrays become empty arrays. Print areas are on by default;
            // hidden sheets and notes are off.
            val options = OfficePdfOptions(
                sheets = inputData.getIntArray("selected_sheets") ?: intArrayOf(),
                includeHiddenSheets = inputData.getBoolean("include_hidden_sheets", false),
                usePrintAreas = inputData.getBoolean("use_print_areas", true),
                slides = inputData.getIntArray("selected_slides") ?: intArrayOf(),
                includeNotes = inputData.getBoolean("include_notes", false)
            )
            val result = OfficeToPdfConverter.convert(
                context = applicationContext,
                bytes = sourceBytes,
                sourceName = sourceName,
                options = options
            )

            // A cancellation during conversion is caught here, before an output file is created.
            currentCoroutineContext().ensureActive()
            setProgress(stageData(OfficePdfJobStage.WRITING))
            val output = withContext(Dispatchers.IO) {
                writeResultAtomically(result.bytes, result.fileName)
            }

            Result.success(
                Data.Builder()
                    .putString("result_path", output.absolutePath)
                    .putString("result_name", output.name)
                    .putString("source_kind", result.sourceKind.name)
                    .putString("stage", OfficePdfJobStage.WRITING.name)
                    .build()
            )
        } catch (error: CancellationException) {
            // kotlinx coroutine cancellation is this same Java exception type on the JVM.
            // Rethrowing it lets WorkManager see the run as stopped, and the flag keeps the job
            // directory.
            cancelled = true
            throw error
        } catch (error: OutOfMemoryError) {
            // Caught before the general Throwable branch, so low memory yields a fixed message
            // without logging.
            failure("Not enough memory to convert this file safely.")
        } catch (error: Throwable) {
            Log.e(TAG, "Office to PDF worker failed", error)
            failure((error.message ?: "Unknown conversion error").take(MAX_ERROR_CHARS))
        } finally {
            // A cancelled run leaves the job directory in place.
            if (!cancelled && jobDir != null) {
                // NonCancellable lets the recursive delete finish even if the job is stopped while
                // it runs.
                withContext(NonCancellable + Dispatchers.IO) { jobDir.deleteRecursively() }
            }
        }
    }

    /**
     * Supplies the same notification that promoteToForeground uses.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo = createForegroundInfo()

    /**
     * Checks for the ZIP local file header signature "PK" 0x03 0x04. A file whose first read
     * returns fewer than 4 bytes counts as not a ZIP.
     */
    private fun looksLikeZip(file: File): Boolean {
        file.inputStream().use { input ->
            val buffer = ByteArray(4)
            val read = input.read(buffer)
            return read == 4 && buffer[0] == 'P'.code.toByte() && buffer[1] == 'K'.code.toByte() &&
                buffer[2] == 3.toByte() && buffer[3] == 4.toByte()
        }
    }

    private fun writeResultAtomically(bytes: ByteArray, fileName: String): File {
        val outputDir = File(applicationContext.filesDir, "converted")
        if (!outputDir.mkdirs() && !outputDir.isDirectory) {
            throw OfficePdfJobException("Cannot create output folder.")
        }

        // The ".pdf" suffix is stripped so that the numbered variants below can be built as "name
        // (n).pdf".
        val baseName = OfficeToPdfConverter.outputName(fileName).removeSuffix(".pdf")
        var target = File(outputDir, "$baseName.pdf")
        var suffix = 1
        // If "Report.pdf" exists, this tries "Report (1).pdf", then "Report (2).pdf", and so on.
        // The chosen name is created empty at once, so a concurrent job cannot pick it too.
        while (!target.createNewFile()) {
            target = File(outputDir, "$baseName ($suffix).pdf")
            suffix++
        }

        // The temporary name is built from the work id and begins with a dot. Any leftover from an
        // earlier run with the same id is removed first.
        val part = File(outputDir, ".$id.pdf.part")
        part.delete()
        try {
            FileOutputStream(part).use { output ->
                output.write(bytes)
                // Syncing before the rename means the final name only ever points at fully written
                // data.
                output.fd.sync()
            }
            // The rename replaces the empty placeholder reserved above with the finished bytes.
            if (!part.renameTo(target)) {
                throw OfficePdfJobException("Cannot finalize the PDF output.")
            }
        } catch (error: Throwable) {
            // Removes the placeholder so that a failed write leaves no empty PDF under the chosen
            // name.
            target.delete()
            throw error
        } finally {
            part.delete()
        }
        return target
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The added separator
     * rejects the staging folder itself and sibling names such as "office-pdf-jobs-x/...".
     */
    private fun validateStagedPath(path: String): File {
        val staging = File(applicationContext.filesDir, JOBS_DIR_NAME).canonicalFile
        val canonical = File(path).canonicalFile
        if (!canonical.path.startsWith(staging.path + File.separator)) {
            throw OfficePdfJobException("The staged input path is outside the job workspace.")
        }
        return canonical
    }

    private fun stageData(stage: OfficePdfJobStage): Data = workDataOf(
        "stage" to stage.name
    )

    /**
     * Only a CancellationException, or any error on Android versions before S, is rethrown. From S
     * on, other errors are logged and the work runs without a foreground notice.
     */
    private suspend fun promoteToForeground() {
        runCatching { setForeground(createForegroundInfo()) }
            .onFailure { error ->
                if (error is CancellationException) throw error
                // Android 12+ can reject background foreground-service starts.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) throw error
                Log.w(TAG, "Foreground promotion unavailable; continuing as scheduled work", error)
            }
    }

    private fun createForegroundInfo(): ForegroundInfo {
        val manager = applicationContext.getSystemService(NotificationManager::class.java)
        manager?.createNotificationChannel(
            NotificationChannel(
                NOTIFICATION_CHANNEL,
                applicationContext.getString(R.string.office_pdf_notification_channel),
                NotificationManager.IMPORTANCE_LOW
            )
        )
        // The notification's Cancel action cancels this work by id, which ends in the
        // CancellationException path of doWork.
        val cancelIntent = WorkManager.getInstance(applicationContext).createCancelPendingIntent(id)
        val notification: Notification = NotificationCompat.Builder(applicationContext, NOTIFICATION_CHANNEL)
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .setContentTitle(applicationContext.getString(R.string.office_pdf_notification_title))
            .setContentText(applicationContext.getString(R.string.office_pdf_notification_text))
            .setCategory(NotificationCompat.CATEGORY_PROGRESS)
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .setProgress(0, 0, true)
            .addAction(
                NotificationCompat.Action(
                    0,
                    applicationContext.getString(R.string.office_pdf_notification_cancel),
                    cancelIntent
                )
            )
            .build()
        // Masking keeps 28 bits of the hash, so the id stays in 4100..268439555 and never
        // overflows or goes negative.
        val notificationId = NOTIFICATION_ID_BASE + (id.hashCode() and 0x0fffffff)
        return ForegroundInfo(
            notificationId,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
    }

    /**
     * With a 512 MiB heap, the budgets are 1024 MiB expanded and 256 MiB per entry. With 192 MiB,
     * they are 384 and 96 MiB. With 64 MiB, they are raised to the minimums of 256 and 64 MiB.
     * Non-ZIP files skip every check.
     */
    private fun preflightArchive(file: File) {
        if (!looksLikeZip(file)) return
        val heap = Runtime.getRuntime().maxMemory()
        val expansionBudget = (heap * 2).coerceAtMost(MAX_EXPANDED_HARD)
            .coerceAtLeast(MIN_EXPANDED_ALLOWANCE)
        val entryBudget = (heap / 2).coerceAtMost(MAX_ENTRY_HARD).coerceAtLeast(MIN_ENTRY_ALLOWANCE)
        ZipFile(file).use { zip ->
            var count = 0
            var total = 0L
            for (entry in zip.entries()) {
                // Directories count toward neither the entry limit nor the size total.
                if (entry.isDirectory) continue
                count++
                if (count > MAX_ZIP_ENTRIES) {
                    throw OfficePdfJobException("The Office package contains too many entries.")
                }
                val size = entry.size
                // Entries whose size is unknown (-1) are counted but add nothing to the total.
                if (size < 0L) continue
                if (size > entryBudget) {
                    throw OfficePdfJobException("The Office package contains an oversized entry.")
                }
                total += size
                if (total > expansionBudget) {
                    throw OfficePdfJobException("The Office package expands beyond the safe memory limit.")
                }
                val compressed = entry.compressedSize
                // Only entries of at least 32 MiB are tested. A 64 MiB entry compressed to 200 KiB
                // gives 67108864 / 204800 = 327 in integer division, which exceeds 250 and is
                // rejected.
                if (size >= RATIO_CHECK_MIN_BYTES && compressed > 0L &&
                    size / compressed > MAX_COMPRESSION_RATIO
                ) {
                    throw OfficePdfJobException("The Office package has an unsafe compression ratio.")
                }
            }
        }
    }

    /**
     * Error text is cut to 1500 characters to keep the failure Data small.
     */
    private fun failure(message: String): Result = Result.failure(
        workDataOf(
            "error" to message.take(MAX_ERROR_CHARS)
        )
    )

    companion object {
        private const val TAG = "OfficeToPdfWorker"
        private const val JOBS_DIR_NAME = "office-pdf-jobs"
        private const val NOTIFICATION_CHANNEL = "office-to-pdf"
        private const val NOTIFICATION_ID_BASE = 4100
        private const val MAX_RUN_ATTEMPTS = 2
        private const val MAX_ERROR_CHARS = 1_500
        private const val MAX_ZIP_ENTRIES = 20_000
        private const val MIB = 1_048_576L
        private const val MIN_EXPANDED_ALLOWANCE = 256 * MIB
        private const val MAX_EXPANDED_HARD = 1_024 * MIB
        private const val MIN_ENTRY_ALLOWANCE = 64 * MIB
        private const val MAX_ENTRY_HARD = 256 * MIB
        private const val MAX_COMPRESSION_RATIO = 250L
        private const val RATIO_CHECK_MIN_BYTES = 32 * MIB
    }
}
