package com.briteto.pdfreader.pdfviewer.cloud.model;

import com.google.gson.annotations.SerializedName;

/** One page of a cloud listing: the page's items under "data". */
public class PaginationData<T> {
    @SerializedName("data")
    public T data;

    public T getData() {
        return data;
    }
}
