/*
 * Runs one of many small deferred actions, chosen by an integer opcode, against an untyped target
 * and argument pair, so a single Runnable type can be posted to executors, handlers or views for
 * unrelated work. Most opcodes cast the pair and forward it to a static helper on an ad,
 * analytics, UI or web class. A few do the work inline: completing a Tasks result, loading a
 * native ad after a one-time device probe, notifying ad listeners, setting a bitmap, and recording
 * which optional Facebook and billing libraries are on the classpath. Each branch reads only its
 * own pair, and none writes state back into the runnable.
 */
package app.internal

import app.ads.ConsentAction
import app.ads.NetworkAvailabilityCallback
import app.ads.OrientationReceiver
import app.ads.AdHelper
import app.ads.AdListenerWrapper
import app.ads.StartupConsumer
import app.ads.SystemProps
import app.annotation.AnnotationHistory
import app.dispatch.DispatchHandler
import app.filters.PredicateFactory
import app.dalmedor.DalmeDor
import app.params.ParamsHandler
import ad.AdSdkManager
import app.tasks.MessageHandler
import app.dispatch2.MiscUtils
import app.payload.LoadPayload
import app.state.AdState
import app.util.ValueConsumer
import pdf.editor.ui.ResultCallback
import com.vungle.ads.x_2
import app.web.WebBridge
import belvera.CrashShield
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.adjust.sdk.ActivityHandler
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustThirdPartySharing
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.applovin.impl.n2_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.facebook.AccessToken
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.tasks.TaskCompletionSource
import com.sysafen.ezteditor.core.engine.GoogleFontState
import com.sysafen.ezteditor.feature.slides.SlidesFragment
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.reflect.Method
import java.util.Date
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/**
 * Holds a target, an argument and an opcode that selects how both are cast; a target or argument
 * of the wrong type for the opcode makes run throw ClassCastException instead of doing partial
 * work.
 */
