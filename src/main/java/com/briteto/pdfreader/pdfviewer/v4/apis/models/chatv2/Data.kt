/*
 * Gson model for one chat record returned by the server, holding ids, the queue id, timing, server
 * and client addresses, status, response text and error text. The data and value fields nest
 * InnerData and Value objects.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.chatv2

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and Gson starts
 * from empty InnerData and Value objects rather than null. An explicit JSON null for data or value
 * still replaces them with null.
 */
data class Data(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("user_id")
    var userId: Int? = null,
    @SerializedName("device_id")
    var deviceId: Int? = null,
    @SerializedName("parent_id")
    var parentId: Int? = null,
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
    var data: InnerData? = InnerData(),
    @SerializedName("server_name")
    var serverName: String? = null,
    @SerializedName("process_time")
    var processTime: Double? = null,
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("value")
    var value: Value? = Value(),
    @SerializedName("response")
    var response: String? = null,
    @SerializedName("error")
    var error: String? = null,
    @SerializedName("created_at")
    var createdAt: String? = null,
    @SerializedName("updated_at")
    var updatedAt: String? = null
)
