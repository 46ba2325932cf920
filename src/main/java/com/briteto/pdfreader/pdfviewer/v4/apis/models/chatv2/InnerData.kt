/*
 * Gson model for the nested data object of Data: a file path, a URL, an assistant id and an OpenAI
 * file id.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.chatv2

import com.google.gson.annotations.SerializedName

data class InnerData(
    @SerializedName("file_path")
    var file_path: String? = null,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("assistant_id")
    var assistant_id: String? = null,
    @SerializedName("file_openai_id")
    var file_openai_id: String? = null)
