/*
 * Bundles an already-opened Pdfium core and document with one page request, so a Glide loader can
 * render that page without reopening the file. The cache identity sits in a nested key of path,
 * page index and width. Two models for the same page and width therefore map to one cached bitmap,
 * even when they carry different document handles. After clear() drops all three references,
 * handle() reports false.
 */
package com.briteto.pdfreader.pdfviewer.Utils.glide.pdf;

import androidx.annotation.NonNull;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.util.Objects;

public class PdfModel {
    private PdfiumCore pdfiumCore;
    private PdfDocument pdfDocument;
    /**
     * Glide's cache key for this model; clear() sets it to null, after which getPageIndex and
     * getPageWidth would throw NullPointerException.
     */
    private Keys keys;

    public PdfModel(PdfiumCore pdfiumCore, PdfDocument pdfDocument, String path, int pageIndex, int pageWidth) {
        this.pdfiumCore = pdfiumCore;
        this.pdfDocument = pdfDocument;
        keys = new Keys(path, pageIndex, pageWidth);
    }

    public PdfiumCore getPdfiumCore() {
        return pdfiumCore;
    }

    public PdfDocument getPdfDocument() {
        return pdfDocument;
    }

    public Object getKey() {
        return keys;
    }

    public int getPageIndex() {
        return keys.pageIndex;
    }

    public int getPageWidth() {
        return keys.pageWidth;
    }

    public void clear() {
        keys = null;
        pdfiumCore = null;
        pdfDocument = null;
    }

    public boolean handle() {
        return pdfiumCore != null && pdfDocument != null && keys != null;
    }

    public static class Keys {
        public String path;
        public int pageIndex;
        public int pageWidth;

        public Keys(String path, int pageIndex, int pageWidth) {
            this.path = path;
            this.pageIndex = pageIndex;
            this.pageWidth = pageWidth;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof Keys))
                return false;
            Keys keys = (Keys) o;
            // Path is compared with Objects.equals, so two keys with null paths still match when
            // their page and width agree.
            return pageWidth == keys.pageWidth && pageIndex == keys.pageIndex && Objects.equals(path, keys.path);
        }

        @Override
        public int hashCode() {
            int result = Objects.hashCode(path);
            result = 31 * result + pageWidth;
            result = 31 * result + pageIndex;
            return result;
        }

        @NonNull
        @Override
        public String toString() {
            return "Keys{p='" + path + ", pw=" + pageWidth + ", pi=" + pageIndex + "}";
        }
    }
}
