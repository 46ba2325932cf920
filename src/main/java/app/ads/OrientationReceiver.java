/*
 * Each broadcast reads the current system orientation and compares it with the last value in the
 * shared AtomicInteger. Only on a change does it store the new value and, when the monitor's
 * reloadOnOrientation flag is set, post a mode 5 DispatchRunnable to the monitor's handler.
 */
package app.ads;

import app.device.DeviceStateMonitor;
import app.internal.DispatchRunnable;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class OrientationReceiver extends BroadcastReceiver {
    public final Application application;
    public final AtomicInteger lastOrientation;
    public final DeviceStateMonitor state;

    public OrientationReceiver(DeviceStateMonitor annotationHistory, AtomicInteger atomicInteger, Application application) {
        this.state = annotationHistory;
        this.lastOrientation = atomicInteger;
        this.application = application;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Resources.getSystem gives the system-wide configuration, not this application's context
        // resources.
        int i = Resources.getSystem().getConfiguration().orientation;
        AtomicInteger atomicInteger = this.lastOrientation;
        // For example, a stored 1 (portrait) and a reading of 2 (landscape) store 2 and may post;
        // a second broadcast that still reads 2 does nothing.
        if (i != atomicInteger.get()) {
            atomicInteger.set(i);
            DeviceStateMonitor annotationHistory = this.state;
            if (annotationHistory.reloadOnOrientation.get()) {
                annotationHistory.handler.post(new DispatchRunnable(this, this.application, 5));
            }
        }
    }
}
