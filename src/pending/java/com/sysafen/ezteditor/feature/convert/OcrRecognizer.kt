package com.sysafen.ezteditor.feature.convert

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.SystemClock
import bg.u1_2
import com.google.android.gms.internal.mlkit_vision_common.zzms
import com.google.android.gms.internal.mlkit_vision_common.zzmu
import java.util.Collections
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.ensureActive

/** Coroutine wrapper around the Latin and Korean text recognizers. */
class OcrRecognizer(private val mode: OcrMode) : AutoCloseable {
    private var latinClient: ni.f_2? = null
    private var koreanClient: ni.f_2? = null
    private var closed = false

    private fun korean(): ni.f_2 {
        // Created on first use and cached until close.
        return koreanClient ?: u1_2.N(ti.a_2()).also { koreanClient = it }
    }

    private fun latin(): ni.f_2 {
        return latinClient ?: u1_2.N(ui.a_2.c).also { latinClient = it }
    }

    /**
     * suspendCoroutine cannot be cancelled, so a cancelled caller still waits for the task to
     * finish. Each caller checks ensureActive afterwards.
     */
    private suspend fun process(client: ni.f_2, bitmap: Bitmap): ni.e_2 = suspendCoroutine { continuation ->
        val startTime = SystemClock.elapsedRealtime()
        val image = li.a_2(bitmap)
        // Reports the bitmap input to the vision-common usage log.
        zzmu.zza(
            zzms.zzb("vision-common"),
            -1,
            1,
            startTime,
            bitmap.height,
            bitmap.width,
            bitmap.allocationByteCount,
            0,
        )
        val task = (client as ri.f_2).a(image)
        task.addOnSuccessListener { continuation.resume(it) }
            .addOnFailureListener { continuation.resumeWithException(it) }
    }

    /**
     * Edges are divided by scale, so with scale 2f a right edge at 400 becomes 200.0. Lines with
     * no box or blank text are dropped, as are blocks left with no lines.
     */
    private fun toBlocks(chunk: ni.e_2, scale: Float): List<OcrBlock> {
        val blocks = ArrayList<OcrBlock>(Collections.unmodifiableList(chunk.a).size)
        for (entry in Collections.unmodifiableList(chunk.a)) {
            val element = entry as ni.d_2
            val bbox = element.c as Rect? ?: continue

            val lines = ArrayList<OcrLine>(synchronized(element) { element.d }.size)
            for (lineEntry in synchronized(element) { element.d }) {
                val line = lineEntry as ni.b
                val lineBbox = line.c as Rect? ?: continue
                val text = (line.b as String?).orEmpty()
                if (text.isBlank()) continue
                lines.add(
                    OcrLine(
                        lineBbox.left / scale,
                        lineBbox.top / scale,
                        lineBbox.right / scale,
                        lineBbox.bottom / scale,
                        text
                    )
                )
            }

            if (lines.isNotEmpty()) {
                blocks.add(
                    OcrBlock(
                        bbox.left / scale,
                        bbox.top / scale,
                        bbox.right / scale,
                        bbox.bottom / scale,
                        lines
                    )
                )
            }
        }
        return blocks
    }

    /**
     * A second call returns at once, and the fields are nulled so no client is closed twice.
     */
    override fun close() {
        if (closed) return
        closed = true
        latinClient?.let { (it as mi.b).close() }
        koreanClient?.let { (it as mi.b).close() }
        latinClient = null
        koreanClient = null
    }

    suspend fun recognize(bitmap: Bitmap, scale: Float): List<OcrBlock> {
        // Throws IllegalStateException after close.
        check(!closed) { "OCR recognizer is closed" }
        return when (mode) {
            OcrMode.LATIN -> {
                val latinChunk = process(latin(), bitmap)
                coroutineContext.ensureActive()
                toBlocks(latinChunk, scale)
            }
            OcrMode.KOREAN -> {
                val koreanChunk = process(korean(), bitmap)
                coroutineContext.ensureActive()
                toBlocks(koreanChunk, scale)
            }
            OcrMode.AUTO -> {
                val latinChunk = process(latin(), bitmap)
                val latinText = latinChunk.b
                // The Korean pass runs only when the heuristic asks for it. Otherwise the Latin
                // result comes from a single pass.
                if (!OcrLanguageHeuristic.shouldTryKorean(latinText)) {
                    coroutineContext.ensureActive()
                    return toBlocks(latinChunk, scale)
                }
                // Stops before a second recognition if the coroutine was cancelled during the
                // first.
                coroutineContext.ensureActive()
                val koreanChunk = process(korean(), bitmap)
                val koreanText = koreanChunk.b
                val chosen = if (OcrLanguageHeuristic.choose(latinText, koreanText) == OcrScript.KOREAN) {
                    koreanChunk
                } else {
                    latinChunk
                }
                coroutineContext.ensureActive()
                toBlocks(chosen, scale)
            }
            // DISABLED always fails with IllegalStateException.
            OcrMode.DISABLED -> error("OCR is disabled")
        }
    }
}
