package app.banner

import android.app.Activity
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.sysafen.ezteditor.core.common.BannerAdLoad

/**
 * One banner requested through [BannerAdManager.load]: its AdView and the placement's callbacks.
 * It listens to its own AdView; once failed or cancelled it is finished and leaves the manager.
 */
class BannerAdEntry(
    val manager: BannerAdManager,
    val activity: Activity,
    val placement: String,
    val view: AdView,
    val onLoaded: (View, Int) -> Unit,
    val onError: (Throwable?) -> Unit,
) : AdListener(), BannerAdLoad {

    var finished: Boolean = false
    var loaded: Boolean = false

    override fun onAdLoaded() {
        if (finished) return
        loaded = true
        onLoaded.invoke(view, view.adSize?.getHeightInPixels(activity) ?: view.height)
        manager.notifyIfReady()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        if (finished) return
        finished = true
        manager.activeSlots.remove(view)
        runCatching { view.destroy() }
        onError.invoke(IllegalStateException(error.message))
    }

    override fun cancel() {
        if (finished) return
        finished = true
        manager.activeSlots.remove(view)
        runCatching { view.destroy() }
    }
}
