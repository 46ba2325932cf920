package com.sysafen.ezteditor.core.engine;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the office engine libvdcore's document JNI class (VdNative), whose native layout, drawing and editing
 * engine is not part of this source. A created or opened document is a blank one: one empty A4 page, nothing to
 * select, edit, undo or export, so the app's own messages tell the user. The plain PDF members hand on to Apache
 * PDFBox, and PDF to Word writes the PDF's text (or, for scanned pages, the app's own recognised text), a paragraph a
 * line, as a DOCX through Apache POI.
 * Registered in src/test/resources/robolectric.properties.
 */
@Implements(VdNative.class)
public class ShadowVdNative {
    /** The engine's handles: every document, sheet, deck and PDF it has open. */
    static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    static final Set<Long> DOCUMENTS = ConcurrentHashMap.newKeySet();
    static final Map<Long, PDDocument> PDFS = new ConcurrentHashMap<>();
    static final String NOTHING_TO_COMPUTE = "The office engine is not part of this build: it has nothing to compute here";
    static volatile String lastError = "No error";

    /** A4 at 96 px an inch, with 2.54 cm margins and a 16 px gap above and below the page. */
    private static final float PAGE_W = 794f, PAGE_H = 1123f, GAP = 16f, MARGIN = 96f;

    static long newHandle() {
        long handle = NEXT_HANDLE.getAndIncrement();
        DOCUMENTS.add(handle);
        return handle;
    }

    static byte[] failed(String message) {
        lastError = message;
        return new byte[0];
    }

    /** Where a blank document's only caret stands: the start of its one empty paragraph. */
    private static byte[] start(int count) {
        byte[] one = new DocPosition(0, -1, 0, -1, -1, -1, 0).encode();
        ByteBuffer out = ByteBuffer.allocate(one.length * count);
        for (int i = 0; i < count; i++) out.put(one);
        return out.array();
    }

    @Implementation protected long create() { return newHandle(); }
    @Implementation protected long createDemo() { return newHandle(); }

    @Implementation
    protected long open(byte[] data, String ext) {
        if (data == null || data.length == 0) {
            lastError = "The file is empty";
            return 0;
        }
        return newHandle();
    }

    @Implementation protected void destroy(long handle) { DOCUMENTS.remove(handle); }

    @Implementation
    protected String meta(long handle) {
        return "{\"pageCount\":1,\"pagesEst\":1,\"partial\":false,\"pageSetup\":{\"size\":\"A4\",\"landscape\":false}}";
    }

    /** Strip height, page count, page size, gap, four margins, partial, estimate, composed height, then each page's rect. */
    @Implementation
    protected float[] layout(long handle, int widthPx, float fontScale) {
        float strip = GAP + PAGE_H + GAP;
        return new float[] {strip, 1, PAGE_W, PAGE_H, GAP, MARGIN, MARGIN, MARGIN, MARGIN, 0, 1, strip, 0, GAP, PAGE_W, PAGE_H};
    }

    @Implementation
    protected void renderTile(long handle, float pageWidthPt, float tileLeftPt, float tileTopPt, float tileWidthPt, float tileHeightPt, Bitmap bitmap) {
        bitmap.eraseColor(Color.WHITE);
    }

    @Implementation protected void setExportBudgetMs(long budgetMs) {}
    @Implementation protected void setExportMemoryBudget(long bytes) {}
    @Implementation protected byte[] exportPdf(long handle) { return failed(NOTHING_TO_COMPUTE); }

    @Implementation
    protected long pdfOpen(byte[] data) {
        try {
            PDDocument document = PDDocument.load(data);
            long handle = NEXT_HANDLE.getAndIncrement();
            PDFS.put(handle, document);
            return handle;
        } catch (IOException | RuntimeException e) {
            lastError = "The PDF cannot be read: " + e.getMessage();
            return 0;
        }
    }

    @Implementation
    protected void pdfClose(long handle) {
        PDDocument document = PDFS.remove(handle);
        try {
            if (document != null) document.close();
        } catch (IOException ignored) {
            // nothing left to release
        }
    }

    @Implementation
    protected int pdfPageCount(long handle) {
        PDDocument document = PDFS.get(handle);
        return document == null ? 0 : document.getNumberOfPages();
    }

    @Implementation
    protected float[] pdfPageSize(long handle, int pageIndex) {
        PDDocument document = PDFS.get(handle);
        if (document == null || pageIndex < 0 || pageIndex >= document.getNumberOfPages()) return new float[0];
        PDRectangle box = document.getPage(pageIndex).getCropBox();
        return new float[] {box.getWidth(), box.getHeight()};
    }

