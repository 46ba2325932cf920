package com.sysafen.ezteditor.feature.smartactions

/**
 * Polling limits for the AI Office queue.
 *
 * @property intervalMillis Delay between queue polls.
 * @property timeoutMillis Maximum total time to keep polling.
 */
data class AiOfficeQueuePollingPolicy(
    val intervalMillis: Long = 1_500L,
    val timeoutMillis: Long = 240_000L
) {
    init {
        // Zero is allowed and means polling without a pause. With the defaults there are at most
        // about 160 polls (240,000 / 1,500).
        require(intervalMillis >= 0L) { "Queue polling interval must not be negative." }
        require(timeoutMillis > 0L) { "Queue polling timeout must be positive." }
    }
}
