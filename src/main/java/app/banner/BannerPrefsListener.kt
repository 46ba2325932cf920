/*
 * Serves as one shared preference listener for three ad owners, chosen by kind: 0 for
 * BannerAdManager, 1 for NativeAdManager, anything else for OfficeNativeAdProvider. Each branch
 * reacts only to the "Premium" and "RemoveAd" keys. When ads are now off, it posts a removal task
 * to the owner's UI thread.
 */
package app.banner

import ads.fallback.AdTaskRunner
import android.content.SharedPreferences
import app.ads.OfficeNativeAdProvider
import fenvetra.NativeAdManager

class BannerPrefsListener(private val target: Any, private val kind: Int) :
    SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if target does not match kind.
                val bannerAdManager = target as BannerAdManager
                if ((key == "Premium" || key == "RemoveAd") && bannerAdManager.isPremium()) {
                    bannerAdManager.activity.runOnUiThread(BannerRunnable(bannerAdManager, 1))
                }
            }
            1 -> {
                val nativeAdManager = target as NativeAdManager
                if ((key == "Premium" || key == "RemoveAd") && !nativeAdManager.shouldShowAds()) {
                    nativeAdManager.context.runOnUiThread(AdTaskRunner(nativeAdManager, 11))
                }
            }
            else -> {
                val officeNativeAdProvider = target as OfficeNativeAdProvider
                if ((key == "Premium" || key == "RemoveAd") && OfficeNativeAdProvider.isAdFree()) {
                    officeNativeAdProvider.activity.runOnUiThread(AdTaskRunner(officeNativeAdProvider, 19))
                }
            }
        }
    }
}
