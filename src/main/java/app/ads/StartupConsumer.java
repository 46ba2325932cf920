/*
 * Handles a received value according to the kind fixed at construction. Kinds 0 and 1 record a
 * load outcome in shared static fields and clear the in-flight helper either way. Every other kind
 * configures an ad manager from an AdRequestState. It reads the premium flag from preferences,
 * registers a banner unit, copies the flags into the manager, and then detaches or attaches
 * network, orientation and activity watchers. The request is started last.
 */
package app.ads;

import ad.AdSdkManager;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import androidx.lifecycle.ProcessLifecycleOwner;

import adlisteners.BannerTool;

import app.callback.ValueListener;
import config.AdIds;
import app.device.DeviceStateMonitor;
import app.lifecycle.LifecycleHolder;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.SplashScreen;

import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import mu.bruno.lib.R;

public final class StartupConsumer implements ValueListener {
    /**
     * Kind 0 expects a Boolean and kind 1 a Throwable. Any other value expects an AdRequestState.
     */
    public final int kind;

    public StartupConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            case 0: {
                Boolean bool = (Boolean) object;
                // Clears the helper and keeps the Boolean outcome, which may be true or false.
                com.bumptech.glide.c_2.loadingAdHelper = null;
                com.bumptech.glide.c_2.lastLoadResult = bool;
                return;
            }
            case 1: {
                Throwable throwable = (Throwable) object;
                // The throwable itself is dropped. lastLoadResult becomes null, which is distinct
                // from a false result.
                com.bumptech.glide.c_2.loadingAdHelper = null;
                com.bumptech.glide.c_2.lastLoadResult = null;
                return;
            }
            default: {
                AdRequestState adRequestState = (AdRequestState) object;
                // autoLoad is forced off here and copied into the manager below, so this setup
                // always turns automatic loading off.
                adRequestState.autoLoad = Boolean.FALSE;
                LinkedHashMap adUnits = adRequestState.adUnits;
                Context context = App.instance;
                // The preferences file is named after the app name string. Only a stored Premium
                // value of 1 means premium; a missing key defaults to 0.
                SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), 0);
                sharedPreferences.edit();
                adRequestState.premium = sharedPreferences.getInt("Premium", 0) == 1;
                String bannerId = AdIds.bannerTool();
                // A null banner id throws NullPointerException here, before any unit is added.
                Objects.requireNonNull(bannerId);
                BannerTool bannerTool = new BannerTool(bannerId);
                // The key is always the literal BANNER_TOOL, because ofNullable on a non-null
                // literal never falls back. Running this again replaces the earlier entry.
                adUnits.put((String) Optional.ofNullable("BANNER_TOOL").orElse(bannerId), bannerTool);
                AdSdkManager manager = adRequestState.manager;
                AtomicBoolean premium = (AtomicBoolean) manager.premium;
                Boolean premiumValue = adRequestState.premium;
                // Both flags were just assigned non-null values, so these copies always happen.
                if (premiumValue != null) {
                    premium.set(premiumValue);
                }
                Boolean autoLoad = adRequestState.autoLoad;
                if (autoLoad != null) {
                    boolean autoLoadValue = autoLoad;
                    ((AtomicBoolean) manager.autoLoad).set(autoLoadValue);
                }
                // Each registered unit is handed to the manager through ActionBiConsumer kind 0.
                // This runs after both flags are copied.
                adUnits.forEach(new ActionBiConsumer(manager, 0));
                LifecycleHolder lifecycleHolder = (LifecycleHolder) manager.lifecycleHolder;
                DeviceStateMonitor monitor = (DeviceStateMonitor) manager.deviceMonitor;
                // Without an application, no watcher is attached or detached, but the request is
                // still started below.
                if ((Application) manager.application != null) {
                    if (premium.get()) {
                        // premium users need no ad tracking, so every watcher is detached
                        Context application = (Application) manager.application;
                        ConnectivityManager connectivityManager = (ConnectivityManager) monitor.connectivityManager;
                        if (connectivityManager != null) {
                            NetworkAvailabilityCallback networkCallback = (NetworkAvailabilityCallback) monitor.networkCallback;
                            if (networkCallback != null) {
                                connectivityManager.unregisterNetworkCallback(networkCallback);
                                monitor.networkCallback = null;
                            }
                            // The manager reference is cleared even when no callback was
                            // registered, so the next non-premium pass fetches it again.
                            monitor.connectivityManager = null;
                        }
                        OrientationReceiver orientationReceiver = (OrientationReceiver) monitor.orientationReceiver;
                        if (orientationReceiver != null) {
                            application.unregisterReceiver(orientationReceiver);
                            monitor.orientationReceiver = null;
                        }
                        Application app = (Application) manager.application;
                        ActivityTracker tracker = (ActivityTracker) lifecycleHolder.tracker;
                        // started guards the removal so the observer and callbacks are removed
                        // only once. It is cleared before the calls.
                        if (tracker.started) {
                            tracker.started = false;
                            ProcessLifecycleOwner.get().getLifecycle().removeObserver(tracker);
                            app.unregisterActivityLifecycleCallbacks(tracker);
                        }
                    } else {
                        Application application = (Application) manager.application;
                        // Each watcher is created only when absent, so repeated setup does not
                        // register duplicates.
                        if ((ConnectivityManager) monitor.connectivityManager == null) {
                            monitor.connectivityManager = (ConnectivityManager) application.getSystemService("connectivity");
                        }
                        if ((NetworkAvailabilityCallback) monitor.networkCallback == null) {
                            ConnectivityManager connectivityManager = (ConnectivityManager) monitor.connectivityManager;
                            NetworkAvailabilityCallback networkCallback = new NetworkAvailabilityCallback(monitor, application);
                            monitor.networkCallback = networkCallback;
                            connectivityManager.registerDefaultNetworkCallback(networkCallback);
                        }
                        if ((OrientationReceiver) monitor.orientationReceiver == null) {
                            // Seeds the receiver with the current system orientation so it can
                            // compare later changes against it.
                            AtomicInteger orientation = new AtomicInteger(Resources.getSystem().getConfiguration().orientation);
                            OrientationReceiver orientationReceiver = new OrientationReceiver(monitor, orientation, application);
                            monitor.orientationReceiver = orientationReceiver;
                            application.registerReceiver(orientationReceiver, new IntentFilter("android.intent.action.CONFIGURATION_CHANGED"));
                        }
                        Application app = (Application) manager.application;
                        ActivityTracker tracker = (ActivityTracker) lifecycleHolder.tracker;
                        // The tracker is registered both as a process lifecycle observer and for
                        // activity callbacks, once, as guarded by started.
                        if (!tracker.started) {
                            tracker.started = true;
                            ProcessLifecycleOwner.get().getLifecycle().addObserver(tracker);
                            app.registerActivityLifecycleCallbacks(tracker);
                        }
                    }
                }
                // Runs in both branches and also when the application is null.
                adRequestState.requestParams.start();
                return;
            }
        }
    }
}
