/*
 * When a network becomes available, reads the native ad unit id from the shared DeviceStateMonitor
 * and, if one is set, posts a mode 3 DispatchRunnable for it to the monitor's handler. When the
 * SDK's test mode flag is on, a fixed test id replaces the stored one. If reloadOnNetwork is set,
 * a second, mode 4 runnable is posted. Posting runs the work on the handler's thread, not in this
 * callback.
 */
package app.ads;

import ad.AdSdkManager;

import app.device.DeviceStateMonitor;
import app.internal.DispatchRunnable;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class NetworkAvailabilityCallback extends ConnectivityManager.NetworkCallback {
    public final Application application;
    public final DeviceStateMonitor state;

    public NetworkAvailabilityCallback(DeviceStateMonitor annotationHistory, Application application) {
        this.state = annotationHistory;
        this.application = application;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onAvailable(Network network) {
        DeviceStateMonitor annotationHistory = this.state;
        AtomicReference atomicReference = (AtomicReference) annotationHistory.nativeUnitId;
        Handler handler = annotationHistory.handler;
        String str = (String) atomicReference.get();
        Application application = this.application;
        // A null id skips only the ad-unit post; the reload check below still runs.
        if (str != null) {
            AtomicBoolean atomicBoolean = AdSdkManager.getInstance().testMode;
            if (atomicBoolean.get()) {
                // The stored id is replaced only for this post; the AtomicReference keeps its
                // value.
                str = "ca-app-pub-3940256099942544/2247696110";
            }
            handler.post(new DispatchRunnable(application, str, 3));
        }
        if (annotationHistory.reloadOnNetwork.get()) {
            handler.post(new DispatchRunnable(this, application, 4));
        }
    }
}
