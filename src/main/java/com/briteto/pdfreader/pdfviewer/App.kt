/*
 * Sets up the application process: it installs shared singletons, lifecycle trackers, analytics
 * and attribution SDKs, a signed device token stored in preferences, the Retrofit clients,
 * notification channels, a billing connection and the editor engine's providers. SettingsStore is
 * created in attachBaseContext, which runs before onCreate, and onCreate sets the static instance
 * first because the companion helpers and the device data read it. The companion exposes static
 * accessors over that instance: remote flags, analytics logging and ad-revenue batching. The
 * rewarded-access interface is served from a concurrent map of per-placement counters, gated by
 * the placement mapping in toRewardedPlacement.
 */
package com.briteto.pdfreader.pdfviewer

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.webkit.WebView
import androidx.datastore.preferences.protobuf.AppStatics
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ProcessLifecycleOwner
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.auth0.jwt.JWT
import com.auth0.jwt.algorithms.Algorithm
import com.auth0.jwt.exceptions.JWTCreationException
import com.bumptech.glide.c_2
import com.briteto.pdfreader.pdfviewer.v4.apis.models.token_v0.Device
import com.briteto.pdfreader.pdfviewer.v4.apis.models.token_v0.DeviceData
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sysafen.ezteditor.OfficePdfFontAssistProvider
import com.sysafen.ezteditor.VdReflowOcr
import com.sysafen.ezteditor.VdReflowSurfaceFactory
import com.sysafen.ezteditor.core.common.AiFeatureAnalytics
import com.sysafen.ezteditor.core.common.AppOpenSuppressionOwner
import com.sysafen.ezteditor.core.common.DocumentAnalytics
import com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge
import com.sysafen.ezteditor.core.common.RewardOffer
import com.sysafen.ezteditor.core.common.RewardedAccessOwner
import com.sysafen.ezteditor.core.common.RewardedOutcome
import com.sysafen.ezteditor.core.engine.GoogleFontRepository
import com.sysafen.ezteditor.core.engine.SystemFontRepository
import com.sysafen.ezteditor.feature.editor.PdfReflowOcr
import com.sysafen.ezteditor.feature.smartactions.AiPremiumAccessRegistry
import com.sysafen.ezteditor.feature.smartactions.AppCallbackHub
import com.evtavo.office.Constant
import app.callbacks.SingletonLiveData
import app.print.SettingsStore
import app.convert.ConvertType
import app.auth.ApiRequests
import app.auth.TokenProvider
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import app.ads.AppLifecycleTracker
import app.ads.RewardedAds
import app.state.DialogSession
import retrofit2.Retrofit
import com.briteto.pdfreader.pdfviewer.v4.apis.V4Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.dispatch.RewardedTaskHost
import app.dispatch.AppHelper
import app.listener.DispatchListener
import app.dispatch.DispatchHolder
import app.callbacks4.BillingClientBuilder
import app.fonts.FontPackInstaller
import app.revenue.RevenueHelper
import app.premium.PremiumAccessImpl
import sorting.InitTimeoutTask
import startup.ActivityCallback
import filters.BlockList
import app.ads.ActivityTracker

/**
 * Implements the owner interfaces so that editor features can ask the application for rewarded
 * access and for app-open suppression without holding an activity.
 */
class App : Application(), RewardedAccessOwner, AppOpenSuppressionOwner {
    /**
     * Only resetAppOpenSuppression writes this field, and it writes false; suppressNextAppOpen
     * sets a flag on AppLifecycleTracker and leaves this field unchanged.
     */
    var appOpenSuppressed = false
    /** Set once the remote-config values are stored (DispatchListener); the splash screen reads it. */
    @JvmField
    var remoteConfigLoaded = false
    /**
     * Remaining rewarded grants per placement string. consumeRewardedAccess removes an entry when
     * its last grant is used, so a missing key counts as zero grants.
     */
    val rewardedAccessCounts = ConcurrentHashMap<String, AtomicInteger>()
    /**
     * Assigned only in initFirebase; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var remoteConfig: FirebaseRemoteConfig
    /**
     * Assigned in onCreate just before ActivityTracker is registered with it.
     */
    lateinit var dialogSession: DialogSession

