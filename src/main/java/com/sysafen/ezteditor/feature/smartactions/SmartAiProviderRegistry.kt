/*
 * Holds one shared, swappable AI provider; configure(null) clears it, and configureGemini replaces
 * any earlier provider.
 */
package com.sysafen.ezteditor.feature.smartactions

/**
 * Process-wide configurable AI provider.
 */
internal object SmartAiProviderRegistry {
    /**
     * Volatile so a provider set on one thread is seen by readers on other threads.
     */
    @Volatile
    var provider: SmartAiProvider? = null
        private set

    fun configure(provider: SmartAiProvider?) {
        this.provider = provider
    }

    fun configureGemini(apiKey: String, model: String = "gemini-3.5-flash") {
        provider = GeminiSmartAiProvider(apiKey, model)
    }
}
