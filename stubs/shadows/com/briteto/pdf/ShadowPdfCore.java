package com.briteto.pdf;

import android.graphics.Bitmap;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native PDF engine (libpdfium with libezpdf) behind PdfCore's JNI methods: each
 * native member that a job calls hands on to Apache PDFBox 2. A handle names one open document.
 * Page coordinates are points from the page's top left corner, as the engine gives them. What only
 * serves the engine's caches (render tokens, rasters, tiles, budgets, prefetch) answers as an
 * engine with no cache. Registered in robolectric.properties.
 */
@Implements(value = PdfCore.class, isInAndroidSdk = false)
public class ShadowPdfCore {
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, Doc> DOCS = new HashMap<>();

    /** One open document: its bytes, the password it opened with, the PDFBox document once unlocked, and each page's text. */
    static final class Doc {
        byte[] raw;
        String password;
        PDDocument pd;
        PDFRenderer renderer;
        final Map<Integer, List<Glyph>> text = new HashMap<>();

        void set(PDDocument next) {
            pd = next;
            renderer = new PDFRenderer(next);
            text.clear();
        }

        void changed() {
            text.clear();
        }
    }

    /** One character on a page with its box (top left, bottom right) and its line. */
    static final class Glyph {
        int cp, line;
        boolean space;
        float x0, y0, x1, y1;
    }

    private static long put(Doc doc) {
        long h = NEXT.getAndIncrement();
        synchronized (DOCS) {
            DOCS.put(h, doc);
        }
        return h;
    }

    static Doc doc(long h) {
        synchronized (DOCS) {
            return DOCS.get(h);
        }
    }

    private static PDPage page(Doc d, int index) {
        if (d == null || d.pd == null || index < 0 || index >= d.pd.getNumberOfPages()) return null;
        return d.pd.getPage(index);
    }

    private static long open(byte[] data, String password) {
        Doc d = new Doc();
        d.raw = data;
        d.password = password;
        try {
            d.set(PDDocument.load(data, password == null ? "" : password));
        } catch (InvalidPasswordException e) {
            // stays locked until authenticate
        } catch (IOException e) {
            return 0;
        }
        return put(d);
    }

    @Implementation
    protected static long nativeOpenBytes(byte[] data, String password) {
        return open(data, password);
    }

