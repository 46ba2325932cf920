/*
 * Gson model of four nullable strings (file_path, url, image_path, source_id) and a messages list
 * of Content that starts empty rather than null.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.chat

import com.google.gson.annotations.SerializedName

data class InnerData (
    @SerializedName("file_path")
    var file_path: String? = null,
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("image_path")
    var imagePath: String? = null,
    @SerializedName("source_id")
    var sourceId: String? = null,
    @SerializedName("messages")
    var messages: ArrayList<Content> = arrayListOf()
)
