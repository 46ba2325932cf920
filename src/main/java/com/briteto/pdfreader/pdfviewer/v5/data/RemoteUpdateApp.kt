package com.briteto.pdfreader.pdfviewer.v5.data

/**
 * The app update offer, read with Gson from the "remote_update" remote config JSON (kept in the
 * "pref_app" preferences). Its keys are the property names.
 */
class RemoteUpdateApp {
    var isUpdateEnabled: Boolean = false
    var latestVersionCode: Int = 0
    var versionName: String? = null
    var updateTitle: String? = null
    var updateContent: String? = null
    var forceUpdate: Boolean = false
}
