package app.dispatch

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView

import androidx.fragment.app.e2_2
import androidx.fragment.app.l2_2
import androidx.fragment.app.z1_2

import com.applovin.impl.c3_2
import com.applovin.impl.d2_2
import com.applovin.impl.d5_2
import com.applovin.impl.e5_2
import com.applovin.impl.f1
import com.applovin.impl.f4_2
import com.applovin.impl.g1_2
import com.applovin.impl.l7_2
import com.applovin.impl.m8_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.p8_2
import com.applovin.impl.q5_2
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.t2_2
import com.applovin.impl.t4
import com.applovin.impl.v0_2
import com.applovin.impl.w1
import com.applovin.impl.z0_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdReviewListener
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinPostbackListener
import com.facebook.FacebookRequestError
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.android.gms.tasks.TaskCompletionSource
import com.vungle.ads.internal.protos.Sdk

import state.LoadState

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The value of kind chooses the action, and first, second and third are cast to the types that
 * kind expects. Pairing a kind with the wrong arguments fails with ClassCastException only when
 * run() executes.
 */
class DispatchRunnable(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?) : Runnable {

    /**
     * Kind 29 has no branch of its own and falls to else, which casts third back to
     * its Function0.
     */
    constructor(first: AtomicBoolean, second: LoadState, third: Function0<Any?>) : this(29, first, second, third)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> { val handler = first as IntentHandler; val intent = second as Intent; val taskCompletionSource = third as TaskCompletionSource<Any?>
                // The finally block completes the task even when handleIntent throws, so waiters
                // are not left hanging. The exception still propagates.
                try {
                    handler.handleIntent(intent)
                } finally {
                    taskCompletionSource.setResult(null)
                } }
            1 -> { val container = first as ViewGroup; val view = second as View; val fragment = third as androidx.fragment.app.d_2
                // The view transition is ended on the container before fragment.c.a.c is called.
                container.endViewTransition(view)
                fragment.c.a.c(fragment) }
            2 -> { val fragment = first as l2_2; val fragment2 = second as l2_2; val swipeBackTransitionData = third as androidx.fragment.app.o_2
        val inFragment = fragment.c
        val outFragment = fragment2.c
        val isPop = swipeBackTransitionData.o
        val transitionImpl: e2_2 = z1_2.a
        if (isPop) {
            outFragment.getEnterTransitionCallback()
        }
        else {
            inFragment.getEnterTransitionCallback()
        } }
            // Kinds 3 to 21 forward to static helpers, passing the three values in the helper's
            // parameter order.
            3 -> com.applovin.impl.adview.a_2.o(first as com.applovin.impl.adview.a_2, second as String, third as String)
            4 -> com.applovin.impl.e2_2.a(first as com.applovin.impl.e2_2, second as d2_2, third as List<*>)
            5 -> f1.a(first as f1, second as List<*>, third as v.n)
            6 -> f1.b(first as f1, second as g1_2, third as v.n)
            7 -> f4_2.d(first as f4_2, second as String, third as Runnable)
            8 -> f4_2.f(first as f4_2, second as View, third as List<*>)
            9 -> l7_2.b(first as com.applovin.impl.sdk.k_2, second as String, third as com.applovin.impl.sdk.ad.b)
            10 -> m8_2.d(first as m8_2, second as com.applovin.impl.sdk.network.e_2, third as AppLovinPostbackListener)
            11 -> MaxAdViewImpl.m(first as MaxAdViewImpl, second as com.applovin.impl.mediation.ads.a_2.a_3, third as com.applovin.impl.i_2)
            12 -> MaxFullscreenAdImpl.b.c(first as MaxFullscreenAdImpl.b, second as c3_2, third as MaxAd)
            13 -> MaxFullscreenAdImpl.b.b(first as MaxFullscreenAdImpl.b, second as String, third as MaxError)
            14 -> p8_2.e(first as WebView, second as String, third as t4)
            15 -> q5_2.e(first as q5_2, second as e5_2, third as d5_2.a_2)
            16 -> com.applovin.impl.sdk.network.b.e(first as com.applovin.impl.sdk.network.b, second as com.applovin.impl.sdk.network.d_2, third as AppLovinPostbackListener)
            17 -> ImageViewUtils.g(first as com.applovin.impl.sdk.k_2, second as Bitmap, third as ImageView)
            18 -> t2_2.E(first as MaxAdReviewListener, second as String, third as MaxAd)
            19 -> t4.d(first as t4, second as Executor, third as t4.b)
            20 -> w1.h(first as w1, second as com.applovin.impl.b, third as t4)
            21 -> z0_2.b(first as z0_2, second as v0_2, third as Activity)
            22 -> { val handler = first as CustomTabLoginMethodHandler; val request = second as LoginClient.Request; val bundle = third as Bundle
                try {
                    // w receives the bundle only if l succeeded. An l_2 from either call reports a
                    // null bundle with the exception, and any other exception propagates.
                    handler.l(request, bundle)
                    handler.w(request, bundle, null)
                } catch (exception: com.facebook.l_2) {
                    handler.w(request, null, exception)
                } }
            23 -> { val handler = first as NativeAppLoginMethodHandler; val request = second as LoginClient.Request; val bundle = third as Bundle
                try {
                    // s_2 is caught before l_2 so its FacebookRequestError fields are reported.
                    // Any other l_2 reports only its message.
                    handler.l(request, bundle)
                    handler.x(request, bundle)
                } catch (serviceException: com.facebook.s_2) {
                    val error: FacebookRequestError = serviceException.a
                    handler.w(request, error.d, error.a(), error.b.toString())
                } catch (exception: com.facebook.l_2) {
                    handler.w(request, null, exception.message, null)
                } }
            24 -> com.vungle.ads.o_2.d(first as Sdk.SDKError.b, second as String, third as com.vungle.ads.internal.util.k_2)
            25 -> com.vungle.ads.internal.downloader.h_2.a(first as com.vungle.ads.internal.downloader.j_2, second as com.vungle.ads.internal.downloader.h_2, third as com.vungle.ads.internal.downloader.g_2)
            26 -> com.vungle.ads.internal.load.d_2.a.b(first as com.vungle.ads.internal.load.d_2, second as xw.k_2, third as com.vungle.ads.internal.network.f_2)
            27 -> com.vungle.ads.internal.ui.d_2.b(first as com.vungle.ads.internal.ui.d_2, second as WebView, third as String)
            // Runs the callback and reports its value or failure unless cancelled.
            28 -> { val cancelled = first as AtomicBoolean; val state = second as LoadState; val callback = third as Function0<Any?>
                // Cancellation is checked once, before invoke. A cancel after this point does not
                // stop complete or fail. When already cancelled, neither is called.
                if (!cancelled.get()) {
                    try {
                        state.complete(callback.invoke())
                    } catch (error: Throwable) {
                        state.fail(error)
                    }
                } }
            else -> { val cancelled = first as AtomicBoolean; val state = second as LoadState; val lambda = third as Function0<Any?>
                // This behaves the same as kind 28, reached through the AtomicBoolean constructor.
                if (!cancelled.get()) {
                    try {
                        state.complete(lambda.invoke())
                    } catch (error: Throwable) {
                        state.fail(error)
                    }
                } }
        }
    }
}
