package ads.fallback

/**
 * The show check PangleFallbackManager.tryFallback hands to each Pangle request (kinds 0 and 1:
 * splash and other interstitials, 2 and 3: splash and other app-open ads): a fill-back ad may
 * still be shown only once the placement's interval has elapsed.
 */
class ConvertClickListener(val placement: AdPlacement, val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean = PangleFallbackManager.isIntervalElapsed(placement)
}
