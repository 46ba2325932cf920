package app.device;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The ad manager's watch on the device: the connectivity service, its network callback and the
 * orientation receiver. Each is set while ads may show and cleared for premium users.
 */
public final class DeviceStateMonitor {
    public Object connectivityManager;
    public Object networkCallback;
    public Object orientationReceiver;
    /** Main-thread handler the watchers post their reloads on. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Native ad unit preloaded when the network comes back; none while null. */
    public final AtomicReference<String> nativeUnitId = new AtomicReference<>();
    /** Whether the ad slots reload when the network comes back. */
    public final AtomicBoolean reloadOnNetwork = new AtomicBoolean(true);
    /** Whether the ad slots reload when the orientation changes. */
    public final AtomicBoolean reloadOnOrientation = new AtomicBoolean(true);
}
