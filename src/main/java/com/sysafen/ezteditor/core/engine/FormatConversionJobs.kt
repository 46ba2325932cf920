/*
 * Copies a user-picked document into a private per-job folder, schedules a WorkManager conversion
 * worker that reads the copy, and later turns that work's status into snapshots for the UI. The
 * job id is used both as the WorkManager request id and as the folder name, so the folder and the
 * work can be matched. The target is also stored as a tag, and snapshots read it back from that
 * tag. Enqueue calls run one at a time under a mutex, first delete folders whose work is gone, and
 * schedule work only after the input copy is complete. Cancelling stops the work and deletes the
 * job's folder.
 */
package com.sysafen.ezteditor.core.engine

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.util.UUID
import java.util.concurrent.CancellationException

internal object FormatConversionJobs {
    private const val TAG_ALL = "format-conversion"
    private const val TAG_JOB_PREFIX = "format-conversion:"
    private const val TAG_TARGET_PREFIX = "format-target:"
    private const val JOBS_DIR = "format-conversion-jobs"
    private const val INPUT_FILE = "source.bin"
    private const val COPY_BUFFER_BYTES = 128 * 1024
    private const val MAX_SOURCE_NAME_CHARS = 240
    /**
     * How long observe waits after WorkManager returns no info for an id before reporting the job
     * as missing.
     */
    private const val WORK_LOOKUP_GRACE_MS = 2_000L
    private const val MIB = 1024L * 1024L
    // Upper bound for the staged input size.
    private const val MAX_INPUT_HARD = 256L * MIB
    // Lower bound for the memory-derived input allowance.
    private const val MIN_INPUT_ALLOWANCE = 32L * MIB
    // Serializes enqueue calls.
    private val enqueueMutex = Mutex()

    /**
     * Adds the job id to a tag, so each request carries a tag that names only that job.
     */
    internal fun tagFor(id: UUID): String = TAG_JOB_PREFIX + id

    /**
     * snapshotForWork strips this prefix and passes the rest to ConversionTarget.valueOf, so the
     * suffix must stay the enum constant's name.
     */
    internal fun targetTag(target: ConversionTarget): String = TAG_TARGET_PREFIX + target.name

    suspend fun enqueue(
        context: Context,
        sourceUri: Uri,
        target: ConversionTarget,
        selectedSheet: Int = 0,
    ): FormatJobHandle = enqueueMutex.withLock { withContext(Dispatchers.IO) {
        val appContext = context.applicationContext
        // Remove workspaces that no unfinished job owns.
        cleanupOrphans(appContext)

        val id = UUID.randomUUID()
        // The provider's display name is tried first, then the text after the last slash of the
        // URI's last segment, then a fixed default. For example, a last segment of
        // "docs/report.xlsx" gives "report.xlsx". The result is cut to 240 characters.
        val sourceName = (displayName(appContext, sourceUri)
            ?: sourceUri.lastPathSegment?.substringAfterLast('/')
            ?: "document")
            .take(MAX_SOURCE_NAME_CHARS)

        val dir = jobDir(appContext, id)
        // mkdirs returns false when the folder already exists, so the isDirectory check accepts a
        // folder that is already there.
        if (!dir.mkdirs() && !dir.isDirectory) {
            throw FormatJobException("Cannot create the conversion workspace.")
        }
        val input = File(dir, INPUT_FILE)
        try {
            stageInput(appContext, sourceUri, input)

            // setId(id) makes the work id equal to the folder name, which cleanupOrphans compares
            // against live work ids.
            val request = OneTimeWorkRequestBuilder<FormatConversionWorker>()
                .setId(id)
                .setInputData(
                    workDataOf(
                        "format_input_path" to input.absolutePath,
                        "format_source_name" to sourceName,
                        "format_target" to target.name,
                        "format_selected_sheet" to selectedSheet,
                    )
                )
                .setConstraints(
                    Constraints(
                        requiredNetworkType = NetworkType.NOT_REQUIRED,
                        requiresStorageNotLow = true,
                    )
                )
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .addTag(TAG_ALL)
                .addTag(tagFor(id))
                .addTag(targetTag(target))
                .build()

            // All conversions share one unique work chain, so they run one at a time.
            WorkManager.getInstance(appContext)
                .enqueueUniqueWork(
                    "office-to-pdf-serial-queue-v1",
                    ExistingWorkPolicy.APPEND_OR_REPLACE,
                    request,
                )
                .result
                .get()

            // The handle is built only after result.get() confirms that WorkManager accepted the
            // request. With APPEND_OR_REPLACE, a chain whose last work failed or was cancelled is
            // replaced rather than extended, so a failed earlier job does not fail the new one.
            FormatJobHandle(id, sourceName, target)
        } catch (cancelled: CancellationException) {
            // Remove the partial workspace before propagating the cancellation.
            dir.deleteRecursively()
            throw cancelled
        } catch (t: Throwable) {
            // Never leave source-sized staging behind when enqueueing fails.
            dir.deleteRecursively()
            // A FormatJobException, such as the size-limit error, passes through unchanged. Any
            // other error is wrapped, with its message added.
            throw if (t is FormatJobException) t else FormatJobException(
                "Cannot schedule the conversion: ${t.message ?: "unknown error"}",
                t,
            )
        }
    }}

