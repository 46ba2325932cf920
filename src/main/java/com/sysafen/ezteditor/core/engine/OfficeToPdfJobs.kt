/*
 * Schedules office-to-PDF conversions as WorkManager jobs and reports their progress. enqueue
 * copies the chosen document into a folder named after a fresh UUID under the app's files
 * directory, then queues an OfficeToPdfWorker request with that UUID as its id on one unique
 * chain, so conversions run one at a time. observe and handleWorkInfo turn each WorkInfo into an
 * OfficePdfJobSnapshot, and cancel stops the work and deletes its folder. Every enqueue first
 * deletes job folders that no unfinished tagged work refers to.
 */
package com.sysafen.ezteditor.core.engine

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.sysafen.ezteditor.core.common.DocKind
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

internal object OfficeToPdfJobs {
    /**
     * filterNotNull drops null emissions, so the flow stays silent while WorkManager knows no work
     * for this id.
     */
    fun observe(context: Context, id: UUID): Flow<OfficePdfJobSnapshot> =
        WorkManager.getInstance(context.applicationContext)
            .getWorkInfoByIdFlow(id)
            .filterNotNull()
            .map { it.toSnapshot() }

    suspend fun enqueue(
        context: Context,
        uri: Uri,
        options: OfficePdfOptions = OfficePdfOptions(),
    ): OfficePdfJobHandle {
        // The lock covers cleanup, staging and scheduling together, so one call's cleanup cannot
        // delete another call's folder before that folder's work is enqueued.
        enqueueMutex.withLock {
            return withContext(Dispatchers.IO) {
                val app = context.applicationContext
                cleanupOrphanedJobInputs(app)
                val id = UUID.randomUUID()
                // The name comes from the provider's display name, then the last path segment
                // after its final '/', then "document", each cut to 240 characters.
                val name = displayName(app, uri)?.take(240)
                    ?: uri.lastPathSegment?.substringAfterLast('/')?.take(240)
                    ?: "document"
                val dir = jobDir(app, id)
                // mkdirs returns false when the folder already exists, so only a missing directory
                // is treated as failure.
                if (!dir.mkdirs() && !dir.isDirectory) {
                    throw OfficePdfJobException("Cannot create the conversion workspace.")
                }
                val input = File(dir, INPUT_FILE)
                try {
                    stageInput(app, uri, input)
                    val requestBuilder = OneTimeWorkRequestBuilder<OfficeToPdfWorker>()
                        .setId(id)
                    requestBuilder.setInputData(
                        Data.Builder()
                            .putString("input_path", input.absolutePath)
                            .putString("source_name", name)
                            .putIntArray("selected_sheets", options.sheets)
                            .putBoolean("include_hidden_sheets", options.includeHiddenSheets)
                            .putBoolean("use_print_areas", options.usePrintAreas)
                            .putIntArray("selected_slides", options.slides)
                            .putBoolean("include_notes", options.includeNotes)
                            .build(),
                    )
                    // The job waits while device storage is low, and it falls back to ordinary
                    // work when the expedited quota is used up.
                    requestBuilder.setConstraints(Constraints.Builder().setRequiresStorageNotLow(true).build())
                    requestBuilder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    val request = requestBuilder
                        .addTag(TAG_ALL)
                        .addTag(tagFor(id))
                        .build()
                    // Jobs run one after another through a single unique work chain.
                    WorkManager.getInstance(app).enqueueUniqueWork(
                        "office-to-pdf-serial-queue-v1",
                        ExistingWorkPolicy.APPEND_OR_REPLACE,
                        request,
                    ).result.get()
                    OfficePdfJobHandle(request.id, name)
                } catch (cause: CancellationException) {
                    dir.deleteRecursively()
                    throw cause
                } catch (cause: Throwable) {
                    dir.deleteRecursively()
                    // Other errors are wrapped in OfficePdfJobException unless they already are
                    // one.
                    throw cause as? OfficePdfJobException
                        ?: OfficePdfJobException(
                            "Cannot schedule the conversion: ${cause.message ?: "unknown error"}",
                            cause,
                        )
                }
            }
        }
    }

    suspend fun cancel(context: Context, id: UUID) {
        withContext(Dispatchers.IO) {
            val app = context.applicationContext
            // The folder is deleted only after the cancel request has been applied.
            WorkManager.getInstance(app).cancelWorkById(id).result.get()
            jobDir(app, id).deleteRecursively()
        }
    }

    // Copies the source into the job workspace through a temporary file, enforcing the size limit.
    private suspend fun stageInput(context: Context, uri: Uri, target: File) {
        val limit = maxSafeInputBytes()
        // A length of -1 means the provider reported none, so the pre-check passes and only the
        // byte count during the copy enforces the limit.
        val length = runCatching {
            context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1L
        }.getOrDefault(-1L)
        if (length > limit) throw inputTooLarge(length, limit)
        // A leftover partial file from an earlier attempt is removed before copying starts.
        val temp = File(target.parentFile, "$INPUT_FILE.part").apply { delete() }
        try {
            val source = context.contentResolver.openInputStream(uri)
                ?: throw OfficePdfJobException("Cannot read the selected file.")
            source.use { input ->
                FileOutputStream(temp).use { output ->
                    val buffer = ByteArray(COPY_BUFFER_BYTES)
                    var total = 0L
                    while (true) {
                        // Checking for cancellation on each 128 KiB chunk lets a cancelled enqueue
                        // stop a long copy.
                        coroutineContext.ensureActive()
                        val read = input.read(buffer)
                        if (read < 0) break
                        total += read
                        // The check happens before writing, so the partial file never grows past
                        // the limit. For example, with a 32 MiB limit the copy fails on the chunk
                        // that brings the total above 33,554,432 bytes.
                        if (total > limit) throw inputTooLarge(total, limit)
                        output.write(buffer, 0, read)
                    }
                    // Forcing the data to disk before the rename means the worker never sees a
                    // renamed but unflushed input.
                    output.fd.sync()
                }
            }
            // After a successful rename the temporary path no longer exists, so the delete in
            // finally only removes it on failure.
            temp.renameTo(target) || throw OfficePdfJobException("Cannot finalize the staged input file.")
        } finally {
            temp.delete()
        }
    }

