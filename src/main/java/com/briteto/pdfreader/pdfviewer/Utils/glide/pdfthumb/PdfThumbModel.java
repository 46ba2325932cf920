/*
 * Describes a thumbnail request by file path, target pixel width and page index, with the
 * two-argument constructor choosing page 0. Equality and hashing cover all three fields, so the
 * object itself can serve as Glide's cache key. Each distinct path, width and page combination is
 * then cached separately.
 */
package com.briteto.pdfreader.pdfviewer.Utils.glide.pdfthumb;

import java.util.Objects;

public class PdfThumbModel {
    public String path;
    public int pageWidth;
    public int pageIndex;

    public PdfThumbModel(String path, int pageWidth) {
        this(path, pageWidth, 0);
    }

    public PdfThumbModel(String path, int pageWidth, int pageIndex) {
        this.path = path;
        this.pageWidth = pageWidth;
        this.pageIndex = pageIndex;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PdfThumbModel)) return false;
        PdfThumbModel pdfThumbModel = (PdfThumbModel) o;
        return pageWidth == pdfThumbModel.pageWidth && pageIndex == pdfThumbModel.pageIndex && Objects.equals(path, pdfThumbModel.path);
    }

    @Override
    public int hashCode() {
        return (Objects.hashCode(path) * 31 + pageWidth) * 31 + pageIndex;
    }
}
