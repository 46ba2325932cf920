package com.briteto.pdfreader.pdfviewer.model;

import java.io.File;

/**
 * A PDF file with one page of it (page previews), and the recent-document record that the editor
 * stores on close: id, whether it is being read, whether its reminder went out, path, time and
 * page count.
 */
public class FilePDF {
    public int id;
    public boolean reading;
    public boolean notified;
    public String path;
    public long time;
    public int pageCount;
    public int currentPage;
    private int pageNo;
    private File file;

    public FilePDF() {
    }

    public FilePDF(int id, boolean reading, boolean notified, String path, long time, int pageCount) {
        this.id = id;
        this.reading = reading;
        this.notified = notified;
        this.path = path;
        this.time = time;
        this.pageCount = pageCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
