/*
 * Gson wrapper that unpacks the top-level data object into DeviceResponse.
 */
package com.briteto.pdfreader.pdfviewer.convert.model.device;

import com.google.gson.annotations.SerializedName;

public class DeviceRoot {

    @SerializedName("data")
    public DeviceResponse data;

}