    fun observe(
        context: Context,
        id: UUID,
        targetHint: ConversionTarget = ConversionTarget.DOCX,
    ): Flow<FormatJobSnapshot> {
        val appContext = context.applicationContext
        return WorkManager.getInstance(appContext)
            .getWorkInfoByIdFlow(id)
            .transformLatest<WorkInfo?, FormatJobSnapshot> { job ->
                if (job != null) {
                    // transformLatest cancels a pending grace delay when a new value arrives, so a
                    // null that is soon followed by real info never emits the missing snapshot.
                    emit(job.toSnapshot())
                    return@transformLatest
                }
                // Report the work as missing only after a short grace period.
                delay(WORK_LOOKUP_GRACE_MS)
                // Reached only when the id is still unknown after the full delay, for example
                // after app data was cleared.
                emit(missingWorkSnapshot(id, targetHint))
            }
            .catch { emit(missingWorkSnapshot(id, targetHint)) }
            .distinctUntilChanged()
    }

    suspend fun cancel(context: Context, id: UUID) {
        withContext(Dispatchers.IO) {
            val appContext = context.applicationContext
            // Waits for WorkManager to record the cancellation before deleting the folder.
            WorkManager.getInstance(appContext).cancelWorkById(id).result.get()
            jobDir(appContext, id).deleteRecursively()
        }
    }

