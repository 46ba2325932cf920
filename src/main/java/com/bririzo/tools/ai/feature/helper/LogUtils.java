/*
 * Thin wrappers over android.util.Log under one tag: message-only calls log at debug level and
 * calls with a throwable log at error level, all gated by the DEBUG constant, which is true.
 */
package com.bririzo.tools.ai.feature.helper;

import android.util.Log;

public class LogUtils {
    
    private static final boolean DEBUG = true;
    private static final String TAG = "PDFFeature";
    
    private LogUtils() {
    }
    
    public static void log(String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }
    
    public static void log(Throwable throwable) {
        if (DEBUG) {
            Log.e(TAG, "error: ", throwable);
        }
    }

    public static void log(String message, Throwable throwable) {
        if (DEBUG) {
            Log.e(TAG, message, throwable);
        }
    }
}
