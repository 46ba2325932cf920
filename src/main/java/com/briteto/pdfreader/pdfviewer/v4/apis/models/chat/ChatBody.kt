/*
 * Gson model for a source_id and a messages list, which defaults to empty rather than null.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.chat

import com.google.gson.annotations.SerializedName

data class ChatBody(
    @SerializedName("source_id")
    var sourceId: String? = null,
    @SerializedName("messages")
    var messages: ArrayList<Messages> = arrayListOf()
)
