/*
 * A mutable record for one file-conversion job: the source URI, the conversion type, a timeout,
 * input and output file names, the converted path and progress. The no-argument constructor gives
 * each instance a random id, a creation time and a starting WorkManager state of ENQUEUED, and the
 * four-argument constructor runs it first. Two status values are kept side by side, the class's
 * own Status and a WorkInfo.State. isFinished reads only the WorkInfo.State.
 */
package com.briteto.pdfreader.pdfviewer.convert.room.entity;

import androidx.work.WorkInfo;

import app.convert.ConvertType;

import java.util.UUID;

public class ConvertSpec {
    private String uuid;
    private long createAt;
    private int progress;
    /**
     * Starts at INIT in every constructor, because no constructor assigns it.
     */
    private Status status = Status.INIT;
    private ConvertType convertType;
    private String uri;
    /**
     * This is null only if setState(null) is called, and then isFinished throws
     * NullPointerException.
     */
    private WorkInfo.State state;
    private String fileNameInput ;
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public ConvertSpec() {
        // A fresh random UUID string per instance, so two specs built in a row get different ids.
        // setUuid can replace it afterwards.
        this.uuid = UUID.randomUUID().toString();
        // Wall-clock milliseconds at construction. setCreateAt can overwrite it.
        this.createAt = System.currentTimeMillis();
        this.state = WorkInfo.State.ENQUEUED;
    }
    /**
     * A separate set of steps from WorkInfo.State. Changing one never changes the other.
     */
    public enum Status {
        INIT,
        PROCESS,
        UPLOADING,
        CONVERTING,
        DOWNLOADING
    }



    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getFileNameInput() {
        return fileNameInput;
    }

    public void setFileNameInput(String fileNameInput) {
        this.fileNameInput = fileNameInput;
    }

    public String getFileNameOutPut() {
        return fileNameOutPut;
    }

    public void setFileNameOutPut(String fileNameOutPut) {
        this.fileNameOutPut = fileNameOutPut;
    }

    private String fileNameOutPut ;

    public String getPathConverted() {
        return pathConverted;
    }

    public void setPathConverted(String pathConverted) {
        this.pathConverted = pathConverted;
    }

    private String pathConverted;
    /**
     * Stored exactly as passed, with no unit conversion or range check here.
     */
    private long convertTimeout;

    public ConvertSpec(String uri, ConvertType convertType, long convertTimeout, String fileNameInput) {
        // Must come first, so the id, creation time and ENQUEUED state are set. The arguments then
        // fill the rest, while progress stays 0 and the output name and converted path stay null.
        this();
        this.uri = uri;
        this.convertType = convertType;
        this.convertTimeout = convertTimeout;
        this.fileNameInput = fileNameInput;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setState(WorkInfo.State state) {
        this.state = state;
    }

    public WorkInfo.State getState() {
        return state;
    }

    /**
     * Delegates to WorkInfo.State.isFinished, which is true for SUCCEEDED, FAILED and CANCELLED
     * and false for ENQUEUED, RUNNING and BLOCKED.
     */
    public boolean isFinished() {
        return state.isFinished();
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public ConvertType getConvertType() {
        return convertType;
    }

    public void setConvertType(ConvertType convertType) {
        this.convertType = convertType;
    }

    public long getConvertTimeout() {
        return convertTimeout;
    }

    public void setConvertTimeout(long convertTimeout) {
        this.convertTimeout = convertTimeout;
    }

    /**
     * True only for these four types, the conversions that run on the device first. Any other
     * type, or a null convertType, gives false.
     */
    public boolean isPdfConversion() {
        return convertType == ConvertType.PDF_TO_DOC || convertType == ConvertType.DOC_TO_PDF
                || convertType == ConvertType.PPT_TO_PDF || convertType == ConvertType.HWP_TO_PDF;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }
}
