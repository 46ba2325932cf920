/*
 * Static logging front that forwards to the shared instance's delegate, and does nothing while
 * that delegate is null.
 */
package app.log;

import com.fyber.inneractive.sdk.ignite.k_2;

public final class AppLogger {
    public static final AppLogger instance = new AppLogger();
    public k_2 delegate;

    public static void debug(String msg, Object... args) {
        // Read into a local once, so the null check and the call use the same reference.
        k_2 delegate = instance.delegate;
        if (delegate != null) {
            delegate.d(msg, args);
        }
    }

    public static void warn(String msg, Object... args) {
        k_2 delegate = instance.delegate;
        if (delegate != null) {
            delegate.w(msg, args);
        }
    }
}
