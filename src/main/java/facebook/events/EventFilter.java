/*
 * Decides whether automatic on-device event logging may run. isAutoLoggingEnabled returns true
 * only when the SDK's limit-event setting is off, data processing is not restricted, and
 * ServiceConnector finds a receiver service. The lookup result is cached in
 * ServiceConnector.serviceAvailable, so later calls skip the package query. Any thrown error, and
 * a class already flagged by CrashShield, yields false.
 */
package facebook.events;

import com.facebook.internal.Utility;
import com.facebook.FacebookSdk;

import belvera.CrashShield;

import kotlin.collections.SetsKt;

import java.util.Set;

public final class EventFilter {
    public static final EventFilter INSTANCE = new EventFilter();
    public static final Set EVENT_NAMES = SetsKt.setOf(new String[]{"fb_mobile_purchase", "StartTrial", "Subscribe"});

    public static final boolean isAutoLoggingEnabled() {
        // Once the cached flag is non-null, this method does not recompute it, so a later change
        // in installed services is not seen here.
        ServiceConnector serviceConnector = ServiceConnector.INSTANCE;
        boolean crashed = CrashShield.isCrashed(EventFilter.class);
        boolean z = false;
        if (crashed) {
            return false;
        }
        try {
            if (!FacebookSdk.getLimitEventAndDataUsage(FacebookSdk.getApplicationContext()) && !Utility.isDataProcessingRestricted()) {
                boolean serviceAvailable;
                // A failure inside the lookup is reported against ServiceConnector rather than
                // EventFilter, and still gives false for this call.
                if (!CrashShield.isCrashed(ServiceConnector.class)) {
                    try {
                        // Resolve the receiver service once and cache the result
                        if (ServiceConnector.serviceAvailable == null) {
                            ServiceConnector.serviceAvailable = serviceConnector.findServiceIntent(FacebookSdk.getApplicationContext()) != null;
                        }
                        // The value is read through a boxed local, so a null cache maps to false
                        // instead of throwing on unboxing.
                        Boolean available = ServiceConnector.serviceAvailable;
                        if (available != null) {
                            serviceAvailable = available;
                        } else {
                            serviceAvailable = false;
                        }
                    } catch (Throwable th) {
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
            CrashShield.reportCrash(EventFilter.class, th);
            return false;
        }
    }
}
