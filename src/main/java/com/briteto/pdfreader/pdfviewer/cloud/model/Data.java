package com.briteto.pdfreader.pdfviewer.cloud.model;

import com.google.gson.annotations.SerializedName;

/** A cloud server reply: its payload under "data". */
public class Data<T> {
    @SerializedName("data")
    public T data;

    public T getData() {
        return data;
    }
}
