package com.briteto.pdfreader.pdfviewer.v4.apis.models.translate

import com.google.gson.annotations.SerializedName

/** A poll of a translation job on queues-convert (V4AIFeature.getTranslateResult). */
data class ResponseTranslateResult(
    @SerializedName("data")
    var data: TranslateData? = null
)

/** The job: status 0 and 1 still running, 2 done with value.url, any other a failure (error). */
data class TranslateData(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("value")
    var value: TranslateValue? = null,
    @SerializedName("error")
    var error: String? = null
)

/** The result of a finished job: the download URL of the translated file. */
data class TranslateValue(
    @SerializedName("url")
    var url: String? = null
)
