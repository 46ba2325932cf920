package com.sysafen.ezteditor.core.common

import android.app.Activity

/**
 * Asks the activity, or else its application, to skip the next app-open ad.
 */
fun Activity.suppressNextAppOpenAd() {
    // The activity takes precedence over its application; if neither is an owner, nothing happens.
    val suppressor = this as? AppOpenSuppressionOwner
        ?: applicationContext as? AppOpenSuppressionOwner
    suppressor?.suppressNextAppOpen()
}
