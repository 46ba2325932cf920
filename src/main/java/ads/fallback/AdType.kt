package ads.fallback

/** The full-screen ad formats a Pangle fill-back can show. */
enum class AdType {
    INTER,
    APP_OPEN,
}
