/*
 * Holds the service base URL and key. Construction throws unless the trimmed URL uses HTTPS, and a
 * trailing slash is added when it is missing.
 */
package com.sysafen.ezteditor.feature.smartactions

data class AiOfficeRuntimeConfig(
    val baseUrl: String = "https://ai-office.example/",
    val secretKey: String = "YOUR_AI_OFFICE_SECRET_KEY",
) {
    val normalizedBaseUrl: String = baseUrl.trim().also { trimmed ->
        require(trimmed.startsWith("https://")) { "AI Office base URL must use HTTPS." }
    }.let { trimmed ->
        if (trimmed.endsWith('/')) trimmed else "$trimmed/"
    }
}
