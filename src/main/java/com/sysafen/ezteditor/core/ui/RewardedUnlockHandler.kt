/*
 * Turns ad and reward results into UI actions. One helper wraps a reward outcome callback that
 * forwards to RewardedUnlock.handleOutcome. RewardedUnlockHandler reacts to NativeAdHolder values
 * by putting a loaded ad into a container or calling a fallback, and stops observing once a final
 * result arrives.
 */
package com.sysafen.ezteditor.core.ui

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.ads.NativeAdHolder
import app.geometry.FloatRect
import com.briteto.pdfreader.pdfviewer.R
import com.google.nativetemplates.TemplateView
import com.sysafen.ezteditor.core.common.RewardOffer
import com.sysafen.ezteditor.core.common.RewardedAccessOwner
import com.sysafen.ezteditor.core.common.RewardedOutcome

/**
 * Every argument is bound now, so the returned callback needs only the outcome. Each call forwards
 * to RewardedUnlock.handleOutcome unchanged.
 */
internal fun rewardedOutcomeHandler(
    host: Activity,
    availability: RewardedAccessOwner,
    offer: RewardOffer,
    source: String,
    onGranted: () -> Unit,
): (RewardedOutcome) -> Unit = { outcome ->
    RewardedUnlock.handleOutcome(host, availability, offer, source, onGranted, outcome)
}

class RewardedUnlockHandler(
    private val fragment: Fragment,
    private val rewardadUnit: MutableLiveData<*>,
    private val mRewardedUnit: (() -> Unit)?,
    private val viewGroup: ViewGroup,
    private val onRewardedUnit: (() -> Unit)?,
) : (NativeAdHolder?) -> Unit {

    /**
     * A null holder, or an index other than 1 or -1, leaves the observers in place so a later
     * value is still handled. Any exception is printed and dropped.
     */
    override fun invoke(it: NativeAdHolder?) {
        try {
            if (!fragment.isAdded) {
                // removeObservers drops every observer of this LiveData tied to the view lifecycle
                // owner, not only this handler.
                rewardadUnit.removeObservers(fragment.viewLifecycleOwner)
            } else if (it != null) {
                // 1 shows the loaded ad, -1 reports the failure
                when (it.index) {
                    1 -> {
                        rewardadUnit.removeObservers(fragment.viewLifecycleOwner)
                        val ad = it.nativeAd
                        if (ad != null) {
                            val styles = FloatRect().apply {
                                top = 11f; right = 10f; bottom = 6f; left = 11f
                            }
                            // With a null parent the layout root's layout params are not applied,
                            // so addView below uses the container's default params.
                            val template = fragment.requireActivity().layoutInflater.inflate(
                                R.layout.native_banner, null
                            ) as TemplateView
                            template.setStyles(styles)
                            template.setNativeAd(ad)
                            viewGroup.removeAllViews()
                            viewGroup.addView(template)
                            onRewardedUnit?.invoke()
                        }
                        // Index 1 with no ad is handled like the -1 case and calls the fallback.
                        if (it.nativeAd == null) {
                            mRewardedUnit?.invoke()
                        }
                    }

                    -1 -> {
                        rewardadUnit.removeObservers(fragment.viewLifecycleOwner)
                        mRewardedUnit?.invoke()
                    }

                    else -> Unit
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
