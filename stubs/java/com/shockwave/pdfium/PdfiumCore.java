// Stand-in for PdfiumAndroid (com.shockwave.pdfium, the native Pdfium engine, which does not run on the
// JVM): hands on to Apache PDFBox (org.apache.pdfbox:pdfbox) to open a PDF, count, measure, render and
// read its pages, and list its outline and links. Pages are numbered from 0.

package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfiumCore {
    /** PDFBox documents are not thread-safe: every call takes this lock, as Pdfium's calls do. */
    private static final Object lock = new Object();

    public PdfiumCore(Context context) {
    }

    /** Reads the whole PDF from the descriptor; the document keeps the descriptor until it is closed. */
    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        synchronized (lock) {
            PDDocument document = PDDocument.load(new FileInputStream(fd.getFileDescriptor()));
            return new PdfDocument(document, fd);
        }
    }

    public int getPageCount(PdfDocument doc) {
        synchronized (lock) {
            return doc.document.getNumberOfPages();
        }
    }

    /** Checks that the page exists; the returned handle is the page index. */
    public long openPage(PdfDocument doc, int pageIndex) {
        synchronized (lock) {
            doc.document.getPage(pageIndex);
            return pageIndex;
        }
    }

    public int getPageWidthPoint(PdfDocument doc, int index) {
        synchronized (lock) {
            return (int) shownSize(doc.document.getPage(index))[0];
        }
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        synchronized (lock) {
            return (int) shownSize(doc.document.getPage(index))[1];
        }
    }

    /**
     * Draws the page, scaled to drawSizeX by drawSizeY pixels on a white ground, into the bitmap with its
     * top-left corner at (startX, startY); what falls outside the bitmap is cut off.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY) {
        synchronized (lock) {
            try {
                float[] size = shownSize(doc.document.getPage(pageIndex));
                BufferedImage image = new BufferedImage(drawSizeX, drawSizeY, BufferedImage.TYPE_INT_ARGB);
                Graphics2D graphics = image.createGraphics();
                graphics.setColor(Color.WHITE);
                graphics.fillRect(0, 0, drawSizeX, drawSizeY);
                graphics.setBackground(Color.WHITE); // PDFBox clears the page with the background first
                new PDFRenderer(doc.document).renderPageToGraphics(pageIndex, graphics,
                        drawSizeX / size[0], drawSizeY / size[1]);
                graphics.dispose();
                int left = Math.max(0, startX);
                int top = Math.max(0, startY);
                int right = Math.min(bitmap.getWidth(), startX + drawSizeX);
                int bottom = Math.min(bitmap.getHeight(), startY + drawSizeY);
                if (right <= left || bottom <= top) {
                    return;
                }
                int width = right - left;
                int height = bottom - top;
                int[] pixels = image.getRGB(left - startX, top - startY, width, height, null, 0, width);
                bitmap.setPixels(pixels, 0, width, left, top, width, height);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot render page " + pageIndex, e);
            }
        }
    }

    public void closeDocument(PdfDocument doc) {
        synchronized (lock) {
            try {
                doc.document.close();
                doc.parcelFileDescriptor.close();
            } catch (IOException e) {
                // Already closed.
            }
        }
    }

    /** The outline entries at the top level, each with the entries under it. */
    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        synchronized (lock) {
            PDDocumentOutline outline = doc.document.getDocumentCatalog().getDocumentOutline();
            return outline == null ? new ArrayList<>() : bookmarks(doc.document, outline);
        }
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        synchronized (lock) {
            List<PdfDocument.Link> links = new ArrayList<>();
            try {
                for (PDAnnotation annotation : doc.document.getPage(pageIndex).getAnnotations()) {
                    if (annotation instanceof PDAnnotationLink) {
                        PDAction action = ((PDAnnotationLink) annotation).getAction();
                        links.add(new PdfDocument.Link(action instanceof PDActionURI ? ((PDActionURI) action).getURI() : null));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the links of page " + pageIndex, e);
            }
            return links;
        }
    }

    /** The text of the page in reading order. */
    public String getPageText(PdfDocument doc, int pageIndex) {
        synchronized (lock) {
            try {
                PDFTextStripper stripper = new PDFTextStripper();
                stripper.setSortByPosition(true);
                stripper.setStartPage(pageIndex + 1);
                stripper.setEndPage(pageIndex + 1);
                return stripper.getText(doc.document);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the text of page " + pageIndex, e);
            }
        }
    }

    private static List<PdfDocument.Bookmark> bookmarks(PDDocument document, PDOutlineNode node) {
        List<PdfDocument.Bookmark> list = new ArrayList<>();
        for (PDOutlineItem item : node.children()) {
            long pageIdx = -1;
            try {
                PDPage page = item.findDestinationPage(document);
                if (page != null) {
                    pageIdx = document.getPages().indexOf(page);
                }
            } catch (IOException e) {
                // An entry whose destination cannot be read opens no page.
            }
            list.add(new PdfDocument.Bookmark(item.getTitle(), pageIdx, bookmarks(document, item)));
        }
        return list;
    }

    /** The page's width and height in points as shown, with its rotation applied. */
    private static float[] shownSize(PDPage page) {
        PDRectangle box = page.getCropBox();
        return page.getRotation() % 180 != 0
                ? new float[]{box.getHeight(), box.getWidth()}
                : new float[]{box.getWidth(), box.getHeight()};
    }
}
