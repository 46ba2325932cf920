/*
 * Gson model for a chat request body holding a queue id and one message string.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.chatv2

import com.google.gson.annotations.SerializedName

/**
 * The property messages is read and written under the JSON key "message", singular.
 */
data class ChatBody(
    @SerializedName("queue_id")
    var queue_id: String? = null,
    @SerializedName("message")
    var messages: String? = null)
