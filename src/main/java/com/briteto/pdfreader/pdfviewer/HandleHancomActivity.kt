/*
 * Serves as a short-lived entry screen for a file handed in by an intent: it resolves the intent's
 * URI to a cached File, fades out its logo and root layout, and then either opens the file at once
 * or first runs consent and an ad. onCreate fills cacheFile and, with a validated network and
 * remote config already loaded, starts initGdpr once; otherwise the remote-config observer or the
 * offline path takes over. initGdpr hands completion to ConsentManager, and proceedToNext picks an
 * ad type from a remote value, passing control to HancomCallbacks when an ad shows. Each fallback
 * ends in openFileAndFinish, which opens cacheFile only when it names an existing regular file and
 * then finishes.
 */
package com.briteto.pdfreader.pdfviewer

import app.actions.ConsentManager
import app.ads.HandleAppOpenAdManager
import app.ads.InterstitialAdController
import app.callbacks.HancomAnimTask
import app.callbacks.HancomCallbacks
import app.callbacks.SingletonLiveData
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

open class HandleHancomActivity : BaseActivity() {

    lateinit var binding: SplashScreenBinding
    /**
     * True only between onResume and onPause; proceedToNext opens the file without any ad when it
     * is false.
     */
    var resumed = false
    /**
     * Once true, proceedToNext returns at once, so a second navigation cannot start.
     */
    var navigated = false
    /**
     * Assigned in onCreate only when the intent yields a URI; if it stays unset, reading it in
     * openFileAndFinish throws and the catch there still finishes.
     */
    lateinit var cacheFile: File
    @JvmField
    var gdprStarted = false
    /**
     * Set true in onCreate right after the flags are reset; the consent start in onCreate requires
     * it.
     */
    @JvmField
    var ready = false
    /**
     * Registered on SingletonLiveData in onCreate with this activity as lifecycle owner, and
     * removed again in onDestroy.
     */
    val remoteConfigObserver = ChangeObserver(this, 3)

    /**
     * Owned by this activity; onDestroy calls shutdownNow, which interrupts a running task and
     * drops queued ones.
     */
    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    /**
     * Proceeds to the next screen or feature. Shows an ad if available, otherwise finishes the activity.
     */
    fun proceedToNext() {
        if (isFinishing || isDestroyed || navigated) {
            return
        }

        // While paused, no ad is attempted and the file opens straight away.
        if (!resumed) {
            Log.e("SplashScreen", " next when not running ")
            openFileAndFinish()
            return
        } else {
            Log.e("SplashScreen", " next when running ")

        }
        // Optional.map yields an empty Optional when the mapper returns null, and orElse then
        // supplies "". "a" and "c" choose the interstitial, "b" the app-open ad, and any other
        // value, "" included, also tries the app-open ad. For example, "c" with no interstitial
        // ready goes straight to openFileAndFinish and does not try the app-open ad.
        when (
            Optional.of(c_2.v(this, "handle_time_out"))
                .map(
                    app.ads.SwitchFunction(
                        SwitchFunction(3), 2
                    )
                )
                .orElse("") as String
        ) {

            "a", "c" -> if (InterstitialAdController.isAdReady()) {
                // On this path the file is not opened here; control continues in the
                // HancomCallbacks instance passed in.
                InterstitialAdController.showAd(this, HancomCallbacks(this, 0))
            } else {
                openFileAndFinish()
            }

            "b" -> if (HandleAppOpenAdManager.isAdReady()) {
                HandleAppOpenAdManager.showAd(this, HancomCallbacks(this, 1))
            } else {
                openFileAndFinish()
            }

            else -> when {
                HandleAppOpenAdManager.isAdReady() -> {
                    HandleAppOpenAdManager.showAd(this, HancomCallbacks(this, 2))
                }

                else -> {
                    openFileAndFinish()
                }
            }
        }
    }

    /**
     * Initializes GDPR consent manager.
     */
    fun initGdpr() {
        // Returns before any event logging or consent work once the activity is finishing or
        // destroyed.
        if (isFinishing || isDestroyed) {
            return
        }
        Log.e("SplashScreen ", "init GPDR")
        if (!isFinishing || !isDestroyed) {
            // Without a validated connection the file opens at once, with no consent step and no
            // ad.
            if (isNetworkAvailable(this)) {
                App.logEvent("check_GDPR")
                // finishCallback is assigned first, so it is already in place when requestConsent
                // runs.
                ConsentManager.getInstance(this).finishCallback = HancomCallbacks(this, 3)
                ConsentManager.getInstance(this).requestConsent()
            } else {
                openFileAndFinish()
            }
        }


    }

    /**
     * Finishes in every case. Example: File("") has path "", so nothing opens and the activity
     * just finishes; any Throwable, including the one from an unset cacheFile, also ends in
     * finish().
     */
    fun openFileAndFinish() {
        try {
            val path = cacheFile.path
            if (path.isNotEmpty()) {
                val file = File(path)
                // A path that no longer exists or that names a directory is skipped rather than
                // passed to n.openFile.
                if (file.exists() && !file.isDirectory) {
                    n.openFile(this, path, true, false)
                }
            }
            finish()
        } catch (t: Throwable) {
            finish()
        }
    }

    fun isNetworkAvailable(context: Context?): Boolean {
        // The context must be non-null: the safe call yields null, and casting null to the
        // non-null ConnectivityManager type throws.
        val cm = context?.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        // For API 23 (Marshmallow) and above
        val network = cm.activeNetwork
        if (network == null) {
            Log.d("NetworkCheck", "No active network for M+")
            return false
        }
        val capabilities = cm.getNetworkCapabilities(network)
        if (capabilities == null) {
            Log.d("NetworkCheck", "No network capabilities for active network")
            return false
        }

        // Check for the two essential requirements:
        // 1. NET_CAPABILITY_INTERNET (network is expected to provide Internet access)
        // 2. NET_CAPABILITY_VALIDATED (OS has verified connectivity)
        val isInternetAvailable = (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))

