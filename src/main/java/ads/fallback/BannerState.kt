package ads.fallback

/** Load state of the shared banner in [BannerAdManager]. */
enum class BannerState { IDLE, LOADING, LOADED, FAILED }
