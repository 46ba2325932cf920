/*
 * Runs the launch screen: it counts app opens, fades out the logo and root layout, then moves
 * toward the next screen by one of three routes chosen in setUpView. Offline it calls
 * openNextScreen at once. Online, it starts the consent request right away if remote config is
 * already loaded, and otherwise only logs and waits for the SingletonLiveData update that
 * remoteConfigObserver receives. The resumed and pendingNext flags make screen changes wait for
 * the foreground: openNextScreen only records pendingNext while paused, and onResume retries
 * through showSplashAd. showSplashAd chooses an interstitial or app-open ad from the
 * splash_time_out remote value, and falls back to opening LanguageActivity or MainActivity.
 */
package com.briteto.pdfreader.pdfviewer

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.animation.DecelerateInterpolator
import app.ads.SplashAppOpenAdManager
import app.ads.FullScreenCallback
import app.ads.InterstitialAdLoader
import app.ads.InterstitialManager
import app.actions.BaseActivity
import app.actions.ConsentManager
import app.callbacks.SingletonLiveData
import app.callbacks.SplashAdsCallback
import app.callbacks.SplashFadeInTask
import app.chat.adapter.ChangeObserver
import app.databinding.SplashScreenBinding
import app.layout.ValueMapper
import ads.fallback.AdPlacement
import ads.fallback.PangleFallbackManager
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import remote.DeviceAuthorizer
import viewmodels.DiscoverViewModel
import java.util.Optional
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

class SplashScreen : BaseActivity<SplashScreenBinding, DiscoverViewModel>() {
    @JvmField
    val remoteConfigObserver = ChangeObserver(this, 6)
    @JvmField
    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    @JvmField
    var resumed = false
    @JvmField
    var nextDone = false
    @JvmField
    var gdprStarted = false
    @JvmField
    var viewReady = false
    @JvmField
    var pendingNext = false

    /**
     * Continues past the splash. In the foreground it goes through showSplashAd; otherwise it
     * calls openNextScreen, which only sets pendingNext because resumed is false. Ignored when
     * finishing, destroyed or nextDone.
     */
    fun goNext() {
        if (isFinishing || isDestroyed || nextDone) {
            return
        }

        if (resumed) {
            Log.e("SplashScreen", " next when running ")
            showSplashAd()
        } else {
            Log.e("SplashScreen", " next when not running ")
            openNextScreen()
        }
    }

    override fun setUpData() {


    }

    override fun getViewModel(): Class<*> {
        return DiscoverViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash_screen
    }

