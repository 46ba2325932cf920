/*
 * Wraps Data under "data", starting as an empty Data instead of null.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.general

import com.google.gson.annotations.SerializedName

data class ResponseQueueID(
    @SerializedName("data")
    var data: Data? = Data()
)