    /** The page fills the bitmap. */
    @Implementation
    protected boolean pdfRenderPage(long handle, int pageIndex, Bitmap bitmap) {
        PDDocument document = PDFS.get(handle);
        if (document == null || pageIndex < 0 || pageIndex >= document.getNumberOfPages()) return false;
        try {
            PDRectangle box = document.getPage(pageIndex).getCropBox();
            BufferedImage image = new PDFRenderer(document).renderImage(pageIndex, bitmap.getWidth() / box.getWidth(), ImageType.RGB);
            int width = Math.min(bitmap.getWidth(), image.getWidth()), height = Math.min(bitmap.getHeight(), image.getHeight());
            bitmap.eraseColor(Color.WHITE);
            bitmap.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
            return true;
        } catch (IOException e) {
            lastError = "The page cannot be drawn: " + e.getMessage();
            return false;
        }
    }

    /** One flag word a page: PDF_PAGE_SCANNED (1) where the page holds no text. */
    @Implementation
    protected int[] pdfProbe(long handle) {
        PDDocument document = PDFS.get(handle);
        if (document == null) return new int[0];
        int[] flags = new int[document.getNumberOfPages()];
        for (int i = 0; i < flags.length; i++) flags[i] = pageText(document, i).trim().isEmpty() ? 1 : 0;
        return flags;
    }

    private static String pageText(PDDocument document, int pageIndex) {
        try {
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setStartPage(pageIndex + 1);
            stripper.setEndPage(pageIndex + 1);
            return stripper.getText(document);
        } catch (IOException e) {
            return "";
        }
    }

    /** The PDF's text as a DOCX, a paragraph a line, page by page. */
    @Implementation
    protected byte[] pdfToDocx(long handle, int contentMode, PdfProgressListener progress) {
        return pdfToDocxOptions(handle, contentMode, new int[0], 0, false, false, progress);
    }

