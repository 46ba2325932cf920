/*
 * Gson model for one summarize result record. It maps snake_case JSON keys such as user_id and
 * process_time onto camelCase properties.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.summarize

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null except data, which defaults to an empty RequestData. Since every
 * parameter has a default, Kotlin adds a no-argument constructor, so keys absent from the JSON
 * keep these defaults.
 */
data class ResultData(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("user_id")
    var userId: Int? = null,
    @SerializedName("device_id")
    var deviceId: Int? = null,
    @SerializedName("type")
    var type: Int? = null,
    @SerializedName("pip_id")
    var pipId: String? = null,
    @SerializedName("wait_time")
    var waitTime: Int? = null,
    @SerializedName("ip_server")
    var ipServer: String? = null,
    @SerializedName("client_ip")
    var clientIp: String? = null,
    @SerializedName("data")
    var data: RequestData? = RequestData(),
    @SerializedName("server_name")
    var serverName: String? = null,
    @SerializedName("process_time")
    var processTime: Double? = null,
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("response")
    var response: String? = null,
    @SerializedName("error")
    var error: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("updated_at")
    var updatedAt: String? = null
)
