/*
 * Gson model of three path strings, a Content that defaults to an empty instance, and a source id
 * whose JSON key is sourceId, not source_id.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.chat

import com.google.gson.annotations.SerializedName

data class Value(
    @SerializedName("url")
    var url: String? = null,

    @SerializedName("image_path")
    var imagePath: String? = null,

    @SerializedName("file_path")
    var filePath: String? = null,

    @SerializedName("content")
    var content: Content? = Content(),

    @SerializedName("sourceId")
    var sourceId: String? = null
)
