// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android): its factory of the SDK's
// logger. No attribution service is rebuilt here; warnings go to the Android log.

package com.adjust.sdk;

public final class AdjustFactory {
    private static final ILogger logger = new ILogger();

    private AdjustFactory() {
    }

    public static ILogger getLogger() {
        return logger;
    }

    /** The SDK's logger: writes warnings to the Android log under the tag "Adjust". */
    public static final class ILogger {
        public void warn(String message, Object... parameters) {
            android.util.Log.w("Adjust", String.format(java.util.Locale.US, message, parameters));
        }
    }
}
