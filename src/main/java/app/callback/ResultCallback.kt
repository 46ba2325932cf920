/*
 * Routes one single-argument callback to one of five behaviours chosen by mode. Each behaviour
 * casts target and extra to what it needs, so a mode paired with the wrong objects fails with
 * ClassCastException on the first invoke. Mode 0 passes a finished Deferred into a future
 * Completer. Mode 1 handles a login activity result. Mode 2 closes a pending-update channel and
 * drains it. Mode 3 stops a worker and cancels a future. Any other mode cancels a job and forwards
 * a constraints state to a channel.
 */
package app.callback

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import app.dispatch.AppHelper
import app.dispatch2.StopException
import app.tasks.DataStoreScope
import java.util.concurrent.Future
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.Channel
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginFragment
import androidx.work.impl.constraints.ConstraintsState
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.Deferred
import kotlin.jvm.internal.Lambda
import androidx.work.ListenableWorker

/**
 * The mode picks the branch in invoke, and only that branch gives target and extra a meaning.
 */
class ResultCallback(
    val target: Any?,
    val extra: Any?,
    val mode: Int,
) : Lambda<Unit>(1),
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // A null throwable means the deferred finished normally. A CancellationException
                // cancels the future, and any other throwable falls through to setException below.
                val throwable = p1 as Throwable?
                val loadState = target as Completer<Any?>
                if (throwable != null) {
                    if (throwable is CancellationException) {
                        // The completer clears its references only when cancel succeeds, so a
                        // future that had already finished keeps them.
                        loadState.setCancelled()
                        return
                    }
                } else {
                    // Reached only with a null throwable, so the deferred has completed and
                    // getCompleted returns its value.
                    val deferred = extra as Deferred<*>
                    // getCompleted throws IllegalStateException("This job has not completed yet")
                    // for an incomplete job and rethrows a recorded failure.
                    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
                    loadState.set(deferred.getCompleted())
                    return
                }
                loadState.setException(throwable)
            }
            1 -> {
                val activityResult = p1 as ActivityResult
                val resultCode = activityResult.resultCode
                if (resultCode == Activity.RESULT_OK) {
                    // An OK result is forwarded with the request code built from the Login offset,
                    // together with the returned intent data.
                    val loginFragment = target as LoginFragment
                    loginFragment.loginClient.onActivityResult(
                        CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                        resultCode,
                        activityResult.data
                    )
                } else {
                    // Any other result code, including RESULT_CANCELED, finishes the hosting
                    // activity and never reaches the login client.
                    val fragmentActivity = extra as FragmentActivity
                    fragmentActivity.finish()
                }
            }
            2 -> {
                val throwable = p1 as Throwable?
                (target as (Throwable?) -> Unit).invoke(throwable)
                val dataStoreImpl = extra as AppHelper
                val pendingUpdates = dataStoreImpl.third as Channel<Any?>
                // Once the channel is closed, later sends fail. A null cause closes it normally,
                // and a non-null cause is what failing sends report.
                pendingUpdates.close(throwable)
                // Fail every update still queued once the scope is gone
                do {
                    var message: Any? = pendingUpdates.tryReceive().getOrNull()
                    if (message is ChannelResult<*>) {
                        message = null
                    }
                    // The loop stops at the first tryReceive that yields nothing. After close,
                    // that means the queue is empty.
                    var delivered = false
                    if (message != null) {
                        val completion = (message as DataStoreScope).completion
                        // Even a normal, null completion fails the waiting updates, using a
                        // CancellationException.
                        val cause = throwable
                            ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                        completion.completeExceptionally(cause)
                        delivered = true
                    }
                } while (delivered)
            }
            3 -> {
                val throwable = p1 as Throwable?
                if (throwable is StopException) {
                    (target as ListenableWorker).stop(throwable.reason)
                }
                // cancel(false) does not interrupt a running task. It runs for every throwable,
                // including null, whether or not a StopException stopped the worker.
                val cancellableTask = extra as Future<*>
                cancellableTask.cancel(false)
            }
            else -> {
                val constraintStatus = p1 as ConstraintsState
                val cancelableJob = target as Job
                // The job is cancelled before the state is offered. trySend never suspends and its
                // result is dropped, so a full or closed channel loses the state.
                cancelableJob.cancel(null)
                (extra as SendChannel<ConstraintsState>).trySend(constraintStatus)
            }
        }
    }
}
