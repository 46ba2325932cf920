package com.applovin.impl

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.MutableLiveData
import androidx.work.Operation
import org.json.JSONObject
import trace.TraceLogger
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref

/** Background tasks run on an executor; kind selects which one. */
class b9_2(private val kind: Int, private vararg val captured: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // Runs the operation inside a trace section, then reports SUCCESS or the failure to the
            // live data and the future.
            0b101 -> {
                val tracer = captured[0] as TraceLogger
                val label = captured[1] as String
                @Suppress("UNCHECKED_CAST") val action = captured[2] as () -> Any?
                @Suppress("UNCHECKED_CAST") val liveData = captured[3] as MutableLiveData<Operation.State>
                @Suppress("UNCHECKED_CAST") val completer = captured[4] as CallbackToFutureAdapter.Completer<Any?>
                val traced = tracer.isEnabled()
                if (traced) tracer.beginSection(label)
                try {
                    action()
                    liveData.postValue(Operation.SUCCESS)
                    completer.set(Operation.SUCCESS)
                } catch (t: Throwable) {
                    liveData.postValue(Operation.State.FAILURE(t))
                    completer.setException(t)
                } finally {
                    if (traced) tracer.endSection()
                }
            }
            // Reads the key set at url and stores the entry for kid, then wakes the waiting thread,
            // whether or not the read worked.
            7 -> {
                val url = captured[0] as URL
                @Suppress("UNCHECKED_CAST") val keyJsonString = captured[1] as Ref.ObjectRef<String?>
                val kid = captured[2] as String
                val lock = captured[3] as ReentrantLock
                val condition = captured[4] as Condition
                val connection = url.openConnection() as HttpURLConnection
                try {
                    val data = connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
                    keyJsonString.element = JSONObject(data).optString(kid)
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    connection.disconnect()
                    lock.lock()
                    try {
                        condition.signal()
                    } finally {
                        lock.unlock()
                    }
                }
            }
            else -> throw IllegalStateException("unknown kind $kind")
        }
    }
}
