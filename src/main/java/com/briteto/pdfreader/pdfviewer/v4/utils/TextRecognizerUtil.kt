/*
 * Extracts text from a bitmap with ML Kit's on-device recognizer for one script, blocking until
 * the result is ready. When the text is blank, it calls itself with each untried script in options
 * order. Attempts are recorded in the shared tried list, which only a non-recursive call clears,
 * and null is returned once every script gives blank text.
 */
package com.briteto.pdfreader.pdfviewer.v4.utils

import android.content.Context
import android.graphics.Bitmap
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.google.mlkit.vision.text.devanagari.DevanagariTextRecognizerOptions
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions
import com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

@Suppress("DEPRECATION")
object TextRecognizerUtil {
    const val OPTION_LATIN = 21
    const val OPTION_CHINESE = 22
    const val OPTION_DEVANAGARI = 23
    const val OPTION_JAPANESE = 24
    const val OPTION_KOREAN = 25


    /**
     * Fallback order for blank results: starting from OPTION_JAPANESE, blank output leads to 21,
     * 22, 23, then 25.
     */
    val options = arrayListOf(
        OPTION_LATIN,
        OPTION_CHINESE,
        OPTION_DEVANAGARI,
        OPTION_JAPANESE,
        OPTION_KOREAN
    )
    val tried = arrayListOf<Int>()
    fun recognizeText(
        context: Context,
        imageBitmap: Bitmap,
        option: Int,
        recursive: Boolean = false
    ): String? {
        if (!recursive) {
            tried.clear()
        }
        val recognizer = when (option) {
            OPTION_LATIN -> TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
            OPTION_CHINESE -> TextRecognition.getClient(ChineseTextRecognizerOptions.Builder().build())
            OPTION_DEVANAGARI -> TextRecognition.getClient(DevanagariTextRecognizerOptions.Builder().build())
            OPTION_JAPANESE -> TextRecognition.getClient(JapaneseTextRecognizerOptions.Builder().build())
            else -> TextRecognition.getClient(KoreanTextRecognizerOptions.Builder().build())
        }
        val image = InputImage.fromBitmap(imageBitmap, 0)
        tried.add(option)
        val t = recognizer.process(image)
        val text = try {
            // Tasks.await blocks the calling thread and throws on the main thread, so callers must
            // run this elsewhere.
            Tasks.await(t)
            t.result.text
        } finally {
            // Closing in finally releases the recognizer even when the task fails.
            recognizer.close()
        }
        // On blank output, retry with the first script option not yet tried
        return text.ifBlank {
            options.find { i -> i !in tried }?.let { recognizeText(context, imageBitmap, it, true) }
        }
    }
}
