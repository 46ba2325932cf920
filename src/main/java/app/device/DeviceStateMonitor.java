package app.device;

/**
 * The ad manager's watch on the device: the connectivity service, its network callback and the
 * orientation receiver. Each is set while ads may show and cleared for premium users.
 */
public final class DeviceStateMonitor {
    public Object connectivityManager;
    public Object networkCallback;
    public Object orientationReceiver;
}
