// Stand-in for PdfiumAndroid's document (com.shockwave.pdfium, the native Pdfium engine, which does not
// run on the JVM): an open PDF read by Apache PDFBox, with its outline entries and links.

package com.shockwave.pdfium;

import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.util.List;

public class PdfDocument {
    final PDDocument document;
    final ParcelFileDescriptor parcelFileDescriptor;

    PdfDocument(PDDocument document, ParcelFileDescriptor parcelFileDescriptor) {
        this.document = document;
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    /** One outline entry: its title, the index of the page it opens, and the entries under it. */
    public static class Bookmark {
        final String title;
        final long pageIdx;
        final List<Bookmark> children;

        Bookmark(String title, long pageIdx, List<Bookmark> children) {
            this.title = title;
            this.pageIdx = pageIdx;
            this.children = children;
        }
    }

    /** A link area of a page; uri is null for a link to a page of the document. */
    public static class Link {
        private final String uri;

        Link(String uri) {
            this.uri = uri;
        }

        public String getUri() {
            return uri;
        }
    }
}
