/*
 * Gson model pairing a role string with a content string, both nullable.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.chatv2

import com.google.gson.annotations.SerializedName

data class Content(
    @SerializedName("role")
	var role: String? = null,
    @SerializedName("content")
	var content: String? = null)
