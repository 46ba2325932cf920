package com.briteto.pdfreader.pdfviewer.v4.apis.models.chatv2

import com.google.gson.annotations.SerializedName

/**
 * Same role and content shape as Content, with both strings nullable.
 */
data class Messages(
    @SerializedName("role")
    var role: String? = null,
    @SerializedName("content")
    var content: String? = null)
