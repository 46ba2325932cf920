package com.briteto.pdfreader.pdfviewer.convert.model.status;

import com.google.gson.annotations.SerializedName;

/**
 * The converter's answer to an upload: the queue entry that the conversion runs under.
 */
public class ConvertStatus {

    @SerializedName("data")
    public QueueEntry data;

    public static class QueueEntry {
        public int id;
    }
}