    /**
     * Any query error or a missing DISPLAY_NAME column yields null, and the caller then uses its
     * fallbacks.
     */
    private fun displayName(context: Context, uri: Uri): String? = runCatching {
        context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
        }
    }.getOrNull()

    /**
     * Rounds up to whole MiB: 1 byte gives 1, and 1,048,577 bytes give 2.
     */
    private fun toMiB(bytes: Long): Long = (bytes + MIB - 1) / MIB

    // A third of the maximum heap, clamped between the floor and the hard cap.
    private fun maxSafeInputBytes(): Long {
        // For example, a 512 MiB heap gives about 170 MiB, a 96 MiB heap gives 32 MiB because of
        // the floor, and a 1 GiB heap gives 256 MiB because of the cap.
        val usable = Runtime.getRuntime().maxMemory() / 3L
        return minOf(MAX_INPUT_HARD, maxOf(MIN_INPUT_ALLOWANCE, usable))
    }

    private fun inputTooLarge(bytes: Long, limit: Long): FormatJobException =
        FormatJobException(
            "The source file is too large to convert safely (${toMiB(bytes)} MB; safe limit ${toMiB(limit)} MB).",
        )

    private suspend fun stageInput(context: Context, sourceUri: Uri, input: File) {
        val limit = maxSafeInputBytes()
        // The declared length is only advisory; the limit is enforced again while copying.
        val declared = runCatching {
            // If the length is unknown or cannot be read, this is -1, which never exceeds the
            // limit, so only the copy loop checks the size.
            context.contentResolver.openAssetFileDescriptor(sourceUri, "r")?.use { it.length }
        }.getOrNull() ?: -1L
        if (declared > limit) throw inputTooLarge(declared, limit)

        // Stage to a .part file and promote it by renaming once the copy is complete.
        val partial = File(input.parentFile, "$INPUT_FILE.part")
        // Removes any leftover .part file so the copy starts from empty.
        partial.delete()
        try {
            context.contentResolver.openInputStream(sourceUri)?.use { raw ->
                partial.outputStream().use { stream ->
                    val buffer = ByteArray(COPY_BUFFER_BYTES)
                    var copied = 0L
                    while (true) {
                        // Checks for cancellation between chunks. A CancellationException here
                        // reaches enqueue's catch, which deletes the folder.
                        currentCoroutineContext().ensureActive()
                        val read = raw.read(buffer)
                        if (read < 0) break
                        copied += read
                        // The check runs before writing, so the .part file never holds more than
                        // the limit. With a 32 MiB limit, the read that reaches 32 MiB plus one
                        // byte throws, and its bytes are not written.
                        if (copied > limit) throw inputTooLarge(copied, limit)
                        stream.write(buffer, 0, read)
                    }
                    // Flushes the bytes to the storage device before the rename makes the file
                    // visible as the input.
                    stream.fd.sync()
                }
            } ?: throw FormatJobException("Cannot read the selected file.")
            // After a successful rename, the delete in finally finds no .part file and does
            // nothing.
            if (!partial.renameTo(input)) throw FormatJobException("Cannot finalize the staged input file.")
        } finally {
            // Partial/oversized bytes never become the authoritative input file.
            partial.delete()
        }
    }

    internal fun snapshotForWork(
        id: UUID,
        workState: WorkInfo.State,
        tags: Set<String>,
        progressData: Data,
        outputData: Data,
    ): FormatJobSnapshot {
        // The first tag with the target prefix is used. A missing tag or an unknown name falls
        // back to DOCX.
        val target = tags.firstNotNullOfOrNull { tag ->
            tag.takeIf { it.startsWith(TAG_TARGET_PREFIX) }?.removePrefix(TAG_TARGET_PREFIX)
        }?.let { name ->
            runCatching { ConversionTarget.valueOf(name) }.getOrNull()
        } ?: ConversionTarget.DOCX

        // The worker's final output is preferred over its progress data. With neither, the stage
        // follows the work state: CONVERTING while running, otherwise QUEUED.
        val stage = outputData.getString("format_stage")
            ?.let { value -> runCatching { FormatJobStage.valueOf(value) }.getOrNull() }
            ?: progressData.getString("format_stage")
                ?.let { value -> runCatching { FormatJobStage.valueOf(value) }.getOrNull() }
            ?: if (workState == WorkInfo.State.RUNNING) FormatJobStage.CONVERTING else FormatJobStage.QUEUED
        val error = outputData.getString("format_error") ?: progressData.getString("format_error")

        val jobState = when (workState) {
            WorkInfo.State.ENQUEUED, WorkInfo.State.BLOCKED -> FormatJobState.QUEUED
            WorkInfo.State.RUNNING -> FormatJobState.RUNNING
            // Work that succeeded but reported an error string is shown as FAILED.
            WorkInfo.State.SUCCEEDED -> if (error == null) FormatJobState.SUCCEEDED else FormatJobState.FAILED
            WorkInfo.State.FAILED -> FormatJobState.FAILED
            WorkInfo.State.CANCELLED -> FormatJobState.CANCELLED
        }

        return FormatJobSnapshot(
            id = id,
            state = jobState,
            stage = stage,
            target = target,
            resultPath = outputData.getString("format_result_path") ?: progressData.getString("format_result_path"),
            resultName = outputData.getString("format_result_name") ?: progressData.getString("format_result_name"),
            error = error,
        )
    }

    private fun WorkInfo.toSnapshot(): FormatJobSnapshot =
        snapshotForWork(id, state, tags, progress, outputData)

    /**
     * Shown as FAILED so the UI treats the job as finished and offers a retry. The target comes
     * from the caller's hint because there are no tags to read.
     */
    internal fun missingWorkSnapshot(id: UUID, targetHint: ConversionTarget): FormatJobSnapshot =
        FormatJobSnapshot(
            id = id,
            state = FormatJobState.FAILED,
            stage = FormatJobStage.QUEUED,
            target = targetHint,
            error = "The saved conversion task is no longer available. Please retry this file.",
        )

    /**
     * Used by cleanupOrphans to keep only work that has not reached a finished state.
     */
    @JvmStatic
    fun isNotFinished(info: WorkInfo) = !info.state.isFinished

    /**
     * Gives the work id in the same text form as jobDir's folder name.
     */
    @JvmStatic
    fun workIdString(info: WorkInfo) = info.id.toString()

    /**
     * The folder for each job is filesDir/format-conversion-jobs/<id>.
     */
    internal fun jobDir(context: Context, id: UUID): File = File(File(context.filesDir, JOBS_DIR), id.toString())

    // Deletes job workspaces that are not owned by any unfinished tagged work.
    // If the work query fails, nothing is deleted.
    private fun cleanupOrphans(context: Context) {
        val workManager = WorkManager.getInstance(context)
        // Only work tagged format-conversion counts. If the query fails, the function returns
        // without deleting anything.
        val liveIds = runCatching {
            workManager.getWorkInfosByTag(TAG_ALL).get()
                .asSequence()
                .filter { isNotFinished(it) }
                .mapTo(HashSet()) { workIdString(it) }
        }.getOrNull() ?: return
        // listFiles returns null when the jobs folder does not exist yet, and the function then
        // returns.
        val orphans = File(context.filesDir, JOBS_DIR).listFiles()
            ?.filter { it.isDirectory && it.name !in liveIds }
            ?: return
        // The newly generated id has no folder yet, so this cannot delete the folder of the job
        // being enqueued.
        orphans.forEach { it.deleteRecursively() }
    }
}
