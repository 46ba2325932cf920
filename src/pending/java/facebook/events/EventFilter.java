package facebook.events;

import com.facebook.internal.p0_2;
import com.facebook.FacebookSdk;

import belvera.CrashShield;

import uz.d0_2;

import java.util.Set;

/**
 * Decides whether events can be logged automatically through the receiver service.
 */
public final class EventFilter {
    public static final EventFilter INSTANCE = new EventFilter();
    public static final Set EVENT_NAMES = d0_2.U(new String[]{"fb_mobile_purchase", "StartTrial", "Subscribe"});

    public static final boolean isAutoLoggingEnabled() {
        ServiceConnector serviceConnector = ServiceConnector.INSTANCE;
        // Once a crash is recorded for this class, always reports disabled.
        boolean crashed = CrashShield.isCrashed(EventFilter.class);
        boolean z = false;
        if (crashed) {
            return false;
        }
        try {
            // Enabled only when both checks are false and the receiver service resolves.
            if (!FacebookSdk.f(FacebookSdk.a()) && !p0_2.y()) {
                boolean serviceAvailable;
                if (!CrashShield.isCrashed(ServiceConnector.class)) {
                    try {
                        // Resolve the receiver service once and cache the result
                        if (ServiceConnector.serviceAvailable == null) {
                            ServiceConnector.serviceAvailable = serviceConnector.findServiceIntent(FacebookSdk.a()) != null;
                        }
                        Boolean available = ServiceConnector.serviceAvailable;
                        if (available != null) {
                            serviceAvailable = available;
                        } else {
                            serviceAvailable = false;
                        }
                    } catch (Throwable th) {
                        // Any failure while resolving counts as unavailable and is reported.
                        CrashShield.reportCrash(ServiceConnector.class, th);
                        serviceAvailable = false;
                    }
                } else {
                    serviceAvailable = false;
                }
                if (serviceAvailable) {
                    z = true;
                }
            }
            return z;
        } catch (Throwable th) {
            // Unexpected failures are reported and disable logging instead of propagating.
            CrashShield.reportCrash(EventFilter.class, th);
            return false;
        }
    }
}