    private fun WorkInfo.toSnapshot(): OfficePdfJobSnapshot {
        // Falls back to a stage derived from the work state when progress has none or an unknown one.
        val progressStage = progress.getString("stage")
            ?.let { runCatching { OfficePdfJobStage.valueOf(it) }.getOrNull() }
            ?: if (state == WorkInfo.State.RUNNING) OfficePdfJobStage.CONVERTING else OfficePdfJobStage.QUEUED
        return OfficePdfJobSnapshot(
            id = id,
            state = when (state) {
                // BLOCKED work is waiting for an earlier job in the chain, so it is shown as
                // queued too.
                WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED -> OfficePdfJobState.QUEUED
                WorkInfo.State.RUNNING -> OfficePdfJobState.RUNNING
                WorkInfo.State.SUCCEEDED -> OfficePdfJobState.SUCCEEDED
                WorkInfo.State.FAILED -> OfficePdfJobState.FAILED
                WorkInfo.State.CANCELLED -> OfficePdfJobState.CANCELLED
            },
            stage = progressStage,
            resultPath = outputData.getString("result_path"),
            resultName = outputData.getString("result_name"),
            sourceKind = outputData.getString("source_kind")
                ?.let { runCatching { DocKind.valueOf(it) }.getOrNull() },
            error = outputData.getString("error"),
        )
    }

    /**
     * Any exception from the provider query becomes null, so naming falls back to the URI.
     */
    private fun displayName(context: Context, uri: Uri): String? = runCatching {
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
        }
    }.getOrNull()

    // Removes job workspaces that no unfinished conversion refers to any more.
    private fun cleanupOrphanedJobInputs(context: Context) {
        // If the work lookup fails, nothing is deleted, because active jobs cannot be told apart
        // from orphans.
        val active = runCatching {
            WorkManager.getInstance(context).getWorkInfosByTag(TAG_ALL).get()
                .filter { isUnfinished(it) }
                .mapTo(hashSetOf()) { workIdText(it) }
        }.getOrNull() ?: return
        // Folder names are compared against work ids as strings, which matches how jobDir names
        // each folder.
        File(context.filesDir, JOBS_DIR).listFiles()?.forEach { directory ->
            if (directory.isDirectory && directory.name !in active) directory.deleteRecursively()
        }
    }

    /** The snapshot that observe maps each work state to. */
    @JvmStatic
    fun handleWorkInfo(info: WorkInfo): Any = info.toSnapshot()

    @JvmStatic
    fun isUnfinished(info: WorkInfo) = !info.state.isFinished

    @JvmStatic
    fun workIdText(info: WorkInfo) = info.id.toString()

    internal fun jobDir(context: Context, id: UUID) = File(File(context.filesDir, JOBS_DIR), id.toString())

    internal fun tagFor(id: UUID): String = "$TAG_JOB_PREFIX$id"

    private fun inputTooLarge(actual: Long, limit: Long) = OfficePdfJobException(
        "The source file is too large to convert safely (${actual.toMiB()} MB; safe limit ${limit.toMiB()} MB).",
    )

    // A third of the heap, kept between the minimum allowance and the hard cap.
    internal fun maxSafeInputBytes(): Long {
        // For example, 512 MiB of heap gives about 170 MiB, 64 MiB of heap is raised to the 32 MiB
        // minimum, and 1 GiB is capped at 256 MiB.
        val dynamicHeapBudget = Runtime.getRuntime().maxMemory() / 3
        return dynamicHeapBudget
            .coerceAtLeast(MIN_INPUT_ALLOWANCE)
            .coerceAtMost(MAX_INPUT_HARD)
    }

    /**
     * Rounds up, so 1 byte shows as 1 MB and 1 MiB plus one byte shows as 2 MB.
     */
    private fun Long.toMiB(): Long = (this + MIB - 1) / MIB

    /**
     * The copy is staged as this name plus ".part" and renamed to it once complete.
     */
    private const val INPUT_FILE = "source.bin"

    private const val TAG_ALL = "office-to-pdf"

    private const val TAG_JOB_PREFIX = "office-to-pdf:"

    private const val JOBS_DIR = "office-pdf-jobs"

    private const val COPY_BUFFER_BYTES = 128 * 1024

    private const val MIB = 1024L * 1024L

    private const val MIN_INPUT_ALLOWANCE = 32L * MIB

    private const val MAX_INPUT_HARD = 256L * MIB

    /**
     * Guards enqueue so only one staging and cleanup pass runs at a time.
     */
    private val enqueueMutex = Mutex()
}