        // Both flags are needed; a network that reports INTERNET but is not yet VALIDATED, such as
        // one behind a sign-in portal, counts as unavailable.
        Log.d("NetworkCheck", "isInternetAvailable (API 23+): $isInternetAvailable")
        return isInternetAvailable
    }

    /**
     * Called when the activity is created. Initializes UI and handles incoming intents.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashScreenBinding.inflate(layoutInflater)
        val view = binding.getRoot()
        setContentView(view)
        // A policy built from an empty VmPolicy.Builder has no detections and replaces any VM
        // policy set earlier in the process.
        StrictMode.setVmPolicy(
            StrictMode.VmPolicy.Builder().build()
        )
        // Reset on every creation so the consent guard below starts from a known state.
        gdprStarted = false
        ready = true
        App.logEvent("HANDLE_HANCOM")
        // Both views fade to transparent over 300 ms with deceleration; each HancomAnimTask runs
        // when its fade completes.
        binding!!.ivLogo.animate()
            .alpha(0f)
            .setDuration(300)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction(HancomAnimTask(this, 1))
            .start()

        binding!!.layoutRoot.animate()
            .alpha(0f)
            .setDuration(300)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction(HancomAnimTask(this, 2))
            .start()

        if (intent == null) {
            Toast.makeText(this, R.string.msg_unexpected_error, Toast.LENGTH_SHORT).show()
            finish()
        } else {
            // When the URI is carried only in ClipData, the first item is used and also written
            // back to intent.data, so later reads of the intent see it.
            var data = intent.data
            if (data == null) {
                try {
                    // An empty ClipData makes getItemAt(0) throw; the catch prints it, data stays
                    // null, and the error toast below follows.
                    if (intent.clipData != null) {
                        intent.data = intent.clipData!!.getItemAt(0).uri
                        data = intent.clipData!!.getItemAt(0).uri
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (data == null) {
                Toast.makeText(this, R.string.msg_unexpected_error, Toast.LENGTH_SHORT).show()
                finish()
            } else {
                // The empty default keeps cacheFile initialized, so openFileAndFinish skips the
                // open when ViewerHelpers.getCachedFileForUri throws or returns null.
                cacheFile = File("")
                var temp: File? = null
                try {
                    temp = ViewerHelpers.getCachedFileForUri(this, data)
                } catch (e: Exception) {

                }
                if (temp != null) {
                    cacheFile = temp
                    // Matching is exact and case-sensitive: "a.hwpx" logs only HANDLE_HWPX, while
                    // "A.HWP" logs neither event.
                    if (cacheFile.extension == "hwp") {
                        App.logEvent("HANDLE_HWP")
                    }
                    if (cacheFile.extension == "hwpx") {
                        App.logEvent("HANDLE_HWPX")
                    }
                } else {
                    Toast.makeText(this, R.string.msg_unexpected_error, Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }

        try {
            // A failure in Firebase setup or observer registration is only printed; the network
            // check below still runs.
            App.instance.initFirebase()
            // Setup LiveData observer for Remote Config
            SingletonLiveData.getInstance().observe(this, remoteConfigObserver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Check network connectivity and proceed accordingly
        if (isNetworkAvailable(this)) {
            // Only when remoteConfigLoaded is set does consent start here. Otherwise nothing more
            // happens in onCreate, and the flow depends on remoteConfigObserver.
            if (App.instance.remoteConfigLoaded) {
                // Remote config already fetched
                Log.d("SplashScreen ", "Remote Config already initialized in Application. Processing immediately.")
                // Remote config completed. Directly initialize GDPR if not already started.
                if (!gdprStarted && ready) {
                    gdprStarted = true
                    initGdpr()
                }
            } else {
                Log.d("SplashScreen ", "Waiting for Remote Config to be fetched by Application via LiveData.")
            }
        } else {
            // No network, proceed directly to open file
            Log.d("SplashScreen ", "No network available. Skipping Remote Config and proceeding.")
            // Offline, consent and ads are skipped entirely.
            openFileAndFinish()
        }
    }

    /**
     * Called when the activity is destroyed. Cleans up resources and removes listeners.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            // Any exception here is printed, and the executor shutdown below still runs.
            SingletonLiveData.getInstance().removeObserver(remoteConfigObserver)
            Log.d("SplashScreen", "Remote Config LiveData observer removed in onDestroy.")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        executor?.let {
            try {
                // shutdownNow is called only while the executor is still running; the list of
                // drained tasks it returns is discarded.
                if (!it.isShutdown && !it.isTerminated) {
                    it.shutdownNow()
                }
            } catch (ignored: Exception) {
            }
        }

    }

    /**
     * Called when the activity is paused.
     */
    override fun onPause() {
        super.onPause()
        // Cleared so proceedToNext opens the file directly instead of showing an ad while paused.
        resumed = false
    }

    /**
     * Called when the activity is resumed.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
    }

    companion object {
        const val INITIAL_STATE = 0

        /**
         * Cancels a scheduled task if it is not done.
         */
        @JvmStatic
        fun cancelScheduledTask(future: ScheduledFuture<*>) {
            // cancel(false) does not interrupt a task that is already running, it only stops one
            // not yet started; a future that is already done or cancelled is left alone, so
            // repeated calls have no effect.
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