class DispatchRunnable(
    val target: Any?,
    val argument: Any?,
    val opcode: Int
) : Runnable {
    /**
     * Each run executes exactly one branch; opcodes 16 to 18 do nothing, and any value outside 0
     * to 28, negatives included, falls to the WebView branch at the end.
     */
    override fun run() {
        when (opcode) {
            0-> {
                val annotationHistory = target as AnnotationHistory
                val options = argument as List<*>
                val optionsViewer = annotationHistory.geometryPresenter as MetadataStore
                val tag = annotationHistory.annoManager as String
                // Stores the option list under the tag held by the annotation history, using the
                // store that the same history object exposes.
                optionsViewer.writeRolloutState(tag, options)
            }
            1-> {
                val callback = target as Callable<*>
                val task = argument as TaskCompletionSource<Any?>

                try {
                    // Runs the callable on the current thread and hands its value, null included,
                    // to the task; an Exception from call becomes the task's failure so waiting
                    // listeners still complete.
                    task.setResult(callback.call())
                } catch (exception: Exception) {
                    task.setException(exception)
                }
            }
            2-> {
                val paramsHandler = target as ParamsHandler
                val hashMap = argument as HashMap<*, *>
                ParamsHandler.applyParams(paramsHandler, hashMap)
            }
            3-> {
                // Probes the device once and then starts a native ad load for the given ad unit id
                // through a shared loader.
                val application = target as Application
                val adUnitId = argument as String
                val applicationContext = application.applicationContext
                // The probe result is kept in a static field, so once it is set later dispatches
                // skip the Build and property checks.
                val cachedFlag = com.bumptech.glide.c_2.isEmulator
                // Nothing here runs when both the cached flag and the last load result are set;
                // with a cached flag but no load result, only the loading part below runs again.
                if (cachedFlag == null || com.bumptech.glide.c_2.lastLoadResult == null) {
                    if (cachedFlag == null) {
                        val flag: Boolean
                        // Any single match among these Build prefix and substring checks sets the
                        // flag at once, and the system property is then never read.
                        if (Build.BRAND.startsWith(MiscUtils.decodeXorBase64("", "")) && Build.DEVICE.startsWith(MiscUtils.decodeXorBase64("", ""))
                            || Build.FINGERPRINT.startsWith(MiscUtils.decodeXorBase64("", ""))
                            || Build.FINGERPRINT.startsWith(MiscUtils.decodeXorBase64("", ""))
                            || Build.HARDWARE.contains(MiscUtils.decodeXorBase64("", ""))
                            || Build.HARDWARE.contains(MiscUtils.decodeXorBase64("", ""))
                            || Build.MODEL.contains(MiscUtils.decodeXorBase64("", ""))
                            || Build.MODEL.contains(MiscUtils.decodeXorBase64("", ""))
                            || Build.MODEL.contains(MiscUtils.decodeXorBase64("", ""))
                            || Build.MANUFACTURER.contains(MiscUtils.decodeXorBase64("", ""))
                            || Build.HOST.startsWith(MiscUtils.decodeXorBase64("", ""))
                            || Build.PRODUCT.contains(MiscUtils.decodeXorBase64("", ""))
                            || Build.PRODUCT.contains(MiscUtils.decodeXorBase64("", ""))
                            || Build.PRODUCT.contains(MiscUtils.decodeXorBase64("", ""))
                            || Build.PRODUCT.contains(MiscUtils.decodeXorBase64("", ""))
                            || Build.PRODUCT.contains(MiscUtils.decodeXorBase64("", ""))
                            || Build.PRODUCT.contains(MiscUtils.decodeXorBase64("", ""))
                            || Build.PRODUCT.contains(MiscUtils.decodeXorBase64("", ""))
                            || Build.PRODUCT.contains(MiscUtils.decodeXorBase64("", ""))
                            || Build.MODEL.contains(MiscUtils.decodeXorBase64("", ""))
                        ) {
                            flag = true
                        } else {
                            // Reads an int system property, via reflection first and "getprop" as fallback.
                            val propertyName = MiscUtils.decodeXorBase64("", "")
                            // The value starts at 0 and is both the default handed to the property
                            // reader and the result kept when every read fails, so a failed read
                            // gives false.
                            var value: Any? = 0
                            val type: Class<*> = Integer.TYPE
                            var raw: Any? = null
                            var resolved = false
                            try {
                                // The lookup cache is keyed by value class and also stores null
                                // after a failed lookup, so reflection on SystemProperties is
                                // attempted at most once per type.
                                val cache = SystemProps.methodCache
                                val method: Method?
                                if (cache.containsKey(type)) {
                                    method = cache[type] as Method?
                                } else {
                                    // Because the type here is the primitive int class, the lookup
                                    // targets getInt(String, int).
                                    val methodName = if (type == String::class.java) "get" else "getInt"
                                    method = try {
                                        val found = Class.forName("android.os.SystemProperties")
                                            .getMethod(methodName, String::class.java, type)
                                        cache[type] = found
                                        found
                                    } catch (e: Exception) {
                                        cache[type] = null
                                        null
                                    }
                                }
                                // The method is static, so it is invoked with a null receiver; a
                                // cached null makes the non-null assertion throw, the catch
                                // swallows it, and resolved stays false so the shell fallback
                                // runs.
                                raw = method!!.invoke(null, propertyName, value)
                                resolved = true
                            } catch (e: Exception) {
                            }
                            if (!resolved) {
                                var process: Process? = null
                                try {
                                    // Shell fallback: runs getprop with the name and the default
                                    // and keeps only the first output line; the process is
                                    // destroyed in finally whether or not reading succeeds.
                                    process = Runtime.getRuntime().exec("getprop $propertyName $value")
                                    raw = BufferedReader(InputStreamReader(process.inputStream)).readLine()
                                } catch (e: Exception) {
                                    raw = null
                                } finally {
                                    process?.destroy()
                                }
                            }
                            // A null raw value, such as getprop printing nothing, leaves the value
                            // at 0.
                            if (raw != null) {
                                try {
                                    // isInstance on the primitive int class is false for a boxed
                                    // Integer, so a reflective result also goes through
                                    // Integer.valueOf on its text; for example output "1" becomes
                                    // 1, while an empty line throws NumberFormatException and
                                    // leaves 0.
                                    value = if (type.isInstance(raw)) {
                                        type.cast(raw)
                                    } else if (type == String::class.java) {
                                        type.cast(raw.toString())
                                    } else {
                                        Integer.valueOf(raw.toString())
                                    }
                                } catch (e: NumberFormatException) {
                                } catch (e: ClassCastException) {
                                }
                            }
                            // Only a property value of exactly 1 sets the flag; 0, 2 or any failed
                            // read clears it.
                            flag = (value as Int) == 1
                        }
                        com.bumptech.glide.c_2.isEmulator = flag
                    }
                    // The shared helper is created on first use and reused by every later dispatch
                    // of this opcode.
                    if (com.bumptech.glide.c_2.loadingAdHelper == null) {
                        com.bumptech.glide.c_2.loadingAdHelper = AdHelper()
                    }
                    // Consumer 0 is given to the native ad handler and consumer 1 to the ad
                    // listener wrapper, so loaded ads and listener events reach separate
                    // callbacks.
                    val startupConsumer4 = StartupConsumer(0)
                    val startupConsumer5 = StartupConsumer(1)
                    val adHelper4 = com.bumptech.glide.c_2.loadingAdHelper
                    val application3 = applicationContext.applicationContext
                    Objects.requireNonNull(application3)
                    val currentLoader = adHelper4.adLoader
                    // A new loader is built only when none exists or the previous one has
                    // finished, so repeated dispatches do not start overlapping loads; a finished
                    // loader is replaced.
                    if (currentLoader == null || !currentLoader.isLoading) {
                        // Native ads are requested with video starting muted.
                        val adLoader = AdLoader.Builder(application3, adUnitId)
                            .withNativeAdOptions(
                                NativeAdOptions.Builder()
                                    .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build()).build()
                            )
                            .withAdListener(AdListenerWrapper(startupConsumer5, 0))
                            .forNativeAd(DispatchHandler(application3, startupConsumer4, 12)).build()
                        adHelper4.adLoader = adLoader
                        adLoader.loadAd(AdRequest.Builder().build())
                    }
                }
            }
            4-> {
                val callback = target as NetworkAvailabilityCallback
                val application = argument as Application
                val sdkManager = AdSdkManager.getInstance()
                // Copying the listener values into a list first means actions that change the
                // listener map during forEach do not break the iteration, and the LinkedHashMap
                // keeps insertion order.
                ArrayList((sdkManager.adListeners as LinkedHashMap<*, *>).values).stream()
                    .filter(PredicateFactory(4))
                    .forEach(ConsentAction(application, 0))
            }
            5-> {
                val orientationReceiver = target as OrientationReceiver
                val application = argument as Application
                // The non-null assertion throws if the ActivityManager service is unavailable; a
                // null process list just leaves the app treated as background.
                val runningAppProcesses = application.getSystemService(ActivityManager::class.java)!!.runningAppProcesses
                var isForeground = false
                if (runningAppProcesses != null) {
                    val packageName = application.packageName
                    val iterator = runningAppProcesses.iterator()
                    while (iterator.hasNext()) {
                        val info = iterator.next()
                        // Importance 100 is ActivityManager's foreground level, and the name must
                        // equal the package name, so only the main process being in front counts.
                        if (info.importance == 100 && info.processName == packageName) {
                            isForeground = true
                            break
                        }
                    }
                }
                // Foreground and background currently use the same filter.
                val filter = if (isForeground) PredicateFactory(4) else PredicateFactory(4)
                val sdkManager = AdSdkManager.getInstance()
                // Same snapshot of listeners as the previous opcode, filtered and then passed to
                // consent action mode 1.
                ArrayList((sdkManager.adListeners as LinkedHashMap<*, *>).values).stream()
                    .filter(filter)
                    .forEach(ConsentAction(application, 1))
            }
            6-> {
                val handler = target as ActivityHandler
                // Opcodes 6 to 13 and 15 each unpack their pair and pass it unchanged to a static
                // helper on the SDK class, with the target as the first parameter where it is the
                // receiver.
                ActivityHandler.U(
                    argument as AdjustThirdPartySharing,
                    handler
                )
            }
            7-> {
                val handler = target as ActivityHandler
                val config = argument as AdjustConfig
                ActivityHandler.g(handler, config)
            }
            8-> {
                val activity = target as AppLovinFullscreenActivity
                // The argument must be a boxed Long; an Int posted here fails the cast.
                val delay = argument as Long
                AppLovinFullscreenActivity.c(activity, delay)
            }
            9-> {
                val activity = target as AppLovinFullscreenActivity
                val renderContext = argument as n2_2
                AppLovinFullscreenActivity.a(activity, renderContext)
            }
            10-> {
                val adView = target as com.applovin.impl.adview.a_2
                val motionEvent = argument as MotionEvent
                com.applovin.impl.adview.a_2.a(adView, motionEvent)
            }
            11-> {
                val adView = target as com.applovin.impl.adview.a_2
                val webView = argument as WebView
                com.applovin.impl.adview.a_2.t(adView, webView)
            }
            12-> {
                val adView = target as com.applovin.impl.adview.a_2
                val ad = argument as AppLovinAd
                com.applovin.impl.adview.a_2.p(adView, ad)
            }
            13-> {
                val nativeAdLoader = target as com.applovin.impl.sdk.nativeAd.b
                val nativeAd = argument as AppLovinNativeAdImpl
                com.applovin.impl.sdk.nativeAd.b.e(nativeAdLoader, nativeAd)
            }
            14-> {
                val imageView = target as ImageView
                val bitmap = argument as Bitmap
                // Sets the decoded bitmap on the image view; the runnable does no threading
                // itself, so the caller chooses where this runs.
                imageView.setImageBitmap(bitmap)
            }
            15-> {
                val listener = target as AppLovinAdapterAdViewListener
                val ad = argument as AppLovinAd
                AppLovinAdapterAdViewListener.a(listener, ad)
            }
            // Kinds 16 to 18 held the Facebook SDK's own token refresh and event-flush internals (the
            // SDK does that work itself), so they are public no-ops.
            16-> Unit
            17-> Unit
            18-> Unit
            19-> {
                // Records which optional libraries are present as bits, and logs an implicit
                // initialize event only when that set changes.
                val context = target as Context
                val logger = argument as com.facebook.appevents.InternalAppEventsLogger
                val bundle = Bundle()

                val classNames = arrayOf(
                    "com.facebook.core.Core",
                    "com.facebook.login.Login",
                    "com.facebook.share.Share",
                    "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices",
                    "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )
                // Keys are index-aligned with the class names and the loop bound is fixed at 11,
                // so both arrays must keep exactly eleven entries in the same order.
                val keys = arrayOf(
                    "core_lib_included",
                    "login_lib_included",
                    "share_lib_included",
                    "places_lib_included",
                    "messenger_lib_included",
                    "applinks_lib_included",
                    "marketing_lib_included",
                    "gamingservices_lib_included",
                    "all_lib_included",
                    "billing_client_lib_included",
                    "billing_service_lib_included"
                )

                var bitmask = 0
                for (index in 0 until 11) {
                    val className = classNames[index]
                    val key = keys[index]
                    try {
                        // A class that loads marks its library present; ClassNotFoundException
                        // leaves both the bundle key and the bit unset.
                        Class.forName(className)
                        bundle.putInt(key, 1)
                        // The bit position equals the array index; for example, with only the core
                        // and billing client classes present the mask is 1 + 512 = 513.
                        bitmask = bitmask or (1 shl index)
                    } catch (e: ClassNotFoundException) {
                    }
                }
                val sharedPreferences = context.getSharedPreferences(
                    "com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE
                )
                // The stored mask defaults to 0, so when no listed class is found on first run
                // nothing is logged; a changed mask is saved asynchronously before the event is
                // logged with the per-library flags.
                if (sharedPreferences.getInt("kitsBitmask", 0) != bitmask) {
                    sharedPreferences.edit().putInt("kitsBitmask", bitmask).apply()
                    logger.logEventImplicitly("fb_sdk_initialize", bundle)
                }
            }
            20-> {
                val slidesFragment = target as SlidesFragment
                val textView = argument as TextView
                // Opcodes 20 and 21 pass the fragment and its view or font state to static helpers
                // on the fragment class.
                SlidesFragment.removeToast(slidesFragment, textView)
            }
            21-> {
                val slidesFragment = target as SlidesFragment
                val googleFontState = argument as GoogleFontState
                SlidesFragment.refreshFontBanner(slidesFragment, googleFontState)
            }
            22-> {
                val ad = target as x_2
                val state = argument as AdState
                // Opcodes 22 to 27 forward an ad, loader, platform, presenter or string, together
                // with its state, payload, error or callback, to static helpers on the ad SDK's
                // internal classes.
                com.vungle.ads.internal.p_2.a(ad, state)
            }
            23-> {
                val loader = target as com.vungle.ads.internal.load.c_2
                val payload = argument as LoadPayload
                com.vungle.ads.internal.load.c_2.b.b(loader, payload)
            }
            24-> {
                val loader = target as com.vungle.ads.internal.load.d_2
                val throwable = argument as Throwable
                com.vungle.ads.internal.load.d_2.a.a(loader, throwable)
            }
            25-> {
                val platform = target as com.vungle.ads.internal.platform.a_2
                val consumer = argument as ValueConsumer
                com.vungle.ads.internal.platform.a_2.b(platform, consumer)
            }
            26-> {
                val presenter = target as com.vungle.ads.internal.ui.d_2
                val str = argument as String
                com.vungle.ads.internal.ui.d_2.k(presenter, str)
            }
            27-> {
                val str = target as String
                val callback = argument as ResultCallback
                com.vungle.ads.internal.util.h_2.a(str, callback)
            }
            28-> {
                val messageHandler = target as MessageHandler
                val str = argument as String
                // Passes the text message to the handler through its static entry point.
                MessageHandler.handle(messageHandler, str)
            }
            else -> {
                // Default branch: every opcode not listed above is treated as attaching a web
                // bridge to a WebView, so the pair must then be a WebView and a bridge.
                val webView = target as WebView
                val bridge = argument as WebBridge
                WebBridge.attach(webView, bridge)
            }
        }
    }
}
