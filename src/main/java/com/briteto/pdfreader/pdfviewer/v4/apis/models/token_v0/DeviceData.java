package com.briteto.pdfreader.pdfviewer.v4.apis.models.token_v0;

import com.google.gson.annotations.SerializedName;

/** The device part of the first token payload: a record id, the device type, ANDROID_ID and model. */
public final class DeviceData {
    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private String type;
    @SerializedName("client_id")
    private String clientId;
    @SerializedName("name")
    private String name;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getClientId() {
        return this.clientId;
    }

    public final void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