    /**
     * Runs before onCreate, so SettingsStore exists before any component starts. The null check
     * keeps an instance that already exists.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        if (SettingsStore.instance == null) {
            SettingsStore.instance = SettingsStore(base)
        }
    }

    fun initFirebase() {
        val config = FirebaseRemoteConfig.getInstance()
        // The instance is stored before the async calls start, so readers of remoteConfig never
        // see an uninitialized property once this method has run.
        remoteConfig = config
        // Settings with a minimum fetch interval of one hour.
        config.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build()
        )
        // Defaults from res/xml/remote_config_defaults; then fetch, then activate.
        config.setDefaultsAsync(R.xml.remote_config_defaults)
        // fetchAndActivate completes asynchronously, and the listener runs on the main thread;
        // DispatchListener receives the completed task whether it succeeded or failed.
        config.fetchAndActivate().addOnCompleteListener { DispatchListener(this, 28).onComplete(it) }
    }

    override fun onCreate() {
        super.onCreate()
        // Must come first: getTimeLoadAd, the other companion helpers and the ANDROID_ID lookup
        // below all dereference instance.
        instance = this
        // Switch the shared night-mode setting to 1 (never night) and apply it to every live delegate.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Give this process its own WebView data directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // Android throws if this is called after a WebView has been created in the
                // process; the catch keeps that from stopping startup.
                WebView.setDataDirectorySuffix("pdf1")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The same tracker gets per-activity callbacks and process-wide foreground and background
        // events, so it can relate the two.
        val appLifecycleTracker = AppLifecycleTracker()
        registerActivityLifecycleCallbacks(appLifecycleTracker)
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleTracker)

        val adjustConfig = AdjustConfig(
            this,
            "YOUR_ADJUST_APP_TOKEN",
            "production"
        )

        Adjust.initSdk(adjustConfig)


        // Device description for the token: a fixed id and type, this device's ANDROID_ID as
        // clientId and the model name.
        val data = DeviceData().apply {
            id = 0
            type = "1"
            clientId =
                Settings.Secure.getString(instance.contentResolver, Settings.Secure.ANDROID_ID)
            name = Build.MODEL
        }
        val device = Device()
        device.data = data

        // Gson serializes the device to JSON, withPayload turns that JSON into claims and the
        // result is signed with HMAC-SHA256. If signing throws JWTCreationException, the literal
        // "failed" becomes the token.
        val token = run {
            val json = Gson().toJson(device)
            try {
                val algorithm = Algorithm.HMAC256("YOUR_JWT_SECRET")
                JWT.create()
                    .withPayload(json)
                    .sign(algorithm)
            } catch (e: JWTCreationException) {
                e.printStackTrace()
                "failed"
            }
        }


        // apply writes asynchronously, so a read right after this returns the value from memory
        // while the disk write finishes later.
        instance
            .getSharedPreferences("access_token", Context.MODE_PRIVATE)
            .edit()
            .putString("token", token)
            .apply()

        // This date pattern has no zone, and both Retrofit clients below share it.
        val gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .create()

        // Each client gets its own OkHttp client from a separate createHttpClient call.
        ApiRequests.retrofit = Retrofit.Builder()
            .baseUrl("https://converter.example/api/v1/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(TokenProvider.createHttpClient())
            .build()
        ApiRequests.iapRetrofit = Retrofit.Builder()
            .baseUrl("https://hook-datawarehouse.example/api/v1/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(TokenProvider.createHttpClient())
            .build()
        V4Retrofit.init()

        dialogSession = DialogSession(this)

        registerActivityLifecycleCallbacks(ActivityTracker(dialogSession))
        RevenueHelper.attach(this)
        // Turn on messaging auto-init; stored so it stays enabled after the process restarts.
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
        // Channels need API 26 or later. Creating a channel whose id already exists does not reset
        // the importance the user chose.
        val channel = NotificationChannel(
            "pdf_maker",
            "channel pdf",
            NotificationManager.IMPORTANCE_HIGH
        )
        val channel2 = NotificationChannel(
            "pdf_maker2",
            "channel2 pdf",
            NotificationManager.IMPORTANCE_LOW
        )

        val notificationManager = getSystemService(NotificationManager::class.java)
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel)
            notificationManager.createNotificationChannel(channel2)
        }

        // Billing setup is wrapped so that a failure in building or connecting only logs and
        // startup continues; DispatchHolder receives the wrapper it reports on.
        try {
            val billingClientWrapper = BillingClientBuilder(this).apply {
                listener = BlockList(2)
                callbackHub = AppCallbackHub(11)
            }.build()
            billingClientWrapper.connect(DispatchHolder(6, this, billingClientWrapper, false))
        } catch (e: Exception) {
            try {
                e.printStackTrace()
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
        // Stored under "doctheme_pref" with false as the default; it is separate from the
        // AppCompat night mode set earlier.
        Constant.nightMode = getSharedPreferences(
            "pref_app",
            MODE_PRIVATE
        ).getBoolean("doctheme_pref", false)

        val appHelper = AppHelper.getConvertInstance()
        // ActivityCallback runs on a new thread, so onCreate does not wait for it.
        Thread(ActivityCallback(appHelper, 9)).start()
        // Catching Throwable also logs errors such as missing classes. The first failure skips
        // every install after it in this block.
        try {
            SystemFontRepository.initialize(this)
            GoogleFontRepository.initialize(this)
            FontPackInstaller.assistProvider = OfficePdfFontAssistProvider()
            AppStatics.readerViewFactory = VdReflowSurfaceFactory()
            PdfReflowOcr.setProvider(VdReflowOcr())
            ExternalOpenAdsBridge.install(InitTimeoutTask(11))
            AiPremiumAccessRegistry.install(PremiumAccessImpl)
            AiFeatureAnalytics.install(AppCallbackHub(12))
            DocumentAnalytics.install(AppCallbackHub(13))
        } catch (t: Throwable) {
            t.printStackTrace()
        }

    }

    companion object {
        @JvmStatic
        fun getTimeLoadAd(): Long? {
            val prefs = instance.getSharedPreferences("pref_app", Context.MODE_PRIVATE)
            return prefs.getLong("time_load_ad", 10)
        }

        /**
         * Reassigned on every accumulateAdRevenue call, so it is lateinit until the first revenue
         * report.
         */
        lateinit var prefs: SharedPreferences

