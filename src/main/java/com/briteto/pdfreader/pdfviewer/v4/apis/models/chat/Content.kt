/*
 * Gson model of one role and content string pair, both null by default.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.chat

import com.google.gson.annotations.SerializedName

data class Content(
    @SerializedName("role")
    var role: String? = null,
    @SerializedName("content")
    var content: String? = null
)
