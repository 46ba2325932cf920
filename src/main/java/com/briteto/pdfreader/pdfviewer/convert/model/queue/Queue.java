package com.briteto.pdfreader.pdfviewer.convert.model.queue;

import com.google.gson.annotations.SerializedName;

/**
 * A queue entry of the converter: its status (2 done, 3 failed, else still running) and, when
 * done, the url of the converted file.
 */
public class Queue {

    @SerializedName("data")
    public QueueData data;

    public static class QueueData {
        public Integer status;
        public ConvertResult result;
    }

    public static class ConvertResult {
        public String url;
    }
}