    override fun setUpView(savedInstanceState: Bundle?) {
        // Marked resumed before onResume runs, so an openNextScreen call during setup (the offline
        // case below) starts the next screen instead of deferring.
        resumed = true
        pendingNext = false
        Log.d("SplashScreen ", "new SplashScreen Instance is created: " )
        gdprStarted = false
        viewReady = true
        App.instance.initFirebase()
        SingletonLiveData.getInstance().observe(this, remoteConfigObserver)

        try {
            // A failure here is only printed, and the splash carries on.
            DeviceAuthorizer.authorizeDevice(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        putFullScreen()
        getWindow().setStatusBarColor(getResources().getColor(R.color.white))


        App.logEvent("SplashScreen")
        try {
            // Open counter under pref_time_open_new in the pdf_reader file: read, raised by one
            // and saved with apply, so a stored 4 becomes 5 and a missing key becomes 1.
            val SP_APP_OPEN_COUNTER: Int =
                getSharedPreferences("pdf_reader", MODE_PRIVATE).getInt("pref_time_open_new", 0)
            val edit: SharedPreferences.Editor = getSharedPreferences("pdf_reader", MODE_PRIVATE).edit()
            edit.putInt("pref_time_open_new", SP_APP_OPEN_COUNTER + 1)
            edit.apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val duration = 300
        (binding as SplashScreenBinding).ivLogo.animate().alpha(0f) // Mờ dần về alpha 0
            .setDuration(duration.toLong()).setInterpolator(DecelerateInterpolator()).withEndAction(
                SplashFadeInTask(this, 0)
            ).start()
        (binding as SplashScreenBinding).layoutRoot.animate().alpha(0f) // Mờ dần về alpha 0
            .setDuration(duration.toLong()).setInterpolator(DecelerateInterpolator()).withEndAction(
                SplashFadeInTask(this, 1)
            ).start()

        // Three cases: online with remote config loaded starts consent now, online without it only
        // logs, offline opens the next screen directly.
        if (isNetworkAvailable(this)) {
            if (App.instance.remoteConfigLoaded) {
                Log.d("SplashScreen ", "Remote Config already initialized in Application. Processing immediately.")
                if (!gdprStarted && viewReady) {
                    gdprStarted = true
                    initGdpr()
                }
            } else {
                Log.d("SplashScreen ", "Waiting for Remote Config to be fetched by Application via LiveData.")
            }
        } else {
            // No network available, proceed with the splash logic directly
            Log.d("SplashScreen ", "No network available. Skipping Remote Config and proceeding.")
            openNextScreen()
        }

        try {
            // A non-empty "data" extra logs click_from_widget; any exception while reading the
            // intent is swallowed.
            if (getIntent().hasExtra("data")) {
                val data: String? = getIntent().getStringExtra("data")
                if (data != null && data.isEmpty() == false) {
                    App.logEvent("click_from_widget")
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Offline it skips consent and opens the next screen. Online it logs check_GDPR and gives
     * ConsentManager a SplashAdsCallback as finishCallback before calling requestConsent.
     */
    fun initGdpr() {
        if (isFinishing || isDestroyed) return
        Log.e("SplashScreen ", "init GPDR")
        if (isFinishing() && isDestroyed()) {
            return
        }
        if (isNetworkAvailable(this)) {
            App.logEvent("check_GDPR")
            val consentCallback = SplashAdsCallback(this, 0)
            val instanceA = ConsentManager.getInstance(this)
            instanceA.finishCallback = consentCallback
            ConsentManager.getInstance(this).requestConsent()
        } else {
            openNextScreen()
        }
    }

    /**
     * While not resumed, finishing or destroyed it only sets pendingNext. Otherwise it starts
     * LanguageActivity until the openLanguage flag in pref_app is true, then MainActivity, and
     * finishes the splash in both cases.
     */
    fun openNextScreen() {
        if (!resumed || isDestroyed || isFinishing) {
            pendingNext = true
            return
        }

        val prefs = getSharedPreferences("pref_app", MODE_PRIVATE)
        if (!prefs.getBoolean("openLanguage", false)) {
            startActivity(Intent(this, LanguageActivity::class.java))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Observer removal and executor shutdown each swallow their own exceptions, so a failure
        // in the first does not skip the second.
        try {
            SingletonLiveData.getInstance().removeObserver(remoteConfigObserver)
            Log.d("SplashScreen", "Remote Config LiveData observer removed in onDestroy.")
        } catch (e: Exception) {
        }
        executor.let {
            try {
                if (!it.isShutdown && !it.isTerminated) it.shutdownNow()
            } catch (_: Exception) {
            }
        }
    }

    public override fun onPause() {
        super.onPause()
        resumed = false
    }

    public override fun onResume() {
        super.onResume()
        resumed = true
        // A screen change that came in while paused is retried here through showSplashAd, so the
        // ad path is tried again and not just openNextScreen.
        if (pendingNext) {
            pendingNext = false
            showSplashAd()
        }
    }


    /**
     * The splash_time_out value picks the path: "a" or "c" uses the splash interstitial, and any
     * other result, including the empty default, uses the app-open ad. When the chosen ad is not
     * available it calls openNextScreen directly; ad-free users get onResult(false) on the
     * SplashAdsCallback instead.
     */
    fun showSplashAd() {
        val splashTimeOutAdPlacementStr: String =
            Optional.of(
                com.bumptech.glide.c_2.v(
                    this,
                    "splash_time_out"
                )
            ).map(
                ValueMapper(23)
            ).orElse("") as String
        if (splashTimeOutAdPlacementStr == "a" || splashTimeOutAdPlacementStr == "c") {
            if (InterstitialAdLoader.isAdReady()) {
                val splashAdsCallback = SplashAdsCallback(this, 1)
                val prefs = App.instance.getSharedPreferences(
                    App.instance.getString(R.string.app_name),
                    Context.MODE_PRIVATE
                )
                prefs.edit()
                try {
                    val premium = prefs.getInt("Premium", 0)
                    val removeAd = prefs.getBoolean("RemoveAd", false)
                    val removeInterAd = prefs.getBoolean("RemoveInterAd", false)

                    // Premium equal to 1, RemoveAd or RemoveInterAd each skip the ad, report false
                    // to the callback and return before anything is shown.
                    if (premium == 1 || removeAd || removeInterAd) {
                        splashAdsCallback.onResult(false)
                        return
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Checked again just before showing. If the ad is no longer ready,
                // PangleFallbackManager.tryFallback is tried for INTER_SPLASH, and false is
                // reported when it returns false.
                if (InterstitialAdLoader.isAdReady()) {
                    InterstitialAdLoader.mInterstitialAdSplash!!
                        .setFullScreenContentCallback(
                            FullScreenCallback(splashAdsCallback, 0)
                        )
                    InterstitialAdLoader.mInterstitialAdSplash!!.show(this)


                } else {
                    val fall3Inter_Splash =
                        PangleFallbackManager.tryFallback(this, AdPlacement.INTER_SPLASH,splashAdsCallback )
                    if (!fall3Inter_Splash) {
                        splashAdsCallback.onResult(false)
                    }

                }
            } else {
                openNextScreen()
            }
        } else {


            // Needs a loaded app-open ad, no load in progress, and lastLoadTime less than 4 *
            // 3600000 = 14,400,000 ms (four hours) back.
            if (SplashAppOpenAdManager.appOpenAd != null && !SplashAppOpenAdManager.isLoading && com.bytedance.sdk.openadsdk.ci.ra.ra.a_2.currentTimeMillis() - SplashAppOpenAdManager.lastLoadTime < 4 * 3600000L) {
                // Becomes true when the Premium or RemoveAd check below has already reported to
                // the callback, so the ad is not shown as well.
                var splashOnresume = false
                val splashAdsCallback = SplashAdsCallback(this, 2)

                try {
                    val prefs = App.instance.getSharedPreferences(
                        App.instance.getString(R.string.app_name),
                        Context.MODE_PRIVATE
                    )
                    prefs.edit()
                    val premium = prefs.getInt("Premium", 0)
                    val prefs2 = App.instance.getSharedPreferences(
                        App.instance.getString(R.string.app_name),
                        Context.MODE_PRIVATE
                    )
                    prefs2.edit()
                    val removeAd = prefs2.getBoolean("RemoveAd", false)
                    if (premium == 1) {
                        splashOnresume = true
                        splashAdsCallback.onResult(false)
                    } else {
                        if (removeAd) {
                            splashOnresume = true
                            splashAdsCallback.onResult(false)
                        }
                    }
                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                }

                if (!splashOnresume) {
                    // A show sooner than InterstitialManager.delayMs after lastShowTime is skipped
                    // and reported as false. If the ad has gone stale since the outer check, the
                    // OPEN_SPLASH fallback is tried instead.
                    if (System.currentTimeMillis() - SplashAppOpenAdManager.lastShowTime > InterstitialManager.delayMs) {
                        if (SplashAppOpenAdManager.appOpenAd != null && !SplashAppOpenAdManager.isLoading && com.bytedance.sdk.openadsdk.ci.ra.ra.a_2.currentTimeMillis() - SplashAppOpenAdManager.lastLoadTime < 4 * 3600000L) {
                            SplashAppOpenAdManager.appOpenAd!!
                                .setFullScreenContentCallback(FullScreenCallback(splashAdsCallback, 1))
                            SplashAppOpenAdManager.appOpenAd!!.show(this)
                        } else {
                            //Fall3ad
                            val fall3OpenAd = PangleFallbackManager.tryFallback(this, AdPlacement.OPEN_SPLASH, splashAdsCallback)
                            if (!fall3OpenAd) {
                                splashAdsCallback.onResult(false)
                            }
                        }
                    } else {
                        splashAdsCallback.onResult(false)
                    }
                }
            } else {
                openNextScreen()
            }
        }
    }

    companion object {
        const val defaultFlag = 0

        @JvmStatic
        fun cancelTimeoutTask(task: ScheduledFuture<*>?) {
            try {
                if (task != null && !task.isDone) {
                    task.cancel(false)
                    Log.d("SplashScreen ", "Timeout task cancelled.")
                }
            } catch (e: Exception) {
                Log.e("SplashScreen ", "Error cancelling scheduled task: " + e.message)
            }
        }
    }
}
