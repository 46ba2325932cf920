package ads.fallback

/**
 * The Google ad slots that may fall back to a Pangle ad (PangleFallbackManager): the ad format
 * of the slot, and whether it is shown on the splash screen.
 */
enum class AdPlacement(val format: AdType, val splash: Boolean) {
    INTER_SPLASH(AdType.INTER, true),
    INTER(AdType.INTER, false),
    INTER_HANDLE(AdType.INTER, false),
    OPEN_SPLASH(AdType.APP_OPEN, true),
    OPEN(AdType.APP_OPEN, false),
    OPEN_HANDLE(AdType.APP_OPEN, false),
    OPEN_HANDLE_NOTIFY(AdType.APP_OPEN, false),
}
