/*
 * Gson model with the same role and content fields and JSON keys as Content.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.chat

import com.google.gson.annotations.SerializedName

data class Messages(
    @SerializedName("role")
    var role: String? = null,
    @SerializedName("content")
    var content: String? = null
)
