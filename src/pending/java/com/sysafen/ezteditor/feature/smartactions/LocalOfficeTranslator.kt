package com.sysafen.ezteditor.feature.smartactions

import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun <T> Task<T>.await(): T=suspendCancellableCoroutine {  cont->
    addOnSuccessListener {
        // Results after the coroutine is no longer active are dropped rather than resumed twice.
        if(cont.isActive)cont.resume(it)
    }
    addOnFailureListener {
        if(cont.isActive)cont.resumeWithException(it)
    }
    addOnCanceledListener {
        cont.cancel()
    }
}
