/*
 * Gson model for one queue entry's JSON, with timing, status, owner and server fields plus two
 * payload objects; property names keep the snake_case JSON keys.
 */
package com.briteto.pdfreader.pdfviewer.v4.apis.models.convert.multi2word

import com.briteto.pdfreader.pdfviewer.v4.apis.models.convert.img2word.Value2
import com.google.gson.annotations.SerializedName
import java.util.Date

class DataResultQueueForMulti {
    /**
     * Both Date fields are parsed by the Gson instance's date handling.
     */
    @SerializedName("created_at")
    var created_at: Date? = null

    /**
     * Payloads differ in type: data is a Value3 from this package, value is a Value2 from
     * img2word.
     */
    @SerializedName("data")
    var data: Value3? = null

    @SerializedName("device_id")
    var device_id: Int = 0

    @SerializedName("error")
    var error: String? = null

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("process_time")
    var process_time: Double = 0.0

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("type")
    var type: Int = 0

    @SerializedName("updated_at")
    var updated_at: Date? = null

    @SerializedName("user_id")
    var user_id: Int = 0

    @SerializedName("value")
    var value: Value2? = null

    /**
     * Absent keys keep these initial values: zero, empty string or null.
     */
    @SerializedName("wait_time")
    var wait_time: Int = 0

    @SerializedName("pip_id")
    var pip_id: String = ""
    
    @SerializedName("ip_server")
    var ip_server: String = ""

    @SerializedName("client_ip")
    var client_ip: String = ""

    @SerializedName("server_name")
    var server_name: String = ""
}
