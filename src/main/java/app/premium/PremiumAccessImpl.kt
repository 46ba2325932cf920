package app.premium

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.ads.RewardedAds
import dispatch.TaskHost
import mu.bruno.lib.R
import com.bumptech.glide.c_2
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseNoAdsActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.V5PurchaseActivity
import com.sysafen.ezteditor.feature.smartactions.AiPremiumAccessController
import com.sysafen.ezteditor.feature.smartactions.AiPremiumCallback
import java.util.concurrent.atomic.AtomicBoolean

/**
 * [AiPremiumAccessController] backed by the app's premium flag, purchase
 * screens and rewarded ads.
 */
object PremiumAccessImpl : AiPremiumAccessController {

    /**
     * The premium flag is stored as an `Int` (1 = premium) under key `Premium`
     * in the preferences file named after `R.string.app_name`.
     */
    override fun isPremium(context: Context): Boolean {
        val appContext = context.applicationContext
        val prefs = appContext.getSharedPreferences(
            appContext.getString(R.string.app_name),
            Context.MODE_PRIVATE
        )
        prefs.edit()
        // A missing key or any value other than 1 counts as not premium.
        return prefs.getInt("Premium", 0) == 1
    }

    /**
     * Picks the purchase screen: [V4PurchaseActivity] for purchase version `"a"`,
     * otherwise [V5PurchaseActivity] when `paywall_v2` is `"yes"`, else
     * [V4PurchaseNoAdsActivity].
     */
    override fun premiumIntent(context: Context): Intent {
        // Order matters: purchase version "a" wins, so V4PurchaseActivity is chosen even when
        // paywall_v2 is "yes".
        return when {
            c_2.t(context) == "a" -> Intent(
                context,
                V4PurchaseActivity::class.java
            ).putExtra("ai_return_to_caller", true)
            // Only this branch passes "isRestart" instead of "ai_return_to_caller".
            c_2.v(App.instance, "paywall_v2") == "yes" -> Intent(
                context,
                V5PurchaseActivity::class.java
            ).putExtra("isRestart", false)
            else -> Intent(
                context,
                V4PurchaseNoAdsActivity::class.java
            ).putExtra("ai_return_to_caller", true)
        }
    }

    /**
     * Shows a rewarded ad on [activity]. The [AtomicBoolean] guards keep the
     * callbacks from firing more than once.
     */
    override fun showRewardedAd(
        activity: Activity,
        onRewarded: AiPremiumCallback,
        onNotGranted: AiPremiumCallback
    ) {
        // Fresh flags on each call, so one ad's guard never blocks the callbacks of a later ad.
        val rewardFired = AtomicBoolean(false)
        val notGrantedFired = AtomicBoolean(false)
        // 9 selects the handler variant inside TaskHost.
        RewardedAds.showAd(
            activity,
            TaskHost(
                9,
                rewardFired,
                notGrantedFired,
                onRewarded,
                onNotGranted,
                activity
            )
        )
    }

    /**
     * Runs [onGranted] or [onDenied] depending on [grantedResult], at most once per [once].
     */
    @JvmStatic
    fun dispatchRewardOnce(
        once: AtomicBoolean,
        onGranted: AiPremiumCallback,
        onDenied: AiPremiumCallback,
        grantedResult: Boolean,
    ) {
        // compareAndSet claims the flag atomically; any later call with the same flag returns
        // without running either callback, even with a different grantedResult.
        if (!once.compareAndSet(false, true)) return
        // On the first call exactly one of the two callbacks runs.
        if (grantedResult) {
            onGranted.invoke()
            return
        }
        onDenied.invoke()
    }
}
