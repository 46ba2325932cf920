package config

/**
 * Ad unit ids of the app; placeholders, as the ad services are not rebuilt here.
 */
object AdIds {
    @JvmStatic
    fun getNativeNew(): String = "YOUR_NATIVE_AD_UNIT_ID"

    /** Banner unit of the tool screens (AdSdkManager's "BANNER_TOOL" slot). */
    @JvmStatic
    fun bannerTool(): String = "YOUR_BANNER_AD_UNIT_ID"
}
