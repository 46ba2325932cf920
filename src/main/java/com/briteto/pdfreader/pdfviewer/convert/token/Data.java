package com.briteto.pdfreader.pdfviewer.convert.token;

import com.google.gson.annotations.SerializedName;

/**
 * The device part of the JWT payload sent to the converter server: who the device is (client id,
 * model name) and, once known, its user and device numbers. A reset field goes back to 0.
 */
public class Data {
    @SerializedName("user_id")
    private int userId;
    @SerializedName("device_id")
    private int deviceId;
    @SerializedName("client_id")
    private String clientId;
    @SerializedName("type")
    private int type;
    @SerializedName("name")
    private String name;

    public final int getUserId() {
        return this.userId;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    public final void resetUserId() {
        this.userId = 0;
    }

    public final int getDeviceId() {
        return this.deviceId;
    }

    public final void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public final void resetDeviceId() {
        this.deviceId = 0;
    }

    public final String getClientId() {
        return this.clientId;
    }

    public final void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void resetType() {
        this.type = 0;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
