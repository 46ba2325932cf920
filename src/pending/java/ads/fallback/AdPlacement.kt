package ads.fallback

/** The Google ad slots that may fall back to a Pangle ad (PangleFallbackManager). */
enum class AdPlacement {
    INTER_SPLASH,
    INTER,
    INTER_HANDLE,
    OPEN_SPLASH,
    OPEN,
    OPEN_HANDLE,
    OPEN_HANDLE_NOTIFY,
}
