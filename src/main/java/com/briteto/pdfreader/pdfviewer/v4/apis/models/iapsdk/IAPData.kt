package com.briteto.pdfreader.pdfviewer.v4.apis.models.iapsdk

/**
 * The "data" part of the IAP token payload (TokenProvider.buildIapToken): app version, platform,
 * ANDROID_ID and package name. Gson writes the property names.
 */
data class IAPData(
    var idDb: Int = 0,
    var platform: String? = null,
    var deviceId: String? = null,
    var storeId: String? = null
)
