/*
 * Gson model holding exp, which defaults to 0, and an IAPData, which defaults to a new instance.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.iapsdk

import com.google.gson.annotations.SerializedName

data class IAPToken(
    @SerializedName("exp")
    var exp: Long = 0,
    @SerializedName("data")
    var data: IAPData? = IAPData()
)
