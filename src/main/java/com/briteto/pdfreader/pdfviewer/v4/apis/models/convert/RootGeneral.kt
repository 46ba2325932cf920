/*
 * Gson model wrapping one DataGeneral read from the "data" key.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.convert

import com.google.gson.annotations.SerializedName

data class RootGeneral(
    @SerializedName("data")
    var data: DataGeneral
)
