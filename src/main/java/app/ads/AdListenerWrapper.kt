/*
 * Routes ad load callbacks to one of several receivers, chosen by the integer kind given at
 * construction, and casts target to the type that kind expects. On a failed load, kinds 0, 4 and 5
 * pass the failure to a consumer, callback or dispatcher. Kind 1 marks ads unavailable in the
 * adapters of up to four fragments of a search screen. Kind 3 resets a holder's index and posts it
 * to a cached live list, and any other unlisted kind marks one fragment's adapter. On a successful
 * load, kinds 1 and 6 log first, and every kind calls the base implementation.
 */
package app.ads

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.bridge.MultiHandler
import search.SearchFragment
import com.briteto.pdfreader.pdfviewer.convert.search.SearchActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.sysafen.ezteditor.LambdaDispatcher

/**
 * target must be of the type its kind expects, or the cast inside the callback throws
 * ClassCastException.
 */
class AdListenerWrapper(@JvmField val target: Any?, @JvmField val kind: Int) : AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        when (kind) {
            // Only the error message is carried into the RuntimeException, so the consumer gets no
            // error code.
            0 -> (target as StartupConsumer).accept(RuntimeException(error.message))
            1 -> {
                val activity = target as SearchActivity
                Log.d("logAdapterCoin", "Native Ad Failed A - " + error.message)
                // Each fragment is touched only when it is attached and has an adapter. An
                // exception at any step is printed, and the fragments after it are skipped.
                try {
                    val frag1 = activity.docxFragment
                    if (frag1 != null && frag1.isAdded) {
                        val adapter1 = frag1.adapter
                        if (adapter1 != null) {
                            adapter1.markAdUnavailable()
                        }
                    }
                    val frag2 = activity.pdfFragment
                    if (frag2 != null && frag2.isAdded) {
                        val adapter2 = frag2.adapter
                        if (adapter2 != null) {
                            adapter2.markAdUnavailable()
                        }
                    }
                    val frag3 = activity.xlsxFragment
                    if (frag3 != null && frag3.isAdded) {
                        val adapter3 = frag3.adapter
                        if (adapter3 != null) {
                            adapter3.markAdUnavailable()
                        }
                    }
                    val frag4 = activity.pptFragment
                    if (frag4 != null && frag4.isAdded) {
                        val adapter4 = frag4.adapter
                        if (adapter4 != null) {
                            adapter4.markAdUnavailable()
                        }
                    }
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            }
            2 -> {
                try {
                    (target as MultiHandler).javaClass
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            3 -> {
                // The cast is nullable, so a null target still reaches the post below as a null
                // value.
                val holder = target as NativeAdHolder?
                if (holder != null) {
                    holder.index = -1
                }
                // postValue hands the value to the main thread later, and several posts made
                // before delivery may collapse into the last one. Nothing is posted when the cache
                // has no entry under this key.
                val liveList = NativeListAds.nativeListCache.get("ads_native_list") as MutableLiveData<Any?>?
                if (liveList != null) {
                    liveList.postValue(holder)
                }
            }
            4 -> {
                (target as AdLoadCallback).onLoadFailed()
            }
            5 -> {
                (target as LambdaDispatcher).invoke(null)
            }
            else -> {
                // Reached by kind 6 and by any kind not listed above, with target expected to be a
                // SearchFragment.
                Log.d("logAdapterCoin", "Native Ad Failed A - " + error.message)
                (target as SearchFragment).adapter.markAdUnavailable()
            }
        }
    }

    override fun onAdLoaded() {
        when (kind) {
            1 -> {
                Log.d("logAdapterCoin", "Native Ad Loaded")
                super.onAdLoaded()
            }
            6 -> {
                Log.d("logAdapterCoin", "Native Ad Loaded")
                super.onAdLoaded()
            }
            else -> {
                super.onAdLoaded()
            }
        }
    }
}
