/*
 * Gson model for one JSON object whose four optional string fields (url, image_path, file_path,
 * text) all default to null.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.chatv2

import com.google.gson.annotations.SerializedName

data class Value(
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("image_path")
    var imagePath: String? = null,
    @SerializedName("file_path")
    var filePath: String? = null,
    @SerializedName("text")
    var text: String? = null
)
