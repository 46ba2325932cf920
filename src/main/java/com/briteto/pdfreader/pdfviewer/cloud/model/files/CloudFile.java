package com.briteto.pdfreader.pdfviewer.cloud.model.files;

import com.google.gson.annotations.SerializedName;

/**
 * A file stored in the cloud: its id, shown name, size in bytes, upload date in seconds, favorite
 * flag (0 or 1) and the stored file's path on the server.
 */
public class CloudFile {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("size")
    public long size;
    @SerializedName("date")
    public long date;
    @SerializedName("favorite")
    public Integer favorite;
    @SerializedName("path")
    public StoredPath path;

    /** Undoes the star toggle that the adapter made before an update that failed. */
    public void resetState() {
        favorite = favorite != null && favorite == 1 ? 0 : 1;
    }

    /** Where the server keeps the file; fileName carries its extension. */
    public static class StoredPath {
        @SerializedName("file_name")
        public String fileName;
    }
}
