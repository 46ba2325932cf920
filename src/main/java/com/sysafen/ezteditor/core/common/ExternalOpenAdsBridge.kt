package com.sysafen.ezteditor.core.common

/**
 * Holds an action, installed elsewhere in the app, that shows ads for an external file open.
 */
object ExternalOpenAdsBridge {
    /**
     * Volatile so an action installed on one thread is seen by pendingOpenAds on another; a later
     * install replaces it.
     */
    @Volatile private var pendingAction: java.lang.Runnable? = null

    /**
     * Register the action to perform when an external file open is detected.
     */
    @JvmStatic
    fun install(action: java.lang.Runnable) {
        pendingAction = action
    }

    /**
     * Runs the installed action, if any.
     */
    @JvmStatic
    fun pendingOpenAds() {
        pendingAction?.run()
    }
}