        @JvmStatic
        fun accumulateAdRevenue(revenue: Double, currency: String) {
            try {
                prefs = instance!!.getSharedPreferences(
                    instance!!.packageName + "_preferences",
                    Context.MODE_PRIVATE
                )
                val ed = prefs.edit()
                // The revenue is divided by 1,000,000 and rounded to float before the comparison,
                // so the logged value carries float precision.
                val currentTotal = (prefs.getFloat("TroasCache", 0.0f) + revenue / 1000000).toFloat()
                val total = currentTotal.toDouble()
                if (total >= 0.01) {
                    try {
                        val paramBundle = Bundle()
                        paramBundle.putDouble(FirebaseAnalytics.Param.VALUE, total)
                        paramBundle.putString(
                            FirebaseAnalytics.Param.CURRENCY,
                            currency
                        ) // Pass the currency of the ad revenue
                        // firebaseAnalytics is null until onCreate runs; any exception from
                        // logging is caught here, so the cache is still cleared on the next line.
                        firebaseAnalytics!!.logEvent("Daily_Ads_Revenue", paramBundle)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    ed.putFloat("TroasCache", 0.0f)
                } else {
                    ed.putFloat("TroasCache", currentTotal)
                }
                // commit writes synchronously, so the new cache is on disk before the next report
                // reads it.
                ed.commit()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun isHomeInterEnabled(): Boolean {
            return c_2.p(instance, "off_inter_home")
        }

        @JvmStatic
        fun isPremiumFeatureEnabled(): Boolean {
            return c_2.p(instance, "premium_feature")
        }

        @SuppressLint("StaticFieldLeak")
        lateinit var instance: App

        @JvmStatic
        fun getSubMonthFlag(): Boolean? {
            return c_2.o(instance, "sub_month_031225")
        }

        @JvmStatic
        fun isUpdateNotiEnabled(): Boolean {
            // True only when the value is exactly "yes", with matching case.
            return c_2.v(instance, "update_noti") == "yes"
        }

        @JvmStatic
        var firebaseAnalytics: FirebaseAnalytics? = null

        @JvmStatic
        fun logEvent(event: String) {
            try {
                val bundle = Bundle()
                // An empty bundle logs the event with no parameters. A null firebaseAnalytics
                // throws here, and the catch only prints it.
                firebaseAnalytics!!.logEvent(event, bundle)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmField
        var helper: ConvertType? = null

        /** The application object, as the screens and tools ask for it. */
        @JvmStatic
        fun getMyApp(): App = instance

        /** Logs a named analytics event with no parameters, as logEvent does. */
        @JvmStatic
        fun trackingEvent(event: String) = logEvent(event)

        @JvmStatic
        fun isNewPdfKitEnabled(): Boolean {
            return c_2.p(instance, "use_new_pdf_kit_06262026")
        }

        /**
         * Maps the six known placements to their rewarded keys, so "ai_action" gives
         * "rewarded_ai_action". Any other value, null included, gives null, which rewardOffer and
         * requestRewardedAccess treat as unavailable.
         */
        @JvmStatic
        fun toRewardedPlacement(placement: String?): String? {
            return when (placement) {
                "save_conversion" -> "rewarded_save_conversion"
                "smart_output" -> "rewarded_smart_output"
                "document_security" -> "rewarded_document_security"
                "signed_export" -> "rewarded_signed_export"
                "batch_conversion" -> "rewarded_batch_conversion"
                "ai_action" -> "rewarded_ai_action"
                else -> null
            }
        }

        @JvmStatic
        fun isCollapsibleNativeEnabled(): Boolean {
            return c_2.o(instance, "show_collapsible_native")
        }
    }

    /**
     * Lock-free decrement: it reads the count, gives up at zero or below and otherwise retries
     * compareAndSet until it wins. Example: at 1 it sets 0, removes the entry and returns true.
     */
    override fun consumeRewardedAccess(placement: String): Boolean {
        val key = placement!!
        val count = rewardedAccessCounts[key] ?: return false
        while (true) {
            val current = count.get()
            if (current <= 0) return false
            if (count.compareAndSet(current, current - 1)) {
                // The two-argument remove deletes the entry only if it still maps to this counter,
                // so a fresh counter put in by another thread survives.
                if (current == 1) rewardedAccessCounts.remove(key, count)
                return true
            }
        }
    }

    override fun hasRewardedAccess(placement: String): Boolean {
        // A missing entry gives null, which is not equal to true, so the result is false.
        return rewardedAccessCounts[placement!!]?.get()?.let { it > 0 } == true
    }

    fun resetAppOpenSuppression() {
        appOpenSuppressed = false
        // postValue delivers on the main thread, so this may be called from any thread.
        SingletonLiveData.getInstance().postValue(appOpenSuppressed)
    }

    override fun suppressNextAppOpen() {
        // The flag is static on AppLifecycleTracker, so it applies to the next start across the
        // process.
        AppLifecycleTracker.skipNextStart = true
    }

    override fun isRewardedAdReady(placement: String): Boolean {
        // Ready means only that rewardOffer yields an offer; the shown code checks no loaded-ad
        // state.
        return rewardOffer(placement) != null
    }

    /**
     * Returns null for an unknown placement, or when the preference file named after app_name has
     * Premium set to 1 or RemoveAd set to true. If reading those throws a RuntimeException, the
     * offer is still returned.
     */
    override fun rewardOffer(placement: String): RewardOffer? {
        val rewardedPlacement = toRewardedPlacement(placement) ?: return null
        try {
            val prefs = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE)
            prefs.edit()
            if (prefs.getInt("Premium", 0) == 1) return null
            if (prefs.getBoolean("RemoveAd", false)) return null
        } catch (e: RuntimeException) {
        }

        // The offer carries the caller's placement and the mapped rewarded key; the remaining
        // fields are empty strings and zero.
        return RewardOffer(
            placement,
            rewardedPlacement,
            "",
            "",
            "",
            0L,
        )
    }

    /**
     * A finishing or destroyed activity, or an unknown placement, answers UNAVAILABLE at once
     * without showing an ad.
     */
    override fun requestRewardedAccess(
        activity: Activity,
        placement: String,
        callback: (RewardedOutcome) -> Unit,
    ) {
        val rewardedPlacement = toRewardedPlacement(placement)
        if (activity.isFinishing || activity.isDestroyed || rewardedPlacement == null) {
            callback(RewardedOutcome.UNAVAILABLE)
            return
        }
        // Both flags are created fresh for each request and shared only with this request's
        // RewardedTaskHost, so concurrent requests never share state.
        val rewardEarned = AtomicBoolean(false)
        val adRequested = AtomicBoolean(false)
        RewardedAds.showAd(
            activity,
            RewardedTaskHost(
                this,
                callback,
                adRequested,
                rewardEarned,
                placement
            )
        )
    }
}
