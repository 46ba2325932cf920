// Stand-in for Digital Turbine Ignite's service connection (not served): binds to the Ignite service of the given
// package (MultiTaskRunnable kind 25) and keeps the binder while connected. No such service runs here, so a bind
// finds nothing.

package app.ignite;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class IgniteServiceBinder implements ServiceConnection {
    public final Object lock = new Object();
    public final String servicePackage;
    public final Context context;
    public IBinder service;

    public IgniteServiceBinder(Context context, String servicePackage) {
        this.context = context;
        this.servicePackage = servicePackage;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        synchronized (lock) {
            service = binder;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (lock) {
            service = null;
        }
    }
}
