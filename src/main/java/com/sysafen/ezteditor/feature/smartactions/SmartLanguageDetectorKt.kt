/*
 * Suspends a coroutine until a Play services Task finishes. Success resumes with the result,
 * failure rethrows the task's exception, and task cancellation cancels the coroutine.
 */
package com.sysafen.ezteditor.feature.smartactions

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal suspend fun <T> Task<T>.await(): T = suspendCancellableCoroutine { continuation ->
    addOnSuccessListener {
        // The isActive check stops a resume after the coroutine has already been cancelled.
        if (continuation.isActive) continuation.resume(it)
    }
    addOnFailureListener {
        if (continuation.isActive) continuation.resumeWithException(it)
    }
    // Cancelling the continuation makes the suspended caller receive a CancellationException.
    addOnCanceledListener { continuation.cancel() }
}
