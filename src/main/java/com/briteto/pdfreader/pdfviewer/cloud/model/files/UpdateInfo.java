/*
 * Request body that carries a name and a favorite flag. The no-argument form sends an empty name
 * and 0.
 */
package com.briteto.pdfreader.pdfviewer.cloud.model.files;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {

    @SerializedName("name")
    public String name = "";
    @SerializedName("favorite")
    public int favorite = 0;

    public UpdateInfo() {
    }

    public UpdateInfo(String name, int favorite) {
        this.name = name;
        this.favorite = favorite;
    }
}
