package com.briteto.pdfreader.pdfviewer.v4.apis.models.chat

import com.google.gson.annotations.SerializedName

/**
 * The body of a chat queue poll: the queued task, whose status 2 means the answer is in its value.
 * An absent "data" key yields an empty Data, an explicit null yields null.
 */
data class ChatResult(
    @SerializedName("data")
    var data: Data? = Data()
)