    /** The chosen pages (0-based; none for all) only. */
    @Implementation
    protected byte[] pdfToDocxOptions(long handle, int contentMode, int[] pages, int layoutMode, boolean preserveWidth, boolean preserveHeight, PdfProgressListener progress) {
        PDDocument document = PDFS.get(handle);
        if (document == null) return failed("The PDF is not open");
        int total = document.getNumberOfPages();
        int[] chosen = pages != null && pages.length > 0 ? pages : java.util.stream.IntStream.range(0, total).toArray();
        try (XWPFDocument docx = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < chosen.length; i++) {
                for (String line : pageText(document, chosen[i]).split("\\r?\\n")) docx.createParagraph().createRun().setText(line);
                if (progress != null) progress.onProgress(i + 1, chosen.length, 0);
            }
            docx.write(out);
            return out.toByteArray();
        } catch (IOException e) {
            return failed("The DOCX cannot be written: " + e.getMessage());
        }
    }

    @Implementation protected byte[] pdfToXlsx(long handle, PdfProgressListener progress) { return failed(NOTHING_TO_COMPUTE); }
    @Implementation protected String pdfAnalyzeTables(long handle, int[] pages, PdfProgressListener progress) { lastError = NOTHING_TO_COMPUTE; return "{\"tables\":[]}"; }
    @Implementation protected byte[] pdfToEditablePptx(long handle, int[] pages, PdfProgressListener progress) { return failed(NOTHING_TO_COMPUTE); }
    @Implementation protected byte[] pdfToXlsxOptions(long handle, int[] pages, PdfProgressListener progress) { return failed(NOTHING_TO_COMPUTE); }
    @Implementation protected byte[] pdfToXlsxSelected(long handle, int[] pageNumbers, int[] sheetNumbers, PdfProgressListener progress) { return failed(NOTHING_TO_COMPUTE); }
    @Implementation protected boolean pdfStageRange(long handle, int[] pages, int contentMode, boolean preserveWidth, boolean preserveHeight, PdfProgressListener progress) { lastError = NOTHING_TO_COMPUTE; return false; }
    @Implementation protected long pdfCommitRange(long handle, long pdfHandle, String outPath) { lastError = NOTHING_TO_COMPUTE; return 0; }
    @Implementation protected void pdfCancel(long handle) {}
    @Implementation protected long pdfImportToDoc(long handle, int[] pages, int contentMode, boolean preserveWidth, boolean preserveHeight, String outPath, PdfProgressListener progress) { lastError = NOTHING_TO_COMPUTE; return 0; }
    @Implementation protected byte[] pdfWithOcrToDocx(long pdfHandle, byte[] imageBytes, int language, PdfProgressListener progress) { return failed(NOTHING_TO_COMPUTE); }
    /**
     * The recognised text (the app's OCR IR, "VOCR": pages, blocks, lines with their boxes) as a DOCX, a paragraph a
     * line; a page with no recognised blocks gives its own text.
     */
    @Implementation
    protected byte[] pdfWithOcrToDocxOptions(long pdfHandle, byte[] imageBytes, int language, int[] pages, int layoutMode, boolean preserveWidth, boolean preserveHeight, PdfProgressListener progress) {
        ByteBuffer ir = ByteBuffer.wrap(imageBytes).order(ByteOrder.LITTLE_ENDIAN);
        if (imageBytes.length < 8 || ir.getInt() != 0x52434F56) return failed("The recognised text cannot be read");
        ir.getShort();
        try (XWPFDocument docx = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDDocument document = PDFS.get(pdfHandle);
            for (int page = 0, count = ir.getShort(); page < count; page++) {
                ir.position(ir.position() + 8);
                int blocks = ir.getShort();
                // A page that was not recognised (it has text of its own) keeps the PDF's text.
                if (blocks == 0 && document != null) {
                    for (String line : pageText(document, page).split("\\r?\\n")) docx.createParagraph().createRun().setText(line);
                }
                for (int block = blocks; block > 0; block--) {
                    ir.position(ir.position() + 16);
                    for (int line = ir.getShort(); line > 0; line--) {
                        ir.position(ir.position() + 16);
                        byte[] text = new byte[ir.getInt()];
                        ir.get(text);
                        docx.createParagraph().createRun().setText(new String(text, java.nio.charset.StandardCharsets.UTF_8));
                    }
                }
            }
            docx.write(out);
            return out.toByteArray();
        } catch (IOException e) {
            return failed("The DOCX cannot be written: " + e.getMessage());
        }
    }
    @Implementation protected long pdfWithOcrImportToDoc(long pdfHandle, byte[] imageBytes, int[] pages, int contentMode, boolean preserveWidth, boolean preserveHeight, String outPath, PdfProgressListener progress) { lastError = NOTHING_TO_COMPUTE; return 0; }
    @Implementation protected byte[] ocrToDocx(byte[] imageBytes, int language) { return failed(NOTHING_TO_COMPUTE); }

    @Implementation protected boolean addFont(String path, byte[] ttfBytes) { return true; }
    @Implementation protected String[] systemFontFamilies() { return new String[0]; }
    @Implementation protected void fontsChanged(long handle) {}
    @Implementation protected byte[] exportHwpx(long handle) { return failed(NOTHING_TO_COMPUTE); }
    @Implementation protected boolean fontsReady() { return true; }
    @Implementation protected String[] documentFontNames(long handle) { return new String[0]; }
    @Implementation protected byte[] wordAt(long handle, byte[] pos) { return start(2); }
    @Implementation protected byte[] zoneAt(long handle, float sx, float sy) { return new byte[0]; }
    @Implementation protected byte[] hitTest(long handle, float docX, float y) { return start(1); }
    @Implementation protected float[] caretRect(long handle) { return new float[] {MARGIN, GAP + MARGIN, 1f, 20f}; }
    @Implementation protected float[] selectionRects(long handle) { return new float[0]; }

    /** 11 pt black text, left-aligned, 1.15 line height, nothing to undo or redo. */
    @Implementation
    protected byte[] selectionState(long handle) {
        return ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
            .put(new byte[4]).putFloat(11f).putInt(0xFF000000).put(new byte[3]).putFloat(1.15f).array();
    }

    @Implementation protected byte[] lineMove(long handle, boolean down) { return start(1); }
    @Implementation protected int[] applyOps(long handle, byte[] packedOps) { return new int[] {0}; }
    @Implementation protected String[] textAround(long handle, int limitBefore, int limitAfter) { return new String[] {"", ""}; }
    @Implementation protected String selectedText(long handle) { return ""; }
    @Implementation protected boolean undo(long handle) { return false; }
    @Implementation protected boolean redo(long handle) { return false; }
    @Implementation protected void breakUndoGroup(long handle) {}
    /** The one page is composed from the start: nothing more to compose. */
    @Implementation protected boolean composeUpTo(long handle, float r) { return false; }
    @Implementation protected boolean composeMore(long handle, int blocks) { return false; }
    @Implementation protected float[] blockRect(long handle, byte[] key) { return new float[0]; }
    @Implementation protected String chartJsonAt(long handle, byte[] key) { return null; }
    @Implementation protected boolean chartPreview(String json, Bitmap bitmap) { return false; }
    @Implementation protected byte[] paragraphEnd(long handle, byte[] key) { return start(1); }
    @Implementation protected float[] rangeRects(long handle, byte[] start, byte[] end) { return new float[0]; }
    /** No text to search: a chunk count of 0. */
    @Implementation protected byte[] searchSnapshot(long handle) { return new byte[4]; }
    @Implementation protected byte[] selectionRange(long handle) { return start(2); }
    @Implementation protected void setSelection(long handle, byte[] anchor, byte[] active) {}
    @Implementation protected byte[] exportDocx(long handle) { return failed(NOTHING_TO_COMPUTE); }
    @Implementation protected byte[] exportOdt(long handle) { return failed(NOTHING_TO_COMPUTE); }
    @Implementation protected float[] sourcePageAnchors(long handle) { return new float[0]; }
    @Implementation protected byte[] blankCaretTarget(long handle, float displayX, float displayY) { return new byte[0]; }
    @Implementation protected int[] tableContext(long handle) { return new int[0]; }
    @Implementation protected float[] tableSelectionRects(long handle, byte[] key, int mode) { return new float[0]; }
    @Implementation protected String[] systemFontDescriptors() { return new String[0]; }
    @Implementation protected boolean activateSystemFont(String family) { return false; }
    @Implementation protected boolean addFallbackDir(String dir) { return true; }
    @Implementation protected String lastError() { return lastError; }
}
