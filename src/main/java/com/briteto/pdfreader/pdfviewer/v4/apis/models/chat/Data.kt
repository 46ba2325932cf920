package com.briteto.pdfreader.pdfviewer.v4.apis.models.chat

import com.google.gson.annotations.SerializedName

/**
 * A queued chat task as the first chat API returns it: status 0 and 1 while it waits or runs, 2
 * once value holds the answer; any other status comes with an error text.
 */
data class Data(
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("value")
    var value: Value? = Value(),
    @SerializedName("error")
    var error: String? = null
)
