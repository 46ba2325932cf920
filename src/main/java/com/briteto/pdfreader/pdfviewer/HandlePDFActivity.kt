package com.briteto.pdfreader.pdfviewer

import app.actions.ConsentManager
import app.ads.HandleAppOpenAdManager
import app.ads.InterstitialAdController
import app.callbacks.PdfActivityAdInit
import app.callbacks.SingletonLiveData
import app.callbacks.SplashTaskRunnable
import app.chat.adapter.ChangeObserver
import app.databinding.SplashScreenBinding
import app.pdf.editor.SwitchFunction
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import com.bumptech.glide.c_2
import com.facebook.appevents.ViewerHelpers
import com.facebook.appevents.n
import base.BaseActivity
import java.io.File
import java.util.Optional
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

/**
 * Opens a PDF handed over by another app, the PDF sibling of HandleOtherActivity and
 * HandleHancomActivity: the same splash, consent and ad steps (ChangeObserver 5, AdInitListener 3,
 * PdfActivityAdInit, PdfActivityTaskCallback, SplashTaskRunnable), then the PDF viewer.
 */
open class HandlePDFActivity : BaseActivity() {

    lateinit var binding: SplashScreenBinding
    var resumed = false
    /** Set once the PDF is being opened (timeout or ad result), so no ad is shown after that. */
    @JvmField
    var isDestroyedFlag = false
    lateinit var cacheFile: File
    @JvmField
    var isRemoteConfigHandled = false
    @JvmField
    var isReadyToProceed = false
    val remoteConfigObserver = ChangeObserver(this, 5)

    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    /**
     * Shows an ad if one is ready, otherwise opens the PDF at once.
     */
    fun proceedToNext() {
        if (isFinishing || isDestroyed || isDestroyedFlag) {
            return
        }
        // Ads are shown only while resumed; a call while paused opens the PDF immediately.
        if (!resumed) {
            Log.e("SplashScreen", " next when not running ")
            openPdf()
            return
        }
        // "a" and "c" pick the interstitial, "b" and every other value the app-open ad.
        when (Optional.of(c_2.v(this, "handle_time_out"))
            .map(app.ads.SwitchFunction(SwitchFunction(5), 4))
            .orElse("") as String) {
            "a", "c" -> if (InterstitialAdController.isAdReady()) {
                InterstitialAdController.showAd(this, PdfActivityAdInit(this, 0))
            } else {
                openPdf()
            }
            "b" -> if (HandleAppOpenAdManager.isAdReady()) {
                HandleAppOpenAdManager.showAd(this, PdfActivityAdInit(this, 1))
            } else {
                openPdf()
            }
            else -> if (HandleAppOpenAdManager.isAdReady()) {
                HandleAppOpenAdManager.showAd(this, PdfActivityAdInit(this, 2))
            } else {
                openPdf()
            }
        }
    }

    /**
     * Asks for consent when online; the consent result starts the ad SDK (PdfActivityAdInit).
     */
    fun initGdpr() {
        if (isFinishing || isDestroyed) {
            return
        }
        Log.e("SplashScreen ", "init GPDR")
        if (isNetworkAvailable(this)) {
            App.logEvent("check_GDPR")
            ConsentManager.getInstance(this).finishCallback = PdfActivityAdInit(this, 3)
            ConsentManager.getInstance(this).requestConsent()
        } else {
            openPdf()
        }
    }

    /**
     * Opens the cached copy in the PDF viewer and finishes; an empty, missing or unset file only
     * finishes.
     */
    fun openPdf() {
        try {
            val path = cacheFile.path
            if (path.isNotEmpty()) {
                val file = File(path)
                if (file.exists() && !file.isDirectory) {
                    n.openPdf(this, path, null, true, false)
                }
            }
            finish()
        } catch (t: Throwable) {
            finish()
        }
    }

    fun isNetworkAvailable(context: Context?): Boolean {
        val cm = context?.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork ?: return false
        val capabilities = cm.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        // isRemoteConfigHandled and isReadyToProceed keep initGdpr to a single start.
        isRemoteConfigHandled = false
        isReadyToProceed = true
        App.logEvent("HANDLE_PDF")
        binding.ivLogo.animate()
            .alpha(0f)
            .setDuration(300)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction(SplashTaskRunnable(this, 2))
            .start()
        binding.layoutRoot.animate()
            .alpha(0f)
            .setDuration(300)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction(SplashTaskRunnable(this, 3))
            .start()

        cacheFile = File("")
        // Falls back to the first clip item, stored in intent.data.
        var data = intent?.data
        if (data == null) {
            try {
                if (intent?.clipData != null) {
                    data = intent.clipData!!.getItemAt(0).uri
                    intent.data = data
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        var temp: File? = null
        if (data != null) {
            try {
                temp = ViewerHelpers.getCachedFileForUri(this, data)
            } catch (e: Exception) {
            }
        }
        if (temp != null) {
            cacheFile = temp
        } else {
            Toast.makeText(this, R.string.msg_unexpected_error, Toast.LENGTH_SHORT).show()
            finish()
        }

        try {
            App.instance.initFirebase()
            SingletonLiveData.getInstance().observe(this, remoteConfigObserver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (isNetworkAvailable(this)) {
            // Consent starts here only when remote config is loaded; otherwise the flow waits on
            // remoteConfigObserver.
            if (App.instance.remoteConfigLoaded && !isRemoteConfigHandled && isReadyToProceed) {
                isRemoteConfigHandled = true
                initGdpr()
            }
        } else {
            openPdf()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            SingletonLiveData.getInstance().removeObserver(remoteConfigObserver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (!executor.isShutdown && !executor.isTerminated) {
                executor.shutdownNow()
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Cancels the ad timeout if it has not run yet; a running one may finish.
         */
        @JvmStatic
        fun cancelTimeout(future: ScheduledFuture<*>) {
            try {
                if (!future.isDone) {
                    future.cancel(false)
                    Log.d("SplashScreen ", "Timeout task cancelled.")
                }
            } catch (e: Exception) {
                Log.e("SplashScreen ", "Error cancelling scheduled task: " + e.message)
            }
        }
    }
}
