/*
 * Record of one file conversion job holding its paths, ConvertType, WorkManager state, progress,
 * error text and timeout, with an id and a creation time set at construction.
 */
package tasks;

import androidx.work.WorkInfo;

import app.convert.ConvertType;

import java.util.UUID;

import kotlin.text.StringsKt;

public final class ConversionTask {
    
    public String id;
    
    public long createdAt;
    
    public WorkInfo.State state = WorkInfo.State.ENQUEUED;
    
    
    public int progress = 0;
    
    
    public String errorMessage = null;
    
    public String sourcePath;
    
    public String outputPath;
    
    public ConvertType conversionType;
    
    
    public long timeoutMillis;
    
    /**
     * Chains to the no-arg constructor first, so id and createdAt are set; only this constructor
     * sets the timeout, which otherwise stays 0.
     */
    public ConversionTask(String sourcePath, String outputPath, ConvertType conversionType) {
        this();
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
        this.conversionType = conversionType;

        // 30 minutes
        this.timeoutMillis = 30L * 60_000L;
    }

    public ConversionTask() {
        this.id = UUID.randomUUID().toString();
        this.createdAt = System.currentTimeMillis();
    }

    public final String getSafeName() {
        // Returns the text after the last slash, the whole path if there is no slash, or an empty
        // string for null: /sdcard/a.pdf gives a.pdf.
        if (sourcePath == null) return "";
        return StringsKt.substringAfterLast(sourcePath, "/", sourcePath);
    }

    public final boolean isPdfConversion() {
        // A null conversionType falls through every check and returns false.
        if (conversionType == ConvertType.PDF_TO_DOC) return true;
        if (conversionType == ConvertType.DOC_TO_PDF) return true;
        if (conversionType == ConvertType.PPT_TO_PDF) return true;
        return conversionType == ConvertType.HWP_TO_PDF;
    }

}
