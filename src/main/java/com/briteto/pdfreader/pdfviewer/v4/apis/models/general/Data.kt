/*
 * Gson model holding one nullable integer id from the "id" key.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.general

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("id")
    var id: Int? = null
)
