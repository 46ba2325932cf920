/*
 * Runs text recognition on a bitmap and returns blocks of lines whose coordinates are divided back
 * by the render scale. recognize picks a recognizer by mode. In AUTO it runs the Latin pass, runs
 * the Korean pass only when a heuristic asks for it, and keeps the result the heuristic chooses.
 * Clients are built on first use and shared until close, after which recognize fails.
 */
package com.sysafen.ezteditor.feature.convert

import android.graphics.Bitmap
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.ensureActive

/** Coroutine wrapper around the Latin and Korean text recognizers. */
class OcrRecognizer(private val mode: OcrMode) : AutoCloseable {
    /**
     * Built lazily by latin() and korean(), so a LATIN-only recognizer never creates the Korean
     * client.
     */
    private var latinClient: TextRecognizer? = null
    private var koreanClient: TextRecognizer? = null
    private var closed = false

    private fun korean(): TextRecognizer {
        return koreanClient ?: TextRecognition.getClient(KoreanTextRecognizerOptions.Builder().build()).also { koreanClient = it }
    }

    private fun latin(): TextRecognizer {
        return latinClient ?: TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS).also { latinClient = it }
    }

    /**
     * Turns the recognizer's task into a suspend call: success resumes with the Text, and failure
     * rethrows the task's exception to the caller. Rotation 0 treats the bitmap as upright.
     */
    private suspend fun process(client: TextRecognizer, bitmap: Bitmap): Text = suspendCoroutine { continuation ->
        val image = InputImage.fromBitmap(bitmap, 0)
        val task = client.process(image)
        task.addOnSuccessListener { continuation.resume(it) }
            .addOnFailureListener { continuation.resumeWithException(it) }
    }

    /**
     * Maps boxes back to source units, so with scale 2 a left edge of 200 becomes 100. Blocks or
     * lines without a bounding box, and lines with blank text, are dropped.
     */
    private fun toBlocks(chunk: Text, scale: Float): List<OcrBlock> {
        val blocks = ArrayList<OcrBlock>(chunk.textBlocks.size)
        for (element in chunk.textBlocks) {
            val bbox = element.boundingBox ?: continue

            val lines = ArrayList<OcrLine>(element.lines.size)
            for (line in element.lines) {
                val lineBbox = line.boundingBox ?: continue
                val text = line.text.orEmpty()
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

            // A block whose lines were all dropped is left out, so every returned block has at
            // least one line.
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

    override fun close() {
        // Repeated calls do nothing, and once closed is set recognize refuses to run.
        if (closed) return
        closed = true
        latinClient?.close()
        koreanClient?.close()
        latinClient = null
        koreanClient = null
    }

    suspend fun recognize(bitmap: Bitmap, scale: Float): List<OcrBlock> {
        check(!closed) { "OCR recognizer is closed" }
        return when (mode) {
            OcrMode.LATIN -> {
                val latinChunk = process(latin(), bitmap)
                // Throws if the caller was cancelled while waiting on the task, before any
                // conversion.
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
                val latinText = latinChunk.text
                // Skips the Korean pass unless the heuristic calls for it, which avoids a second
                // full recognition run.
                if (!OcrLanguageHeuristic.shouldTryKorean(latinText)) {
                    coroutineContext.ensureActive()
                    return toBlocks(latinChunk, scale)
                }
                coroutineContext.ensureActive()
                val koreanChunk = process(korean(), bitmap)
                val koreanText = koreanChunk.text
                // Any verdict other than KOREAN keeps the Latin result.
                val chosen = if (OcrLanguageHeuristic.choose(latinText, koreanText) == OcrScript.KOREAN) {
                    koreanChunk
                } else {
                    latinChunk
                }
                coroutineContext.ensureActive()
                toBlocks(chosen, scale)
            }
            // recognize throws IllegalStateException rather than returning an empty list.
            OcrMode.DISABLED -> error("OCR is disabled")
        }
    }
}
