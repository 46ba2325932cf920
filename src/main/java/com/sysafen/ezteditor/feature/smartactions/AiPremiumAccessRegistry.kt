package com.sysafen.ezteditor.feature.smartactions

import android.content.Context

/** Holds the app's [AiPremiumAccessController], installed at startup. */
object AiPremiumAccessRegistry {
    /** Volatile so a controller installed on one thread is seen by the screens on any other. */
    @Volatile
    private var controller: AiPremiumAccessController? = null

    @JvmStatic
    fun install(controller: AiPremiumAccessController) {
        AiPremiumAccessRegistry.controller = controller
    }

    /** The installed controller; throws if startup has not installed one. */
    @JvmStatic
    fun current(): AiPremiumAccessController = checkNotNull(controller) { "no AiPremiumAccessController installed" }

    /** False while no controller is installed. */
    @JvmStatic
    fun isPremium(context: Context): Boolean = controller?.isPremium(context) == true
}
