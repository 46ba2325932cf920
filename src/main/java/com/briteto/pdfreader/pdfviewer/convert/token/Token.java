package com.briteto.pdfreader.pdfviewer.convert.token;

import com.google.gson.annotations.SerializedName;

/** The JWT payload of the converter server: the device data and its expiry time in seconds. */
public final class Token {
    @SerializedName("data")
    private Data data;
    @SerializedName("exp")
    private long exp;

    public final Data getData() {
        return this.data;
    }

    public final void setData(Data data) {
        this.data = data;
    }

    public final long getExp() {
        return this.exp;
    }

    public final void setExp(long exp) {
        this.exp = exp;
    }
}
