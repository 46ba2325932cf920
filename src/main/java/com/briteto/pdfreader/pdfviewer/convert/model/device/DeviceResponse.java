/*
 * Gson model for a JSON object holding access_token and a device object.
 */
package com.briteto.pdfreader.pdfviewer.convert.model.device;

import com.google.gson.annotations.SerializedName;

public class DeviceResponse {

    @SerializedName("access_token")
    public String access_token;

    @SerializedName("device")
    public Device device;

}
