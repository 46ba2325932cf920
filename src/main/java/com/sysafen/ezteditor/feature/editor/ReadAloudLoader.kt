/*
 * Loads the paragraphs for a read-aloud request, detects their language and starts the controller.
 * The request number is checked against readAloudRequest after each step, so a superseded request
 * changes no state. Failures and empty documents clear the loading flag and show a toast instead.
 */
package com.sysafen.ezteditor.feature.editor

import com.sysafen.ezteditor.feature.smartactions.SmartLanguageDetector
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun EditorFragment.loadReadAloudParagraphs(request: Int) {
    val paragraphs = try {
        viewModel.readAloudParagraphs()
    } catch (error: Throwable) {
        // Rethrowing keeps coroutine cancellation working instead of reporting it as a speech
        // error.
        if (error is CancellationException) throw error
        if (request == readAloudRequest) {
            readAloudLoading = false
            showToast(error.message ?: getString(R.string.ed_read_aloud_speak_error), 4_200L)
        }
        return
    }
    if (request != readAloudRequest) return
    if (paragraphs.isEmpty()) {
        readAloudLoading = false
        showToast(getString(R.string.ed_read_aloud_no_text), 3_600L)
        return
    }

    // Language detection only needs a sample of at most 4000 characters.
    val sample = buildString {
        paragraphs.forEach { paragraph ->
            if (length >= 4_000) return@forEach
            if (isNotEmpty()) append('\n')
            append(paragraph.text.take(4_000 - length))
        }
    }
    // A detector failure, a null result or a blank tag all fall back to the device's default
    // locale tag.
    val language = runCatching { SmartLanguageDetector.detect(sample)?.tag }
        .getOrNull()
        .orEmpty()
        .ifBlank { Locale.getDefault().toLanguageTag() }
    // The token is checked again before any read-aloud state is committed.
    if (request != readAloudRequest) return
    readAloudLoading = false
    readAloudActive = true
    readAloudParagraphs = paragraphs
    readAloudBar.bind(ReadAloudProgress(state = ReadAloudState.INITIALIZING, paragraphCount = paragraphs.size))
    renderUiState(viewModel.uiState.value)
    // The third argument is true when the fragment is not resumed.
    readAloudController.start(paragraphs.map { it.text }, language, !isResumed)
}
