/*
 * Routes Google Mobile Ads banner callbacks through one AdListener whose integer type decides how
 * the three untyped fields are cast and used. Type 0 records load results on the AdDisposable's
 * holder under a lock on its disposed flag, runs the success or failure callback, then disposes
 * it. Types 1 to 3 show or hide a LinearLayout container and push a loading state to BannerAds,
 * with type 3 also switching BannerAds.enabled. Any other type reads param1 and param2 as
 * AtomicBooleans and owner as a callback that receives the load failure.
 */
package adlisteners

import ad.AdSdkManager
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import app.ads.BannerAds
import app.actions.BaseActivity
import app.ads.ActionConsumer
import app.ads.ConsumerDispatcher
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import app.listener.DispatchListener
import app.revenue.AdRevenueHandler
import java.util.Optional
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * The meaning of param1, param2 and owner depends entirely on type, and a mismatch shows up only
 * as a ClassCastException inside the callback.
 */
class AdListenerDispatcher(
    @JvmField val type: Int,
    @JvmField val param1: Any?,
    @JvmField val param2: Any?,
    @JvmField val owner: Any?
) : AdListener() {

    /**
     * Builds a type 0 listener with param1 as the AdView, param2 as the disposable and owner as
     * the BannerTool.
     */
    constructor(tool: BannerTool, adView: AdView, dispose: AdDisposable) : this(0, adView, dispose, tool)

    /**
     * For types 1 to 3 a click is handled like a failed load: the container is hidden and loading
     * is reported as false.
     */
    override fun onAdClicked() {
        when (type) {
            0 -> {
                // Type 0 only casts owner, so a click does nothing unless owner is not a
                // BannerTool, in which case the cast throws.
                owner as BannerTool
            }
            1 -> {
                super.onAdClicked()
                (param2 as LinearLayout).visibility = View.GONE
                BannerAds.setLoadingState(false, owner as BaseActivity<*, *>)
            }
            2 -> {
                super.onAdClicked()
                (param2 as LinearLayout).visibility = View.GONE
                BannerAds.setLoadingState(false, owner as MainActivity)
            }
            3 -> {
                super.onAdClicked()
                // Type 3 turns BannerAds off globally before hiding the container and reports
                // through the bannerView-specific state setter.
                BannerAds.enabled = false
                (param2 as LinearLayout).visibility = View.GONE
                BannerAds.setLoadingStateForView(BannerAds.bannerView, false, owner as BaseActivity<*, *>)
            }
            else -> {
                super.onAdClicked()
            }
        }
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        when (type) {
            0 -> {
                val dispose = param2 as AdDisposable
                // onAdLoaded locks the same flag object, so a success and a failure for one
                // disposable cannot interleave, and once it is disposed neither path does any
                // work.
                synchronized(dispose.disposed) {
                    if (!dispose.disposed.get()) {
                        Log.d("BaseAds", "onAdFailedToLoad: ${dispose.owner.javaClass.simpleName} $error")
                        val holder = dispose.owner
                        // The holder is put into its failed state before the failure callback
                        // runs, so the callback sees no view and loading false.
                        holder.view = null
                        holder.loading = false
                        dispose.onFailure?.execute2()
                        val manager = AdSdkManager.getInstance()
                        val ads = dispose.owner
                        if ((manager.listenerRef as AtomicReference<*>).get() != null) {
                            throw ClassCastException()
                        }
                        Optional.ofNullable(null).ifPresent(ActionConsumer(error, ads))
                        // Disposal comes last, so later callbacks for this disposable are skipped
                        // by the check above.
                        dispose.dispose()
                    }
                }
            }
            1 -> {
                super.onAdFailedToLoad(error)
                (param2 as LinearLayout).visibility = View.GONE
                BannerAds.setLoadingState(false, owner as BaseActivity<*, *>)
            }
            2 -> {
                super.onAdFailedToLoad(error)
                (param2 as LinearLayout).visibility = View.GONE
                BannerAds.setLoadingState(false, owner as MainActivity)
            }
            3 -> {
                super.onAdFailedToLoad(error)
                BannerAds.enabled = false
                (param2 as LinearLayout).visibility = View.GONE
                BannerAds.setLoadingStateForView(BannerAds.bannerView, false, owner as BaseActivity<*, *>)
            }
            else -> {
                // compareAndSet lets the callback fire at most once per flag, and it is skipped
                // entirely while the second flag is true; error code 3 is passed on as null rather
                // than an exception.
                if ((param1 as AtomicBoolean).compareAndSet(false, true) &&
                    !(param2 as AtomicBoolean).get()
                ) {
                    (owner as Function1<Throwable?, Unit>).invoke(
                        if (error.code == 3) null else IllegalStateException(error.toString())
                    )
                }
            }
        }
    }

    override fun onAdLoaded() {
        when (type) {
            0 -> {
                val view = param1 as AdView
                val holder = owner as BannerTool
                // The paid-event listener is attached before the lock, so it is set even when the
                // disposable was already disposed.
                view.setOnPaidEventListener(DispatchListener(holder, 14))
                val dispose = param2 as AdDisposable
                synchronized(dispose.disposed) {
                    if (!dispose.disposed.get()) {
                        Log.d("BaseAds", "onAdLoaded: ${dispose.owner.javaClass.simpleName}")
                        val holderInner = dispose.owner
                        holderInner.view = view
                        holderInner.loading = false
                        // Stores the load time alongside the view so the holder knows when its ad
                        // arrived.
                        holderInner.timestamp = System.currentTimeMillis()
                        dispose.onSuccess?.execute2()
                        if ((AdSdkManager.getInstance().listenerRef as AtomicReference<*>).get() != null) {
                            throw ClassCastException()
                        }
                        Optional.ofNullable(null).ifPresent(ConsumerDispatcher(0))
                        dispose.dispose()
                    }
                }
            }
            1 -> {
                // Each of types 1 to 3 attaches an AdRevenueHandler with its own number, makes the
                // container visible and reports loading as true.
                super.onAdLoaded()
                (param1 as AdView).setOnPaidEventListener(AdRevenueHandler(3))
                (param2 as LinearLayout).visibility = View.VISIBLE
                BannerAds.setLoadingState(true, owner as BaseActivity<*, *>)
            }
            2 -> {
                super.onAdLoaded()
                (param1 as AdView).setOnPaidEventListener(AdRevenueHandler(6))
                (param2 as LinearLayout).visibility = View.VISIBLE
                BannerAds.setLoadingState(true, owner as MainActivity)
            }
            3 -> {
                super.onAdLoaded()
                // Type 3 re-enables BannerAds before showing the container, undoing the switch
                // made on failure or click.
                BannerAds.enabled = true
                (param1 as AdView).setOnPaidEventListener(AdRevenueHandler(7))
                (param2 as LinearLayout).visibility = View.VISIBLE
                BannerAds.setLoadingStateForView(BannerAds.bannerView, true, owner as BaseActivity<*, *>)
            }
            else -> {
                super.onAdLoaded()
            }
        }
    }
}
