/*
 * Gson payload describing this device: create reads the Settings.Secure ANDROID_ID and Build.MODEL
 * from the given Context and stores them as device_id and name.
 */
package com.briteto.pdfreader.pdfviewer.convert.model.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.annotations.SerializedName;

public class DeviceModel {

    @SerializedName("type")
    public int type = 1;
    @SerializedName("device_id")
    public final String deviceId;
    @SerializedName("name")
    public final String name;

    private DeviceModel(String deviceId, String name) {
        this.deviceId = deviceId;
        this.name = name;
    }

    @SuppressLint("HardwareIds")
    private DeviceModel(Context context) {
        this(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), Build.MODEL);
    }

    public static DeviceModel create(Context context) {
        return new DeviceModel(context);
    }
}
