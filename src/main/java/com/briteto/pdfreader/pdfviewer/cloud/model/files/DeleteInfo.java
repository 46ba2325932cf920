/*
 * Request body that is serialized as an ids array. The list constructor keeps the caller's list
 * itself.
 */
package com.briteto.pdfreader.pdfviewer.cloud.model.files;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeleteInfo {
    @SerializedName("ids")
    public ArrayList<String> ids;

    public DeleteInfo(ArrayList<String> ids) {
        this.ids = ids;
    }

    public DeleteInfo(String ID) {
        ids = new ArrayList<>();
        ids.add(ID);
    }
}
