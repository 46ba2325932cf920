package com.sysafen.ezteditor.feature.smartactions

/**
 * The step the AI Office server reports while it works on a summary. A step the app does not know
 * is UNKNOWN.
 */
enum class AiOfficeSummaryServerStep {
    QUEUED,
    READING_DOCUMENT,
    AI_PROCESSING,
    FINALIZING_SUMMARY,
    UNKNOWN,
}
