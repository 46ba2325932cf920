/*
 * Gson wrapper whose data field holds a ResultData, created empty by default.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.summarize

import com.google.gson.annotations.SerializedName

data class ResponseResult(
    @SerializedName("data")
    var data: ResultData? = ResultData()
)