    @Implementation
    protected static long nativeOpenStream(PdfSeekableStream stream, long length, String password) {
        try {
            stream.seek(0, 0);
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) length);
            byte[] buf = new byte[65536];
            for (int n; out.size() < length && (n = stream.read(buf, 0, buf.length)) > 0; ) out.write(buf, 0, n);
            return open(out.toByteArray(), password);
        } catch (IOException e) {
            return 0;
        }
    }

    @Implementation
    protected static boolean nativeNeedsPassword(long h) {
        Doc d = doc(h);
        return d != null && d.pd == null;
    }

    @Implementation
    protected static boolean nativeAuthenticate(long h, String password) {
        Doc d = doc(h);
        if (d == null) return false;
        synchronized (d) {
            if (d.pd != null) return true;
            try {
                d.set(PDDocument.load(d.raw, password == null ? "" : password));
                d.password = password;
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    @Implementation
    protected static void nativeClose(long h) {
        Doc d;
        synchronized (DOCS) {
            d = DOCS.remove(h);
        }
        if (d != null && d.pd != null) {
            synchronized (d) {
                try {
                    d.pd.close();
                } catch (IOException ignored) {
                    // nothing more to release
                }
            }
        }
    }

    @Implementation
    protected static int nativePageCount(long h) {
        Doc d = doc(h);
        return d == null || d.pd == null ? 0 : d.pd.getNumberOfPages();
    }

    /** The page's shown size in points: its crop box, turned by its rotation. */
    static float[] size(PDPage p) {
        PDRectangle box = p.getCropBox();
        boolean turned = p.getRotation() % 180 != 0;
        return new float[] {turned ? box.getHeight() : box.getWidth(), turned ? box.getWidth() : box.getHeight()};
    }

    @Implementation
    protected static float nativePageWidth(long h, int index) {
        PDPage p = page(doc(h), index);
        return p == null ? 0 : size(p)[0];
    }

    @Implementation
    protected static float nativePageHeight(long h, int index) {
        PDPage p = page(doc(h), index);
        return p == null ? 0 : size(p)[1];
    }

    @Implementation
    protected static float[] nativePageSizes(long h) {
        int count = nativePageCount(h);
        float[] out = new float[count * 2];
        for (int i = 0; i < count; i++) {
            float[] s = size(page(doc(h), i));
            out[2 * i] = s[0];
            out[2 * i + 1] = s[1];
        }
        return out;
    }

    @Implementation
    protected static String nativeGetTitle(long h) {
        Doc d = doc(h);
        return d == null || d.pd == null ? null : d.pd.getDocumentInformation().getTitle();
    }

    /**
     * Draws the page at sizeW by sizeH pixels into dst, whose top left shows the page's pixel (offX,
     * offY). A zero size draws the page over the whole bitmap. Form widgets are drawn with the forms flag.
     */
    static boolean draw(long h, int index, Bitmap dst, float sizeW, float sizeH, int offX, int offY, boolean annots,
            boolean forms) {
        Doc d = doc(h);
        if (d == null || dst == null) return false;
        synchronized (d) {
            PDPage p = page(d, index);
            if (p == null) return false;
            if (sizeW <= 0 || sizeH <= 0) {
                sizeW = dst.getWidth();
                sizeH = dst.getHeight();
            }
            float[] s = size(p);
            BufferedImage image = new BufferedImage(dst.getWidth(), dst.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.setBackground(Color.WHITE); // PDFBox clears the page with the background first
            g.translate(-offX, -offY);
            try {
                d.renderer.setAnnotationsFilter(a -> a instanceof PDAnnotationWidget ? forms : annots);
                d.renderer.renderPageToGraphics(index, g, sizeW / s[0], sizeH / s[1]);
            } catch (IOException | RuntimeException e) {
                return false;
            } finally {
                g.dispose();
            }
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            dst.setPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            return true;
        }
    }

    /** The scaled form gives the page's size first; the region form gives it first too, or only the bitmap's size. */
    @Implementation
    protected static boolean nativeDrawPage(long h, int index, Bitmap bitmap, int startX, int startY, int width,
            int height, boolean renderAnnotations, boolean renderForms, boolean scaled, long renderToken) {
        if (scaled || startX > 0 && startY > 0) {
            return draw(h, index, bitmap, startX, startY, width, height, renderAnnotations, renderForms);
        }
        return draw(h, index, bitmap, width, height, 0, 0, renderAnnotations, renderForms);
    }

    @Implementation
    protected static int nativeDrawTilePatch(long h, int index, Bitmap bitmap, int startX, int startY, int width,
            int height, boolean renderAnnotations, boolean renderForms) {
        return draw(h, index, bitmap, startX, startY, width, height, renderAnnotations, renderForms) ? 1 : 0;
    }

    @Implementation
    protected static int[] nativeThumbSize(long h, int index, int maxPx) {
        PDPage p = page(doc(h), index);
        if (p == null) return null;
        float[] s = size(p);
        float scale = maxPx / Math.max(s[0], s[1]);
        return new int[] {Math.max(1, Math.round(s[0] * scale)), Math.max(1, Math.round(s[1] * scale))};
    }

    @Implementation
    protected static boolean nativeRenderThumbnail(long h, int index, Bitmap bitmap) {
        return draw(h, index, bitmap, 0, 0, 0, 0, true, true);
    }

    // ---- pages ----

    /** Copies onto the page what it inherits from the page tree, so that it keeps it when it moves. */
    private static PDPage pinned(PDPage p) {
        p.setMediaBox(p.getMediaBox());
        p.setCropBox(p.getCropBox());
        p.setResources(p.getResources());
        p.setRotation(p.getRotation());
        return p;
    }

    private static PDPage copy(PDPage p) {
        return new PDPage(new COSDictionary(pinned(p).getCOSObject()));
    }

    private static void setPages(Doc d, List<PDPage> pages) {
        for (PDPage p : pages) pinned(p);
        while (d.pd.getNumberOfPages() > 0) d.pd.removePage(0);
        java.util.Set<PDPage> used = new java.util.HashSet<>();
        for (PDPage p : pages) d.pd.addPage(used.add(p) ? p : copy(p));
        d.changed();
    }

    private static List<PDPage> pages(Doc d) {
        List<PDPage> out = new ArrayList<>();
        for (PDPage p : d.pd.getPages()) out.add(p);
        return out;
    }

    @Implementation
    protected static long nativeRearrangePages(long h, int[] order) {
        Doc d = doc(h);
        if (d == null || d.pd == null) return 0;
        synchronized (d) {
            List<PDPage> all = pages(d), next = new ArrayList<>();
            for (int i : order) {
                if (i < 0 || i >= all.size()) return 0;
                next.add(all.get(i));
            }
            setPages(d, next);
            long moved = put(d);
            synchronized (DOCS) {
                DOCS.remove(h);
            }
            return moved;
        }
    }

    @Implementation
    protected static int[] nativeRotatePage(long h, int index, int quadrants) {
        Doc d = doc(h);
        PDPage p = page(d, index);
        if (p == null) return null;
        synchronized (d) {
            int before = p.getRotation();
            p.setRotation(Math.floorMod(before + quadrants * 90, 360));
            d.changed();
            return new int[] {1, p.getRotation(), before};
        }
    }

    @Implementation
    protected static boolean nativeDeletePage(long h, int index) {
        Doc d = doc(h);
        if (page(d, index) == null) return false;
        synchronized (d) {
            List<PDPage> all = pages(d);
            all.remove(index);
            setPages(d, all);
            return true;
        }
    }

    @Implementation
    protected static boolean nativeDuplicatePage(long h, int index) {
        Doc d = doc(h);
        PDPage p = page(d, index);
        if (p == null) return false;
        synchronized (d) {
            List<PDPage> all = pages(d);
            all.add(index + 1, copy(p));
            setPages(d, all);
            return true;
        }
    }

    @Implementation
    protected static boolean nativeInsertBlankPage(long h, int index, float width, float height) {
        Doc d = doc(h);
        if (d == null || d.pd == null || index < 0 || index > d.pd.getNumberOfPages()) return false;
        synchronized (d) {
            List<PDPage> all = pages(d);
            all.add(index, new PDPage(new PDRectangle(width, height)));
            setPages(d, all);
            return true;
        }
    }

    private static boolean append(Doc d, byte[] data, String password) {
        if (d == null || d.pd == null) return false;
        synchronized (d) {
            try (PDDocument other = PDDocument.load(data, password == null ? "" : password)) {
                new PDFMergerUtility().appendDocument(d.pd, other);
                d.changed();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    @Implementation
    protected static boolean nativeAppendPagesFrom(long h, byte[] data, String password) {
        return append(doc(h), data, password);
    }

    @Implementation
    protected static byte[] nativeSnapshotPage(long h, int index) {
        Doc d = doc(h);
        PDPage p = page(d, index);
        if (p == null) return null;
        synchronized (d) {
            try (PDDocument one = new PDDocument()) {
                one.importPage(pinned(p));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                one.save(out);
                return out.toByteArray();
            } catch (IOException e) {
                return null;
            }
        }
    }

    @Implementation
    protected static boolean nativeRestorePage(long h, byte[] data, int index) {
        Doc d = doc(h);
        if (page(d, index) == null || !append(d, data, null)) return false;
        synchronized (d) {
            List<PDPage> all = pages(d);
            all.set(index, all.remove(all.size() - 1));
            setPages(d, all);
            return true;
        }
    }

    @Implementation
    protected static boolean nativeReloadFrom(long h, byte[] data, String password) {
        Doc d = doc(h);
        if (d == null) return false;
        synchronized (d) {
            try {
                PDDocument next = PDDocument.load(data, password == null ? "" : password);
                if (d.pd != null) d.pd.close();
                d.raw = data;
                d.password = password;
                d.set(next);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    // ---- saving and security ----

    static byte[] save(Doc d, boolean removeSecurity) {
        if (d == null || d.pd == null) return null;
        synchronized (d) {
            try {
                if (removeSecurity) d.pd.setAllSecurityToBeRemoved(true);
                // Keeps the security of a document opened with its password, as the engine does.
                else if (d.pd.isEncrypted() && !d.pd.isAllSecurityToBeRemoved()
                        && !d.pd.getEncryption().getSecurityHandler().hasProtectionPolicy()) {
                    protect(d, d.password, d.password);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                d.pd.save(out);
                // PDFBox encrypts the open document as it writes it: the document is read again from what was written.
                if (!d.pd.isAllSecurityToBeRemoved() && d.pd.getEncryption() != null) {
                    PDDocument next = PDDocument.load(out.toByteArray(), d.password == null ? "" : d.password);
                    d.pd.close();
                    d.set(next);
                }
                return out.toByteArray();
            } catch (IOException e) {
                return null;
            }
        }
    }

    /** Writes to the open descriptor number fd; the byte count, or -1. */
    static long write(byte[] bytes, int fd) {
        if (bytes == null) return -1;
        try (FileOutputStream out = new FileOutputStream("/proc/self/fd/" + fd)) {
            out.write(bytes);
            return bytes.length;
        } catch (IOException e) {
            return -1;
        }
    }

    @Implementation
    protected static byte[] nativeSavePdf(long h, int mode, boolean flag) {
        return save(doc(h), mode == 2);
    }

    @Implementation
    protected static long nativeSaveToFd(long h, int mode, boolean flag, int fd) {
        return write(save(doc(h), mode == 2), fd);
    }

    @Implementation
    protected static byte[] nativeSaveAuto(long h, boolean flag) {
        return save(doc(h), false);
    }

    @Implementation
    protected static long nativeSaveAutoToFd(long h, boolean flag, int fd) {
        return write(save(doc(h), false), fd);
    }

    @Implementation
    protected static byte[] nativeCompressToBytes(long h, long[] stats) {
        return save(doc(h), false);
    }

    private static boolean protect(Doc d, String user, String owner) {
        if (d == null || d.pd == null) return false;
        synchronized (d) {
            try {
                StandardProtectionPolicy policy = new StandardProtectionPolicy(owner, user, new AccessPermission());
                policy.setEncryptionKeyLength(128);
                d.pd.protect(policy);
                d.password = user;
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    @Implementation
    protected static boolean nativeEncryptInPlace(long h, String user, String owner) {
        return protect(doc(h), user, owner);
    }

    @Implementation
    protected static boolean nativeDecryptInPlace(long h, String password) {
        Doc d = doc(h);
        if (d == null || d.pd == null) return false;
        d.pd.setAllSecurityToBeRemoved(true);
        return true;
    }

    // ---- text ----

    /** The page's characters in reading order, each line after the last, a space between words. */
    static List<Glyph> text(Doc d, int index) {
        synchronized (d) {
            List<Glyph> cached = d.text.get(index);
            if (cached != null) return cached;
            List<Glyph> out = new ArrayList<>();
            PDPage p = page(d, index);
            if (p != null) {
                try {
                    PDFTextStripper stripper = new PDFTextStripper() {
                        int line;

                        @Override
                        protected void writeString(String s, List<TextPosition> positions) {
                            for (TextPosition t : positions) {
                                for (int cp : t.getUnicode().codePoints().toArray()) {
                                    Glyph g = new Glyph();
                                    g.cp = cp;
                                    g.line = line;
                                    g.space = Character.isWhitespace(cp);
                                    g.x0 = t.getXDirAdj();
                                    g.x1 = g.x0 + t.getWidthDirAdj();
                                    g.y1 = t.getYDirAdj();
                                    g.y0 = g.y1 - Math.max(t.getHeightDir(), 1);
                                    out.add(g);
                                }
                            }
                        }

                        @Override
                        protected void writeWordSeparator() {
                            if (out.isEmpty()) return;
                            Glyph last = out.get(out.size() - 1), g = new Glyph();
                            g.cp = ' ';
                            g.space = true;
                            g.line = line;
                            g.x0 = g.x1 = last.x1;
                            g.y0 = last.y0;
                            g.y1 = last.y1;
                            out.add(g);
                        }

                        @Override
                        protected void writeLineSeparator() {
                            line++;
                        }
                    };
                    stripper.setSortByPosition(true);
                    stripper.setStartPage(index + 1);
                    stripper.setEndPage(index + 1);
                    stripper.getText(d.pd);
                } catch (IOException e) {
                    out.clear();
                }
            }
            d.text.put(index, out);
            return out;
        }
    }

    private static List<Glyph> text(long h, int index) {
        Doc d = doc(h);
        return d == null || d.pd == null ? new ArrayList<>() : text(d, index);
    }

    /** One quad (top left, top right, bottom left, bottom right) per line of glyphs from..to. */
    static float[] quads(List<Glyph> glyphs, int from, int to) {
        List<float[]> out = new ArrayList<>();
        float[] q = null;
        int line = -1;
        for (int i = from; i <= to; i++) {
            Glyph g = glyphs.get(i);
            if (g.line != line || q == null) {
                q = new float[] {g.x0, g.y0, g.x1, g.y0, g.x0, g.y1, g.x1, g.y1};
                out.add(q);
                line = g.line;
            } else {
                q[2] = q[6] = Math.max(q[2], g.x1);
                q[1] = q[3] = Math.min(q[1], g.y0);
                q[5] = q[7] = Math.max(q[5], g.y1);
            }
        }
        float[] flat = new float[out.size() * 8];
        for (int i = 0; i < out.size(); i++) System.arraycopy(out.get(i), 0, flat, i * 8, 8);
        return flat;
    }

    @Implementation
    protected static float[][] nativeSearchPage(long h, int index, String query, boolean matchCase) {
        List<Glyph> glyphs = text(h, index);
        StringBuilder sb = new StringBuilder();
        List<Integer> owner = new ArrayList<>();
        for (int i = 0; i < glyphs.size(); i++) {
            if (i > 0 && glyphs.get(i).line != glyphs.get(i - 1).line) {
                sb.append(' ');
                owner.add(i);
            }
            String s = new String(Character.toChars(glyphs.get(i).cp));
            sb.append(s);
            for (int k = 0; k < s.length(); k++) owner.add(i);
        }
        String hay = matchCase ? sb.toString() : sb.toString().toLowerCase(Locale.ROOT);
        String needle = matchCase ? query : query.toLowerCase(Locale.ROOT);
        List<float[]> hits = new ArrayList<>();
        for (int at = hay.indexOf(needle); at >= 0 && !needle.isEmpty(); at = hay.indexOf(needle, at + needle.length())) {
            hits.add(quads(glyphs, owner.get(at), owner.get(at + needle.length() - 1)));
        }
        return hits.toArray(new float[0][]);
    }

    @Implementation
    protected static float[] nativeTextGlyphQuads(long h, int index) {
        List<Glyph> glyphs = text(h, index);
        float[] out = new float[glyphs.size() * 8];
        for (int i = 0; i < glyphs.size(); i++) {
            Glyph g = glyphs.get(i);
            System.arraycopy(new float[] {g.x0, g.y0, g.x1, g.y0, g.x0, g.y1, g.x1, g.y1}, 0, out, i * 8, 8);
        }
        return out;
    }

    /** Three ints a glyph: its code point, its line and whether it separates words. */
    @Implementation
    protected static int[] nativeTextGlyphMeta(long h, int index) {
        List<Glyph> glyphs = text(h, index);
        int[] out = new int[glyphs.size() * 3];
        for (int i = 0; i < glyphs.size(); i++) {
            out[3 * i] = glyphs.get(i).cp;
            out[3 * i + 1] = glyphs.get(i).line;
            out[3 * i + 2] = glyphs.get(i).space ? 1 : 0;
        }
        return out;
    }

    /** Six floats a line: its first and last glyph, its direction and its extent. */
    @Implementation
    protected static float[] nativeTextLineMeta(long h, int index) {
        List<Glyph> glyphs = text(h, index);
        List<Float> out = new ArrayList<>();
        for (int start = 0, i = 1; i <= glyphs.size(); i++) {
            if (i == glyphs.size() || glyphs.get(i).line != glyphs.get(start).line) {
                Glyph a = glyphs.get(start), b = glyphs.get(i - 1);
                for (float f : new float[] {start, i - 1, 1, 0, b.x1 - a.x0, Math.max(a.y1 - a.y0, b.y1 - b.y0)}) out.add(f);
                start = i;
            }
        }
        float[] flat = new float[out.size()];
        for (int i = 0; i < flat.length; i++) flat[i] = out.get(i);
        return flat;
    }

    /** The glyph nearest the point: the one under it, else the nearest on its line. */
    private static int nearest(List<Glyph> glyphs, float x, float y) {
        int best = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < glyphs.size(); i++) {
            Glyph g = glyphs.get(i);
            double dx = x < g.x0 ? g.x0 - x : x > g.x1 ? x - g.x1 : 0;
            double dy = y < g.y0 ? g.y0 - y : y > g.y1 ? y - g.y1 : 0;
            double distance = dx + dy * 4;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    private static int[] range(List<Glyph> glyphs, float x0, float y0, float x1, float y1) {
        int a = nearest(glyphs, x0, y0), b = nearest(glyphs, x1, y1);
        return a < 0 ? null : new int[] {Math.min(a, b), Math.max(a, b)};
    }

    @Implementation
    protected static String nativeCopyText(long h, int index, float x0, float y0, float x1, float y1) {
        List<Glyph> glyphs = text(h, index);
        int[] r = range(glyphs, x0, y0, x1, y1);
        if (r == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = r[0]; i <= r[1]; i++) {
            if (i > r[0] && glyphs.get(i).line != glyphs.get(i - 1).line) sb.append('\n');
            sb.appendCodePoint(glyphs.get(i).cp);
        }
        return sb.toString();
    }

    @Implementation
    protected static float[] nativeHighlightQuads(long h, int index, float x0, float y0, float x1, float y1) {
        List<Glyph> glyphs = text(h, index);
        int[] r = range(glyphs, x0, y0, x1, y1);
        return r == null ? null : quads(glyphs, r[0], r[1]);
    }

    // ---- title, outline and links ----

    private static void outline(Doc d, PDOutlineNode node, int depth, int max, int maxDepth, List<String> titles, List<Integer> meta) {
        for (PDOutlineItem item : node.children()) {
            if (titles.size() >= max) return;
            int pageIndex = -1;
            try {
                PDPage target = item.findDestinationPage(d.pd);
                if (target != null) pageIndex = d.pd.getPages().indexOf(target);
            } catch (IOException ignored) {
                // no target page
            }
            titles.add(item.getTitle());
            meta.add(depth);
            meta.add(pageIndex);
            if (depth + 1 < maxDepth) outline(d, item, depth + 1, max, maxDepth, titles, meta);
        }
    }

    private static PDOutlineNode outlineRoot(long h) {
        Doc d = doc(h);
        return d == null || d.pd == null ? null : d.pd.getDocumentCatalog().getDocumentOutline();
    }

    @Implementation
    protected static boolean nativeHasOutline(long h) {
        PDOutlineNode root = outlineRoot(h);
        return root != null && root.hasChildren();
    }

    @Implementation
    protected static String[] nativeGetOutlineTitles(long h, int max, int maxDepth) {
        PDOutlineNode root = outlineRoot(h);
        if (root == null) return null;
        List<String> titles = new ArrayList<>();
        outline(doc(h), root, 0, max, maxDepth, titles, new ArrayList<>());
        return titles.toArray(new String[0]);
    }

    @Implementation
    protected static int[] nativeGetOutlineMeta(long h, int max, int maxDepth) {
        PDOutlineNode root = outlineRoot(h);
        if (root == null) return null;
        List<Integer> meta = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        outline(doc(h), root, 0, max, maxDepth, titles, meta);
        int[] out = new int[2 + meta.size()];
        out[0] = titles.size() >= max ? 1 : 0;
        out[1] = titles.size();
        for (int i = 0; i < meta.size(); i++) out[2 + i] = meta.get(i);
        return out;
    }

    /** An annotation's rectangle in page coordinates: left, top, right, bottom. */
    static float[] rect(PDPage p, PDRectangle r) {
        PDRectangle box = p.getCropBox();
        return new float[] {r.getLowerLeftX() - box.getLowerLeftX(), box.getUpperRightY() - r.getUpperRightY(),
                r.getUpperRightX() - box.getLowerLeftX(), box.getUpperRightY() - r.getLowerLeftY()};
    }

    private static List<PDAnnotationLink> links(long h, int index) {
        List<PDAnnotationLink> out = new ArrayList<>();
        PDPage p = page(doc(h), index);
        if (p == null) return out;
        try {
            for (PDAnnotation a : p.getAnnotations()) if (a instanceof PDAnnotationLink) out.add((PDAnnotationLink) a);
        } catch (IOException ignored) {
            // no annotations
        }
        return out;
    }

    @Implementation
    protected static float[] nativeGetPageLinks(long h, int index) {
        Doc d = doc(h);
        PDPage p = page(d, index);
        List<PDAnnotationLink> links = links(h, index);
        float[] out = new float[links.size() * 6];
        for (int i = 0; i < links.size(); i++) {
            PDAnnotationLink link = links.get(i);
            System.arraycopy(rect(p, link.getRectangle()), 0, out, i * 6, 4);
            int target = -1;
            try {
                Object dest = link.getDestination();
                if (dest == null && link.getAction() instanceof PDActionGoTo) dest = ((PDActionGoTo) link.getAction()).getDestination();
                if (dest instanceof PDPageDestination) {
                    PDPageDestination pageDest = (PDPageDestination) dest;
                    target = pageDest.getPage() != null ? d.pd.getPages().indexOf(pageDest.getPage()) : pageDest.getPageNumber();
                }
            } catch (IOException ignored) {
                // no target page
            }
            out[i * 6 + 4] = target;
            out[i * 6 + 5] = link.getAction() instanceof PDActionURI ? 1 : 0;
        }
        return out;
    }

    @Implementation
    protected static String[] nativeGetPageLinkUris(long h, int index) {
        List<PDAnnotationLink> links = links(h, index);
        String[] out = new String[links.size()];
        for (int i = 0; i < out.length; i++) {
            if (links.get(i).getAction() instanceof PDActionURI) out[i] = ((PDActionURI) links.get(i).getAction()).getURI();
        }
        return out;
    }

    // ---- annotations ----

    static PDColor color(int argb) {
        return new PDColor(new float[] {(argb >> 16 & 255) / 255f, (argb >> 8 & 255) / 255f, (argb & 255) / 255f}, PDDeviceRGB.INSTANCE);
    }

    /** Page coordinates (from the top left) to PDF user space. */
    static float[] pdf(PDPage p, float[] xy) {
        PDRectangle box = p.getCropBox();
        float[] out = new float[xy.length];
        for (int i = 0; i + 1 < xy.length; i += 2) {
            out[i] = xy[i] + box.getLowerLeftX();
            out[i + 1] = box.getUpperRightY() - xy[i + 1];
        }
        return out;
    }

    static PDRectangle bounds(float[] pdfXY) {
        float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
        for (int i = 0; i + 1 < pdfXY.length; i += 2) {
            x0 = Math.min(x0, pdfXY[i]);
            x1 = Math.max(x1, pdfXY[i]);
            y0 = Math.min(y0, pdfXY[i + 1]);
            y1 = Math.max(y1, pdfXY[i + 1]);
        }
        return new PDRectangle(x0, y0, x1 - x0, y1 - y0);
    }

    /** Adds the annotation under the given name, with its appearance, to the page. */
    static boolean add(long h, int index, PDAnnotation a, String name) {
        Doc d = doc(h);
        PDPage p = page(d, index);
        if (p == null) return false;
        synchronized (d) {
            try {
                a.setAnnotationName(name);
                a.setPage(p);
                a.constructAppearances(d.pd);
                p.getAnnotations().add(a);
                return true;
            } catch (IOException | RuntimeException e) {
                return false;
            }
        }
    }

    private static final String[] MARKUP = {PDAnnotationTextMarkup.SUB_TYPE_HIGHLIGHT,
            PDAnnotationTextMarkup.SUB_TYPE_UNDERLINE, PDAnnotationTextMarkup.SUB_TYPE_STRIKEOUT,
            PDAnnotationTextMarkup.SUB_TYPE_SQUIGGLY};

    /** Quads come as top left, top right, bottom left, bottom right; PDF wants the top pair first too. */
    @Implementation
    protected static boolean nativeAddMarkupAnnot(long h, int index, int subtype, float[] quads, int color, String name) {
        PDPage p = page(doc(h), index);
        if (p == null || subtype < 0 || subtype >= MARKUP.length) return false;
        PDAnnotationTextMarkup a = new PDAnnotationTextMarkup(MARKUP[subtype]);
        float[] points = pdf(p, quads);
        a.setQuadPoints(points);
        a.setRectangle(bounds(points));
        a.setColor(color(color));
        if (subtype == 0) a.setConstantOpacity((color >>> 24) / 255f);
        return add(h, index, a, name);
    }

    private static PDRectangle box(PDPage p, float left, float top, float right, float bottom) {
        return bounds(pdf(p, new float[] {left, top, right, bottom}));
    }

    private static void style(PDAnnotation a, int argb, float width) {
        a.setColor(color(argb));
        if ((argb >>> 24) != 0) a.getCOSObject().setFloat(COSName.CA, (argb >>> 24) / 255f);
        org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary border =
                new org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary();
        border.setWidth(width);
        a.getCOSObject().setItem(COSName.BS, border);
    }

    @Implementation
    protected static boolean nativeAddInkAnnot(long h, int index, float[][] strokes, int color, float width, String name) {
        PDPage p = page(doc(h), index);
        if (p == null) return false;
        org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup a = new org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup();
        a.getCOSObject().setName(COSName.SUBTYPE, "Ink");
        float[][] ink = new float[strokes.length][];
        List<Float> all = new ArrayList<>();
        for (int i = 0; i < strokes.length; i++) {
            ink[i] = pdf(p, strokes[i]);
            for (float f : ink[i]) all.add(f);
        }
        float[] flat = new float[all.size()];
        for (int i = 0; i < flat.length; i++) flat[i] = all.get(i);
        a.setInkList(ink);
        PDRectangle r = bounds(flat);
        a.setRectangle(new PDRectangle(r.getLowerLeftX() - width, r.getLowerLeftY() - width, r.getWidth() + 2 * width, r.getHeight() + 2 * width));
        style(a, color, width);
        return add(h, index, a, name);
    }

    /** Shape 0 is a rectangle, 1 an ellipse. */
    @Implementation
    protected static boolean nativeAddShapeAnnot(long h, int index, int shapeType, float left, float top, float right,
            float bottom, int strokeColor, boolean hasFill, int fillColor, float width, String name) {
        PDPage p = page(doc(h), index);
        if (p == null) return false;
        org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle a =
                new org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle(shapeType == 1 ? "Circle" : "Square");
        a.setRectangle(box(p, left, top, right, bottom));
        style(a, strokeColor, width);
        if (hasFill) a.setInteriorColor(color(fillColor));
        return add(h, index, a, name);
    }

    @Implementation
    protected static boolean nativeAddLineAnnot(long h, int index, float x1, float y1, float x2, float y2, int color, float width, String name) {
        PDPage p = page(doc(h), index);
        if (p == null) return false;
        org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine a = new org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine();
        float[] line = pdf(p, new float[] {x1, y1, x2, y2});
        a.setLine(line);
        PDRectangle r = bounds(line);
        a.setRectangle(new PDRectangle(r.getLowerLeftX() - width, r.getLowerLeftY() - width, r.getWidth() + 2 * width, r.getHeight() + 2 * width));
        style(a, color, width);
        return add(h, index, a, name);
    }

    @Implementation
    protected static boolean nativeAddStickyNote(long h, int index, float x, float y, String contents, String name) {
        PDPage p = page(doc(h), index);
        if (p == null) return false;
        org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText a = new org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText();
        a.setRectangle(box(p, x, y, x + 20, y + 20));
        a.setContents(contents);
        a.setColor(color(0xFFFFD400));
        return add(h, index, a, name);
    }

    @Implementation
    protected static boolean nativeAddRedactAnnot(long h, int index, float[] quads, String name) {
        PDPage p = page(doc(h), index);
        if (p == null) return false;
        COSDictionary dict = new COSDictionary();
        dict.setName(COSName.TYPE, "Annot");
        dict.setName(COSName.SUBTYPE, "Redact");
        float[] points = pdf(p, quads);
        org.apache.pdfbox.cos.COSArray array = new org.apache.pdfbox.cos.COSArray();
        array.setFloatArray(points);
        dict.setItem(COSName.QUADPOINTS, array);
        PDAnnotation a;
        try {
            a = PDAnnotation.createAnnotation(dict);
        } catch (IOException e) {
            return false;
        }
        a.setRectangle(bounds(points));
        a.setColor(color(0xFFFF0000));
        return add(h, index, a, name);
    }

    /** Each redaction's area is covered black in the page's content and the mark removed. */
    @Implementation
    protected static boolean nativeApplyAllRedactions(long h, boolean flag) {
        Doc d = doc(h);
        if (d == null || d.pd == null) return false;
        synchronized (d) {
            try {
                for (PDPage p : d.pd.getPages()) {
                    List<PDAnnotation> marks = new ArrayList<>();
                    for (PDAnnotation a : p.getAnnotations()) if ("Redact".equals(a.getSubtype())) marks.add(a);
                    if (marks.isEmpty()) continue;
                    try (org.apache.pdfbox.pdmodel.PDPageContentStream cover = new org.apache.pdfbox.pdmodel.PDPageContentStream(d.pd, p,
                            org.apache.pdfbox.pdmodel.PDPageContentStream.AppendMode.APPEND, true, true)) {
                        cover.setNonStrokingColor(0f, 0f, 0f);
                        for (PDAnnotation a : marks) {
                            PDRectangle r = a.getRectangle();
                            cover.addRect(r.getLowerLeftX(), r.getLowerLeftY(), r.getWidth(), r.getHeight());
                        }
                        cover.fill();
                    }
                    p.getAnnotations().removeAll(marks);
                }
                d.changed();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    // ---- form widgets ----

    /** The page's form widgets in page order, each with its terminal field. */
    static List<Object[]> widgets(long h, int index) {
        List<Object[]> out = new ArrayList<>();
        Doc d = doc(h);
        PDPage p = page(d, index);
        org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm form = p == null ? null : d.pd.getDocumentCatalog().getAcroForm();
        if (form == null) return out;
        Map<COSDictionary, org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField> fields = new HashMap<>();
        for (org.apache.pdfbox.pdmodel.interactive.form.PDField f : form.getFieldTree()) {
            if (!(f instanceof org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField)) continue;
            org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField t = (org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField) f;
            for (org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget w : t.getWidgets()) fields.put(w.getCOSObject(), t);
        }
        try {
            for (PDAnnotation a : p.getAnnotations()) {
                org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField f = fields.get(a.getCOSObject());
                if (f != null) out.add(new Object[] {a, f});
            }
        } catch (IOException ignored) {
            // no annotations
        }
        return out;
    }

    /** PDFium's field types: 1 button, 2 check box, 3 radio, 4 combo box, 5 list box, 6 text, 7 signature. */
    private static int fieldType(org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField f) {
        if (f instanceof org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox) return 2;
        if (f instanceof org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton) return 3;
        if (f instanceof org.apache.pdfbox.pdmodel.interactive.form.PDComboBox) return 4;
        if (f instanceof org.apache.pdfbox.pdmodel.interactive.form.PDListBox) return 5;
        if (f instanceof org.apache.pdfbox.pdmodel.interactive.form.PDTextField) return 6;
        if (f instanceof org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField) return 7;
        return 1;
    }

    /** The widget's own on value, for check boxes and radio buttons. */
    private static String onValue(PDAnnotation w) {
        org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary ap = w.getAppearance();
        if (ap == null || ap.getNormalAppearance() == null || !ap.getNormalAppearance().isSubDictionary()) return "";
        for (COSName n : ap.getNormalAppearance().getSubDictionary().keySet()) if (!COSName.Off.equals(n)) return n.getName();
        return "";
    }

    private static Object[] widgetLists(long h, int index) {
        PDPage p = page(doc(h), index);
        List<Object[]> list = widgets(h, index);
        int[] meta = new int[1 + list.size() * 6];
        float[] bounds = new float[list.size() * 4];
        List<String> strings = new ArrayList<>();
        meta[0] = list.size();
        for (int i = 0; i < list.size(); i++) {
            PDAnnotation w = (PDAnnotation) list.get(i)[0];
            org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField f = (org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField) list.get(i)[1];
            List<String> options = f instanceof org.apache.pdfbox.pdmodel.interactive.form.PDChoice
                    ? ((org.apache.pdfbox.pdmodel.interactive.form.PDChoice) f).getOptionsDisplayValues() : new ArrayList<>();
            String on = onValue(w);
            boolean checked = !on.isEmpty() && w.getCOSObject().getCOSName(COSName.AS) != null && on.equals(w.getCOSObject().getCOSName(COSName.AS).getName());
            int m = 1 + i * 6;
            meta[m] = i;
            meta[m + 1] = fieldType(f);
            meta[m + 2] = f.getFieldFlags();
            meta[m + 3] = f.isReadOnly() ? 1 : 0;
            meta[m + 4] = checked || f instanceof org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField
                    && ((org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField) f).getSignature() != null ? 1 : 0;
            meta[m + 5] = options.size();
            System.arraycopy(rect(p, w.getRectangle()), 0, bounds, i * 4, 4);
            strings.add(f.getFullyQualifiedName());
            strings.add(f instanceof org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField ? "" : f.getValueAsString());
            strings.add(on);
            strings.add(f.getAlternateFieldName() == null ? "" : f.getAlternateFieldName());
            strings.addAll(options);
        }
        return new Object[] {meta, bounds, strings.toArray(new String[0])};
    }

    @Implementation
    protected static int[] nativeListFormWidgetMeta(long h, int index) {
        return (int[]) widgetLists(h, index)[0];
    }

    @Implementation
    protected static float[] nativeListFormWidgetBounds(long h, int index) {
        return (float[]) widgetLists(h, index)[1];
    }

    @Implementation
    protected static String[] nativeListFormWidgetStrings(long h, int index) {
        return (String[]) widgetLists(h, index)[2];
    }

    private static org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField field(long h, int index, int at) {
        List<Object[]> list = widgets(h, index);
        return at < 0 || at >= list.size() ? null : (org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField) list.get(at)[1];
    }

    @Implementation
    protected static boolean nativeSetFormText(long h, int index, int at, String value, boolean flag) {
        org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField f = field(h, index, at);
        if (f == null || f.isReadOnly()) return false;
        try {
            if (f instanceof org.apache.pdfbox.pdmodel.interactive.form.PDTextField) ((org.apache.pdfbox.pdmodel.interactive.form.PDTextField) f).setValue(value);
            else if (f instanceof org.apache.pdfbox.pdmodel.interactive.form.PDChoice) ((org.apache.pdfbox.pdmodel.interactive.form.PDChoice) f).setValue(value);
            else return false;
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    @Implementation
    protected static boolean nativeSetFormChoice(long h, int index, int at, int option, boolean selected) {
        org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField f = field(h, index, at);
        if (!(f instanceof org.apache.pdfbox.pdmodel.interactive.form.PDChoice) || f.isReadOnly()) return false;
        org.apache.pdfbox.pdmodel.interactive.form.PDChoice choice = (org.apache.pdfbox.pdmodel.interactive.form.PDChoice) f;
        List<String> options = choice.getOptionsExportValues();
        if (option < 0 || option >= options.size()) return false;
        try {
            List<String> values = new ArrayList<>(choice.isMultiSelect() ? choice.getValue() : new ArrayList<>());
            values.remove(options.get(option));
            if (selected) values.add(options.get(option));
            if (choice.isMultiSelect()) choice.setValue(values);
            else choice.setValue(selected ? options.get(option) : "");
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Turns the check box or radio button on or off; its new state (1 on, 0 off), or -1. */
    @Implementation
    protected static int nativeToggleFormCheckbox(long h, int index, int at, boolean checked) {
        List<Object[]> list = widgets(h, index);
        if (at < 0 || at >= list.size()) return -1;
        PDAnnotation w = (PDAnnotation) list.get(at)[0];
        Object f = list.get(at)[1];
        if (!(f instanceof org.apache.pdfbox.pdmodel.interactive.form.PDButton) || ((org.apache.pdfbox.pdmodel.interactive.form.PDButton) f).isReadOnly()) return -1;
        COSName as = w.getCOSObject().getCOSName(COSName.AS);
        String on = onValue(w);
        boolean now = !on.isEmpty() && as != null && on.equals(as.getName());
        try {
            ((org.apache.pdfbox.pdmodel.interactive.form.PDButton) f).setValue(now ? COSName.Off.getName() : on);
            return now ? 0 : 1;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    @Implementation
    protected static boolean nativeSetWidgetRect(long h, int index, int at, float left, float top, float right, float bottom) {
        Doc d = doc(h);
        List<Object[]> list = widgets(h, index);
        if (at < 0 || at >= list.size()) return false;
        synchronized (d) {
            ((PDAnnotation) list.get(at)[0]).setRectangle(box(page(d, index), left, top, right, bottom));
            return true;
        }
    }

    /** Takes the widget off its page and its field, and the field off the form once it has no widget left. */
    @Implementation
    protected static boolean nativeDeleteWidgetAt(long h, int index, int at) {
        Doc d = doc(h);
        List<Object[]> list = widgets(h, index);
        if (at < 0 || at >= list.size()) return false;
        synchronized (d) {
            try {
                PDAnnotation w = (PDAnnotation) list.get(at)[0];
                org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField f = (org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField) list.get(at)[1];
                page(d, index).getAnnotations().remove(w);
                List<org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget> rest = new ArrayList<>(f.getWidgets());
                rest.removeIf(o -> o.getCOSObject() == w.getCOSObject());
                f.setWidgets(rest);
                List<org.apache.pdfbox.pdmodel.interactive.form.PDField> siblings = new ArrayList<>(f.getParent() != null ? f.getParent().getChildren() : f.getAcroForm().getFields());
                if (rest.isEmpty() && siblings.removeIf(o -> o.getCOSObject() == f.getCOSObject())) {
                    if (f.getParent() != null) f.getParent().setChildren(siblings);
                    else f.getAcroForm().setFields(siblings);
                }
                return true;
            } catch (IOException | RuntimeException e) {
                return false;
            }
        }
    }

    /** The names of the signature fields that hold a signature. */
    @Implementation
    protected static String[] nativeSignedSignatureFields(long h) {
        Doc d = doc(h);
        List<String> out = new ArrayList<>();
        org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm form = d == null || d.pd == null ? null : d.pd.getDocumentCatalog().getAcroForm();
        for (org.apache.pdfbox.pdmodel.interactive.form.PDField f : form == null ? new ArrayList<org.apache.pdfbox.pdmodel.interactive.form.PDField>() : form.getFieldTree()) {
            if (f instanceof org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField
                    && ((org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField) f).getSignature() != null) out.add(f.getFullyQualifiedName());
        }
        return out.toArray(new String[0]);
    }

    /** A stamp whose appearance is the bitmap, labelled with its kind. */
    @Implementation
    protected static boolean nativeAddVisualStamp(long h, int index, float left, float top, float right, float bottom,
            Bitmap bitmap, String label, String name) {
        Doc d = doc(h);
        PDPage p = page(d, index);
        if (p == null || bitmap == null) return false;
        synchronized (d) {
            try {
                BufferedImage image = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_INT_ARGB);
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                image.setRGB(0, 0, bitmap.getWidth(), bitmap.getHeight(), pixels, 0, bitmap.getWidth());
                org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject xobject =
                        org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory.createFromImage(d.pd, image);
                org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp a =
                        new org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp();
                PDRectangle r = box(p, left, top, right, bottom);
                a.setRectangle(r);
                a.setSubject(label);
                org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream stream =
                        new org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream(d.pd);
                stream.setBBox(new PDRectangle(r.getWidth(), r.getHeight()));
                stream.setResources(new org.apache.pdfbox.pdmodel.PDResources());
                try (org.apache.pdfbox.pdmodel.PDAppearanceContentStream content =
                        new org.apache.pdfbox.pdmodel.PDAppearanceContentStream(stream)) {
                    content.drawImage(xobject, 0, 0, r.getWidth(), r.getHeight());
                }
                org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary ap =
                        new org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary();
                ap.setNormalAppearance(stream);
                a.setAppearance(ap);
                a.setAnnotationName(name);
                a.setPage(p);
                p.getAnnotations().add(a);
                return true;
            } catch (IOException | RuntimeException e) {
                return false;
            }
        }
    }

    /** PDFium's annotation type numbers, by PDF subtype. */
    private static final List<String> TYPES = java.util.Arrays.asList("", "Text", "Link", "FreeText", "Line", "Square",
            "Circle", "Polygon", "PolyLine", "Highlight", "Underline", "Squiggly", "StrikeOut", "Stamp", "Caret", "Ink",
            "Popup", "FileAttachment", "Sound", "Movie", "Widget", "Screen", "PrinterMark", "TrapNet", "Watermark",
            "3D", "RichMedia", "XFAWidget", "Redact");

    /** The page's annotations that the engine lists: all but links, pop-ups and form widgets. */
    static List<PDAnnotation> annots(long h, int index) {
        List<PDAnnotation> out = new ArrayList<>();
        PDPage p = page(doc(h), index);
        if (p == null) return out;
        try {
            for (PDAnnotation a : p.getAnnotations()) {
                String type = a.getSubtype();
                if (!"Link".equals(type) && !"Popup".equals(type) && !"Widget".equals(type)) out.add(a);
            }
        } catch (IOException ignored) {
            // no annotations
        }
        return out;
    }

    @Implementation
    protected static float[] nativeListAnnotMeta(long h, int index) {
        PDPage p = page(doc(h), index);
        List<PDAnnotation> list = annots(h, index);
        float[] out = new float[list.size() * 5];
        for (int i = 0; i < list.size(); i++) {
            System.arraycopy(rect(p, list.get(i).getRectangle()), 0, out, i * 5, 4);
            out[i * 5 + 4] = Math.max(0, TYPES.indexOf(list.get(i).getSubtype()));
        }
        return out;
    }

    @Implementation
    protected static String[] nativeListAnnotNames(long h, int index) {
        List<PDAnnotation> list = annots(h, index);
        String[] out = new String[list.size()];
        for (int i = 0; i < out.length; i++) out[i] = list.get(i).getAnnotationName();
        return out;
    }

    @Implementation
    protected static String nativeHitAnnot(long h, int index, float x, float y) {
        PDPage p = page(doc(h), index);
        List<PDAnnotation> list = annots(h, index);
        for (int i = list.size() - 1; i >= 0; i--) {
            float[] r = rect(p, list.get(i).getRectangle());
            if (x >= r[0] && x <= r[2] && y >= r[1] && y <= r[3]) return list.get(i).getAnnotationName();
        }
        return null;
    }

    private static int byName(long h, int index, String name) {
        List<PDAnnotation> list = annots(h, index);
        for (int i = 0; i < list.size(); i++) if (name.equals(list.get(i).getAnnotationName())) return i;
        return -1;
    }

    @Implementation
    protected static boolean nativeDeleteAnnotAt(long h, int index, int at) {
        Doc d = doc(h);
        List<PDAnnotation> list = annots(h, index);
        if (at < 0 || at >= list.size()) return false;
        synchronized (d) {
            try {
                return page(d, index).getAnnotations().remove(list.get(at));
            } catch (IOException e) {
                return false;
            }
        }
    }

    @Implementation
    protected static boolean nativeDeleteAnnot(long h, int index, String name) {
        return nativeDeleteAnnotAt(h, index, byName(h, index, name));
    }

    @Implementation
    protected static boolean nativeSetAnnotRectAt(long h, int index, int at, float left, float top, float right, float bottom) {
        Doc d = doc(h);
        PDPage p = page(d, index);
        List<PDAnnotation> list = annots(h, index);
        if (at < 0 || at >= list.size()) return false;
        synchronized (d) {
            PDAnnotation a = list.get(at);
            PDRectangle old = a.getRectangle();
            PDRectangle next = bounds(pdf(p, new float[] {left, top, right, bottom}));
            float dx = next.getLowerLeftX() - old.getLowerLeftX(), dy = next.getLowerLeftY() - old.getLowerLeftY();
            a.setRectangle(next);
            if (a instanceof PDAnnotationTextMarkup) {
                float[] q = ((PDAnnotationTextMarkup) a).getQuadPoints();
                for (int i = 0; q != null && i + 1 < q.length; i += 2) {
                    q[i] += dx;
                    q[i + 1] += dy;
                }
                ((PDAnnotationTextMarkup) a).setQuadPoints(q);
            }
            a.getCOSObject().removeItem(COSName.AP);
            a.constructAppearances(d.pd);
            return true;
        }
    }

    @Implementation
    protected static boolean nativeSetAnnotRect(long h, int index, String name, float left, float top, float right, float bottom) {
        return nativeSetAnnotRectAt(h, index, byName(h, index, name), left, top, right, bottom);
    }

    private static int argb(PDColor color, float alpha) {
        if (color == null || color.getComponents().length < 3) return 0;
        float[] c = color.getComponents();
        return Math.round(alpha * 255) << 24 | Math.round(c[0] * 255) << 16 | Math.round(c[1] * 255) << 8 | Math.round(c[2] * 255);
    }

    /** The page's annotations as the engine's editor objects: 9 ints, 7 floats and 5 strings each, and their shapes. */
    private static Object[] editors(long h, int index) {
        PDPage p = page(doc(h), index);
        List<PDAnnotation> list = annots(h, index);
        int[] meta = new int[1 + list.size() * 9];
        float[] bounds = new float[list.size() * 7];
        String[] strings = new String[list.size() * 5];
        List<Float> geometry = new ArrayList<>();
        meta[0] = list.size();
        for (int i = 0; i < list.size(); i++) {
            PDAnnotation a = list.get(i);
            float alpha = a.getCOSObject().getFloat(COSName.CA, 1);
            PDColor fill = null;
            if (a instanceof org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle) {
                fill = ((org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle) a).getInteriorColor();
            }
            int m = 1 + i * 9;
            meta[m] = i;
            meta[m + 1] = argb(a.getColor(), alpha);
            meta[m + 3] = (a.getColor() != null ? 8 : 0) | (fill != null ? 0x10 : 0) | 0x20;
            meta[m + 4] = Math.max(0, TYPES.indexOf(a.getSubtype()));
            meta[m + 5] = argb(a.getColor(), 1);
            meta[m + 6] = argb(fill, 1);
            meta[m + 8] = geometry.size();
            float[] quads = a instanceof PDAnnotationTextMarkup ? ((PDAnnotationTextMarkup) a).getQuadPoints() : null;
            quads = quads == null ? new float[0] : pdf(p, quads);
            float[][] ink = a instanceof org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup
                    ? ((org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup) a).getInkList() : new float[0][];
            geometry.add((float) (quads.length / 8));
            geometry.add((float) ink.length);
            geometry.add(0f);
            for (float f : quads) geometry.add(f);
            for (float[] path : ink) {
                geometry.add((float) (path.length / 2));
                for (float f : pdf(p, path)) geometry.add(f);
            }
            System.arraycopy(rect(p, a.getRectangle()), 0, bounds, i * 7, 4);
            bounds[i * 7 + 4] = 12;
            bounds[i * 7 + 5] = a.getBorder().size() > 2 ? ((org.apache.pdfbox.cos.COSNumber) a.getBorder().getObject(2)).floatValue() : 1;
            bounds[i * 7 + 6] = alpha;
            String[] texts = {a.getAnnotationName(), a.getCOSObject().getString(COSName.T), a.getCOSObject().getString(COSName.SUBJ), a.getContents(), ""};
            for (int k = 0; k < 5; k++) strings[i * 5 + k] = texts[k] == null ? "" : texts[k];
        }
        float[] flat = new float[geometry.size()];
        for (int i = 0; i < flat.length; i++) flat[i] = geometry.get(i);
        return new Object[] {meta, bounds, strings, flat};
    }

    @Implementation
    protected static int[] nativeListEditorMeta(long h, int index) {
        return (int[]) editors(h, index)[0];
    }

    @Implementation
    protected static float[] nativeListEditorBounds(long h, int index) {
        return (float[]) editors(h, index)[1];
    }

    @Implementation
    protected static String[] nativeListEditorStrings(long h, int index) {
        return (String[]) editors(h, index)[2];
    }

    @Implementation
    protected static float[] nativeListEditorGeometry(long h, int index) {
        return (float[]) editors(h, index)[3];
    }

    @Implementation
    protected static boolean nativeSetAnnotContents(long h, int index, String name, String contents) {
        int at = byName(h, index, name);
        if (at < 0) return false;
        annots(h, index).get(at).setContents(contents);
        return true;
    }
}
