/*
 * Wraps one native PDF document handle in a Java object and forwards reading, rendering, form,
 * annotation, page and save operations to static native functions. Document operations read the
 * handle through requireHandle, so any of them throws after close, while input checks that fail
 * earlier return without touching the handle. Null native results become shared empty arrays or
 * empty strings. Successful edits call recordEdit or recordPageChange so callers can compare the
 * counters to notice changes. Listing methods decode several parallel flat arrays from separate
 * native calls into holder objects, bounded by the shortest array.
 */
package com.briteto.pdf;

import app.holder.EditorAnnotation;
import app.holder.ItemList;
import app.holder.OutlineItem;
import app.holder.PageLink;
import app.holder.PageOptions;
import app.holder.PolyHolder;
import app.holder.Resource;
import app.holder.Rotation;
import app.holder.WidgetInfo;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * Wraps one native PDF document handle. {@link #close()} is idempotent.
 */
public final class PdfCore implements AutoCloseable {

    /**
     * Shared zero-length results returned in place of null so callers can loop without null
     * checks; sharing is harmless because an empty array has no elements to change.
     */
    public static final PageLink[] emptyLinks;
    public static final PolyHolder[] emptyAnnots;
    public static final WidgetInfo[] emptyWidgets;
    public static final float[][] emptySearchHits;
    public static final float[] emptyFloats;
    public static final int[] emptyInts;
    public static final EditorAnnotation[] emptyEditors;

    static {
        // The static initializer runs before any member of the class is first used, so both
        // libraries are loaded, in this order, before any native method here can be called.
        System.loadLibrary("pdfium");
        System.loadLibrary("ezpdf");
        emptyLinks = new PageLink[0];
        emptyAnnots = new PolyHolder[0];
        emptyWidgets = new WidgetInfo[0];
        emptySearchHits = new float[0][];
        emptyFloats = new float[0];
        emptyInts = new int[0];
        emptyEditors = new EditorAnnotation[0];
    }

    // Native document handle; zero once closed.
    public long handle;
    // Counts of successful edits and of page-structure changes.
    public int editCount;
    /**
     * Bumped by deletePage, duplicatePage, insertBlankPage, appendPages, restorePage and reload
     * through recordPageChange or directly, and by rotatePage and rearrangePages directly; reload
     * bumps editCount as well.
     */
    public int pageChangeCount;

    /**
     * close later passes this handle to nativeClose; a zero handle makes every requireHandle call
     * throw from the start.
     */
    public PdfCore(long handle) { this.handle = handle; }

    /** Fresh random id used as the name of newly created annotations. */
    public static String newRandomId() { return UUID.randomUUID().toString(); }

    /**
     * The token is a native value created here, passed to drawPageScaled, drawPageRect and
     * prefetchPageRaster, and given back through abortRenderToken or releaseRenderToken; none of
     * these need a document.
     */
    public static long newRenderToken() {
        return nativeNewRenderToken();
    }

    /**
     * Takes only the token, so it can be called from another thread while a draw that uses it is
     * still running.
     */
    public static void abortRenderToken(long token) {
        nativeAbortRenderToken(token);
    }

    /**
     * Pairs with newRenderToken; this class keeps no record of which tokens are live.
     */
    public static void releaseRenderToken(long token) {
        nativeReleaseRenderToken(token);
    }

    /**
     * Static query that needs no open document.
     */
    public static boolean isCosAvailable() {
        return nativeCosAvailable();
    }

    /**
     * Null or empty input, or a zero handle from the native open, gives null. No password is
     * passed; needsPassword and authenticate work on the handle afterwards.
     */
    public static PdfCore openBytes(byte[] data) {
        if (data == null || data.length == 0) return null;
        long h = nativeOpenBytes(data, null);
        return h == 0 ? null : new PdfCore(h);
    }

    /**
     * Only the length is checked; the stream is handed to native code as is and is not closed
     * here.
     */
    public static PdfCore openStream(PdfSeekableStream stream, long length) {
        if (length <= 0) return null;
        long h = nativeOpenStream(stream, length, null);
        return h == 0 ? null : new PdfCore(h);
    }

    /**
     * Returns the native result unchanged; no counter changes, since authentication does not edit
     * the document.
     */
    public boolean authenticate(String password) {
        return nativeAuthenticate(requireHandle(), password);
    }

    public boolean needsPassword() {
        return nativeNeedsPassword(requireHandle());
    }

    /**
     * Page indexes used by the methods below are not range-checked in Java; the native side
     * receives them as given.
     */
    public int getPageCount() {
        return nativePageCount(requireHandle());
    }

    public float getPageWidth(int pageIndex) {
        return nativePageWidth(requireHandle(), pageIndex);
    }

    public float getPageHeight(int pageIndex) {
        return nativePageHeight(requireHandle(), pageIndex);
    }

    /**
     * Returns the native array unchanged, including null, unlike most list getters here.
     */
    public float[] getPageSizes() {
        return nativePageSizes(requireHandle());
    }

    public String getTitle() {
        // A null title is mapped to "" so callers never see null.
        String title = nativeGetTitle(requireHandle());
        return title == null ? "" : title;
    }

    /**
     * Passes width and height 0 with the scaled flag true, so the size comes from the bitmap side
     * of the native call; form rendering is always on. dst is not null-checked here, unlike
     * drawPageRect.
     */
    public boolean drawPageScaled(int pageIndex, Bitmap dst, int startX, int startY,
            boolean renderAnnotations, long renderToken) {
        return nativeDrawPage(requireHandle(), pageIndex, dst, startX, startY, 0, 0,
                renderAnnotations, true, true, renderToken);
    }

    /** Render a region of the page into a caller-owned bitmap; false when there is no bitmap. */
    public boolean drawPageRect(int pageIndex, Bitmap dst, int startX, int startY,
            int startW, int startH, boolean renderAnnotations, long renderToken) {
        // Returns false before requireHandle, so a null bitmap gives false even after close
        // instead of an exception.
        if (dst == null) return false;
        return nativeDrawPage(requireHandle(), pageIndex, dst, startX, startY, startW, startH,
                renderAnnotations, true, false, renderToken);
    }

    /** Render a page region into `dst`, returning the native result code (0 when there is no bitmap). */
    public int drawTilePatch(int pageIndex, Bitmap dst, int startX, int startY, int width,
            int height, boolean renderAnnotations) {
        // Same early return as drawPageRect, but with 0 as the result code; the renderForms flag
        // is fixed to true.
        if (dst == null) return 0;
        return nativeDrawTilePatch(requireHandle(), pageIndex, dst, startX, startY,
                width, height, renderAnnotations, true);
    }

    /** True when the native cache holds a raster for this page and configuration. */
    public boolean hasPageRaster(int pageIndex, int scaleBucket, int rotation,
            boolean renderAnnotations, boolean preview) {
        // Queries for a cache entry keyed by page, scale bucket, rotation, annotation flag and
        // preview flag; forms are always part of the key as true, matching prefetchPageRaster.
        return nativeHasPageRaster(requireHandle(), pageIndex, scaleBucket, rotation,
                renderAnnotations, true, preview);
    }

    /**
     * Takes no page index: the check is per scale bucket and cpuRatio for the whole document.
     */
    public boolean canCachePageRaster(int scaleBucket, int cpuRatio) {
        return nativeCanCachePageRaster(requireHandle(), scaleBucket, cpuRatio);
    }

    /** Prefetch a page raster under the given render token. */
    public void prefetchPageRaster(long token, int pageIndex, int scaleBucket, int rotation,
            boolean renderAnnotations, boolean preview) {
        // The token is first here but last in the native argument list; forms are fixed to true as
        // in hasPageRaster so a prefetched raster matches later lookups.
        nativePrefetchPageRaster(requireHandle(), pageIndex, scaleBucket, rotation,
                renderAnnotations, true, preview, token);
    }

    public void prefetchTileRegion(int pageIndex, int pageWidth, int pageHeight, int regionX,
            int regionY, int regionWidth, int regionHeight, boolean renderAnnotations) {
        // Passes the page size with the region so the native side can place the region; forms are
        // fixed to true.
        nativePrefetchTileRegion(requireHandle(), pageIndex, pageWidth, pageHeight, regionX,
                regionY, regionWidth, regionHeight, renderAnnotations, true);
    }

    /** Set the page raster cache capacity. */
    public void setPageCacheCapacity(int pages) {
        nativeSetPageCacheCapacity(requireHandle(), pages);
    }

    /** Toggle 16-bit RGB565 tiles. */
    public void setTile565(boolean enabled) {
        nativeSetTile565(requireHandle(), enabled);
    }

    /** Set the native tile byte budget. */
    public void setTileBudgetBytes(long bytes) {
        nativeSetTileBudgetBytes(requireHandle(), bytes);
    }

    /**
     * A counter read from native code; waitTileSerial takes a value read here as its `after`
     * argument.
     */
    public long getTileSerial() {
        return nativeTileSerial(requireHandle());
    }

    /** Wait a bounded time for the tile serial to pass `after`. */
    public long waitTileSerial(long after) {
        // Caps the native wait at 16 ms, so a caller on a render thread blocks at most about that
        // long before getting the native result back.
        int maxWaitMs = 16;
        return nativeWaitTileSerial(requireHandle(), after, maxWaitMs);
    }

    /** Replace the document with the given bytes. */
    public boolean reload(byte[] data) {
        // An empty array is refused before the handle is read. The password argument is "", and
        // success bumps both counters because the whole document was replaced.
        if (data.length == 0) return false;
        boolean ok = nativeReloadFrom(requireHandle(), data, "");
        if (ok) { editCount++; pageChangeCount++; }
        return ok;
    }

    /** Native snapshot of one page, as accepted by restorePage. */
    public byte[] snapshotPage(int pageIndex) {
        // Returns the native bytes unchanged, which may be null; restorePage accepts them back for
        // the same index.
        return nativeSnapshotPage(requireHandle(), pageIndex);
    }

    /** Append the pages of another PDF. */
    public boolean appendPages(byte[] bytes) {
        // Null or empty input returns false without touching the handle; the other document is
        // opened with a null password.
        if (bytes == null || bytes.length == 0) return false;
        boolean ok = nativeAppendPagesFrom(requireHandle(), bytes, null);
        recordPageChange(ok);
        return ok;
    }

    /** Restore one page from a snapshot at its position. */
    public boolean restorePage(int pageIndex, byte[] bytes) {
        if (bytes == null || bytes.length == 0) return false;
        // The native call takes the bytes before the page index, the reverse of this method's
        // order.
        boolean ok = nativeRestorePage(requireHandle(), bytes, pageIndex);
        recordPageChange(ok);
        return ok;
    }

    public int[] getTextGlyphMeta(int pageIndex) {
        // Null from native code becomes the shared empty int array.
        int[] meta = nativeTextGlyphMeta(requireHandle(), pageIndex);
        return meta == null ? PdfCore.emptyInts : meta;
    }

    /** Local-PDF-space glyph quads for selection hit testing. */
    public float[] getTextGlyphQuads(int pageIndex) {
        // Null becomes the shared empty float array, as for the glyph metadata.
        float[] quads = nativeTextGlyphQuads(requireHandle(), pageIndex);
        return quads == null ? PdfCore.emptyFloats : quads;
    }

    /** Extract text for a selection rectangle in page coordinates. */
    public String copyText(int pageIndex, float startX, float startY, float endX, float endY) {
        // The rectangle is given as two corner points; a null result becomes "".
        String text = nativeCopyText(requireHandle(), pageIndex, startX, startY, endX, endY);
        return (text == null) ? "" : text;
    }

    public float[][] searchPage(int pageIndex, String query) {
        // An empty or null query returns before requireHandle, so it works even after close. false
        // is passed as the native matchCase argument; each returned float[] is one hit, and a null
        // result becomes the shared empty array.
        if (query == null || query.isEmpty()) return emptySearchHits;
        float[][] out = nativeSearchPage(requireHandle(), pageIndex, query, false);
        return (out == null) ? emptySearchHits : out;
    }

    public float[] getHighlightQuads(int pageIndex, float left, float top, float right, float bottom) {
        // The rectangle is passed edge by edge; null becomes the shared empty float array.
        float[] quads = nativeHighlightQuads(requireHandle(), pageIndex, left, top, right, bottom);
        return quads == null ? PdfCore.emptyFloats : quads;
    }

    public float[] getTextLineMeta(int pageIndex) {
        // Per-line metadata as a flat float array; null becomes the shared empty array.
        float[] out = nativeTextLineMeta(requireHandle(), pageIndex);
        return out == null ? PdfCore.emptyFloats : out;
    }

    public boolean hasOutline() {
        return nativeHasOutline(requireHandle());
    }

    /**
     * The ordinal is passed to native code as the mode number, so NORMAL is 0, INCREMENTAL 1 and
     * REMOVE_SECURITY 2; reordering or inserting constants changes what each mode means natively.
     */
    public enum SaveMode {
        NORMAL,
        INCREMENTAL,
        REMOVE_SECURITY
    }

    public byte[] savePdf(SaveMode mode) {
        // A null mode is treated as NORMAL, index 0; the native flag is always false and the bytes
        // come back unchanged, null included.
        int index = (mode == null ? SaveMode.NORMAL : mode).ordinal();
        return nativeSavePdf(requireHandle(), index, false);
    }

    public long saveToFd(SaveMode mode, int fd) {
        // Same mode mapping as savePdf, writing to the given file descriptor; the descriptor is
        // not closed here and the native long result is returned as is.
        int index = (mode == null ? SaveMode.NORMAL : mode).ordinal();
        return nativeSaveToFd(requireHandle(), index, false, fd);
    }

    /**
     * No mode is chosen in Java; the native side decides, with the flag fixed to false.
     */
    public byte[] saveAuto() {
        return nativeSaveAuto(requireHandle(), false);
    }

    /**
     * File-descriptor form of saveAuto; the descriptor stays owned by the caller.
     */
    public long saveAutoToFd(int fd) {
        return nativeSaveAutoToFd(requireHandle(), false, fd);
    }

    /** Fetch the outline tree (at most 1000 items, 3 levels deep). */
    public ItemList getOutline() {
        // Two native calls with the same limits return titles and a metadata array: meta[0] is
        // nonzero when the native side cut the tree short, meta[1] is the item count, then two
        // ints per item. Example: meta {1, 3, a, b, c, d} with 2 titles gives count min(min(3, 2),
        // (6 - 2) / 2) = 2, truncated true.
        long h = requireHandle();
        String[] titles = nativeGetOutlineTitles(h, 1000, 3);
        int[] meta = nativeGetOutlineMeta(h, 1000, 3);
        if (titles == null || meta == null || meta.length < 2) return ItemList.EMPTY;
        boolean truncated = meta[0] != 0;
        int count = Math.min(Math.min(meta[1], titles.length), (meta.length - 2) / 2);
        // An empty but truncated result gets a fresh list with the flag set; otherwise the shared
        // ItemList.EMPTY is returned.
        if (count <= 0) return truncated ? new ItemList(new ArrayList<OutlineItem>(), true) : ItemList.EMPTY;
        ArrayList<OutlineItem> items = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // The first int of each pair is the first OutlineItem argument and the second is the
            // third, with the title between them.
            items.add(new OutlineItem(meta[2 + 2 * i], titles[i], meta[3 + 2 * i]));
        }
        return new ItemList(items, truncated);
    }

    public PageLink[] getPageLinks(int pageIndex) {
        long h = requireHandle();
        // Six floats per link: left, top, right, bottom, an integer value stored as float, and a
        // flag where above 0.5 marks a URI link. The URI array is indexed by link position.
        float[] geometry = nativeGetPageLinks(h, pageIndex);
        String[] uris = nativeGetPageLinkUris(h, pageIndex);
        // Fewer than six floats means no complete link. Integer division drops a trailing partial
        // record, so 13 floats give 2 links.
        if (geometry == null || geometry.length < 6) return PdfCore.emptyLinks;
        PageLink[] links = new PageLink[geometry.length / 6];
        for (int i = 0; i < links.length; i++) {
            int base = i * 6;
            android.graphics.RectF bounds = new android.graphics.RectF(
                    geometry[base], geometry[base + 1], geometry[base + 2], geometry[base + 3]);
            boolean uri = geometry[base + 5] > 0.5f;
            // A URI link with no matching string, a short array or a null entry gets ""; non-URI
            // links always get "".
            String target = uri && uris != null && i < uris.length && uris[i] != null ? uris[i] : "";
            links[i] = new PageLink((int) geometry[base + 4], bounds, target);
        }
        return links;
    }

    /** List the page's annotations. */
    public PolyHolder[] getAnnotations(int pageIndex) {
        long h = requireHandle();
        // Five floats per annotation: four rect edges and an integer value stored as float; names
        // come from a parallel array indexed the same way.
        float[] geometry = nativeListAnnotMeta(h, pageIndex);
        String[] names = nativeListAnnotNames(h, pageIndex);
        // A length under 5 is treated as no annotations; a trailing partial record is dropped by
        // the division below.
        if (geometry == null || geometry.length < 5) return PdfCore.emptyAnnots;
        PolyHolder[] annotations = new PolyHolder[geometry.length / 5];
        for (int i = 0; i < annotations.length; i++) {
            int base = i * 5;
            android.graphics.RectF bounds = new android.graphics.RectF(
                    geometry[base], geometry[base + 1], geometry[base + 2], geometry[base + 3]);
            // A missing or null name becomes "", so PolyHolder never receives null even when the
            // name array is shorter than the geometry.
            String name = names == null || i >= names.length || names[i] == null ? "" : names[i];
            annotations[i] = new PolyHolder((int) geometry[base + 4], bounds, name);
        }
        return annotations;
    }

    /** List the page's editor objects with their style and geometry. */
    public EditorAnnotation[] getEditors(int pageIndex) {
        // Four native arrays describe the page's editors: ints (a leading count, then 9 per
        // editor), floats (7 per editor), strings (5 per editor) and a shared geometry array
        // reached through per-editor offsets. The first three must cover the count or nothing is
        // returned.
        long h = requireHandle();
        int[] meta = nativeListEditorMeta(h, pageIndex);
        if (meta == null || meta.length < 1) return emptyEditors;
        int count = meta[0];
        // Example: count 2 needs at least 19 ints, since the highest index read is 2 * 9 = 18 for
        // the second editor's geometry offset.
        if (count <= 0 || meta.length < count * 9 + 1) return emptyEditors;
        float[] bounds = nativeListEditorBounds(h, pageIndex);
        String[] strings = nativeListEditorStrings(h, pageIndex);
        if (bounds == null || bounds.length < count * 7 || strings == null || strings.length < count * 5) {
            return emptyEditors;
        }
        // Fetched after the other arrays pass their checks; a null result leaves every geometry
        // field null rather than dropping the editors.
        float[] geometry = nativeListEditorGeometry(h, pageIndex);
        EditorAnnotation[] editors = new EditorAnnotation[count];
        for (int n = 0; n < count; n++) {
            // Per editor: 9 ints after the leading count, 7 floats and 5 strings.
            int mi = n * 9;
            int bi = n * 7;
            int si = n * 5;
            int flags = meta[mi + 4];
            String name = strings[si];
            int typeCode = meta[mi + 5];
            int objectIndex = meta[mi + 1];
            RectF rect = new RectF(bounds[bi], bounds[bi + 1], bounds[bi + 2], bounds[bi + 3]);
            int color = meta[mi + 2];
            String text = strings[si + 3];
            String label = strings[si + 1];
            String subject = strings[si + 2];
            float fontSize = bounds[bi + 4];
            int alignment = meta[mi + 3];
            // Flag bits read here: 1 read-only, 4 hidden, 8 stroke, 0x10 fill, 0x20 opacity, 0x40
            // closed path, 0x80 inner rect; bit 2 is not read.
            boolean readOnly = (flags & 1) != 0;
            boolean hidden = (flags & 4) != 0;
            String caption = strings[si + 4];
            boolean hasStroke = (flags & 8) != 0;
            boolean hasFill = (flags & 0x10) != 0;
            boolean hasOpacity = (flags & 0x20) != 0;
            boolean closedPath = (flags & 0x40) != 0;
            boolean hasInnerRect = (flags & 0x80) != 0;
            float lineWidth = bounds[bi + 5];
            // Without the opacity bit, the stored float is ignored and 0 is used.
            float opacity = hasOpacity ? bounds[bi + 6] : 0.0f;

            float[] quads = null;
            float[] inkPoints = null;
            int[] inkStarts = null;
            float[] vertices = null;
            float[] innerRect = null;
            // The offset points into the shared geometry array; a negative offset or one with
            // fewer than three floats after it skips geometry for this editor only.
            int offset = meta[mi + 9];
            // Geometry record: quad, path and vertex counts, then quads (8 floats each),
            // paths (a point count and its x/y pairs each), vertices (x/y pairs) and an
            // optional 4-float rect. Any malformed part drops the whole record.
            if (geometry != null && offset >= 0 && offset + 3 <= geometry.length) {
                int pos = offset + 3;
                int quadCount = (int) geometry[offset];
                int pathCount = (int) geometry[offset + 1];
                int vertexCount = (int) geometry[offset + 2];
                // Any negative count marks the record invalid, so none of its sections are read.
                boolean valid = quadCount >= 0 && pathCount >= 0 && vertexCount >= 0;
                if (valid && quadCount > 0) {
                    int length = quadCount * 8;
                    int end = pos + length;
                    if (end <= geometry.length) {
                        quads = new float[length];
                        System.arraycopy(geometry, pos, quads, 0, length);
                        pos = end;
                    } else {
                        valid = false;
                    }
                }
                if (valid && pathCount > 0) {
                    // First pass: walk every path header and check its points fit before
                    // allocating. Example: counts {1, 2, 0}, then 8 quad floats, then paths [2, x,
                    // y, x, y] and [1, x, y], gives totalPoints 3, inkPoints of length 6 and
                    // inkStarts {0, 2}.
                    int scan = pos;
                    int totalPoints = 0;
                    for (int path = 0; path < pathCount; path++) {
                        if (scan < geometry.length) {
                            int points = (int) geometry[scan];
                            if (points >= 0) {
                                int floats = points * 2;
                                if (scan + 1 + floats <= geometry.length) {
                                    totalPoints += points;
                                    scan += floats + 1;
                                    continue;
                                }
                            }
                        }
                        valid = false;
                        break;
                    }
                    if (valid && totalPoints > 0) {
                        inkPoints = new float[totalPoints * 2];
                        inkStarts = new int[pathCount];
                        int out = 0;
                        // Second pass repeats the walk from pos, now known to be in range, copying
                        // each path's pairs back to back.
                        for (int path = 0; path < pathCount; path++) {
                            int points = (int) geometry[pos];
                            // Starts are point indexes, not float indexes, so out is halved.
                            inkStarts[path] = out / 2;
                            int floats = points * 2;
                            System.arraycopy(geometry, pos + 1, inkPoints, out, floats);
                            out += floats;
                            pos += floats + 1;
                        }
                    } else {
                        // When every path has zero points, pos still moves past the path headers
                        // so vertices are read from the right place; for paths {0, 0}, pos
                        // advances by 2.
                        pos = scan;
                    }
                }
                if (valid && vertexCount > 0) {
                    int length = vertexCount * 2;
                    int end = pos + length;
                    if (end <= geometry.length) {
                        vertices = new float[length];
                        System.arraycopy(geometry, pos, vertices, 0, length);
                        pos = end;
                    } else {
                        valid = false;
                    }
                }
                // The inner rect is optional: too few floats left leaves it null without
                // invalidating the rest.
                if (valid && hasInnerRect && pos + 4 <= geometry.length) {
                    innerRect = new float[]{geometry[pos], geometry[pos + 1], geometry[pos + 2], geometry[pos + 3]};
                }
                // A malformed section discards everything already copied, so PageOptions never
                // gets partial geometry.
                if (!valid) {
                    quads = null;
                    inkPoints = null;
                    inkStarts = null;
                    vertices = null;
                    innerRect = null;
                }
            }
            int strokeColor = meta[mi + 6];
            int fillColor = meta[mi + 7];
            int lineStyle = meta[mi + 8];
            // Built for every editor, with null geometry arrays when there was no valid record.
            PageOptions style = new PageOptions(hasStroke, strokeColor, hasFill, fillColor, lineWidth,
                    hasOpacity, opacity, closedPath, lineStyle, quads, inkPoints, inkStarts, vertices,
                    innerRect, caption);
            editors[n] = new EditorAnnotation(name, objectIndex, typeCode, rect, color, text, label,
                    subject, fontSize, alignment, hidden, readOnly, style);
        }
        return editors;
    }

    /** The checked state the document holds for the page's widget at index: 1 on, 0 off, -1 when there is no such widget. */
    public int lookupState(int pageIndex, int widgetIndex) {
        // Builds the full widget list on each call and returns the first widget whose index
        // matches; throws after close through getFormWidgets.
        for (WidgetInfo info : getFormWidgets(pageIndex)) {
            if (info.index == widgetIndex) return info.checked ? 1 : 0;
        }
        return -1;
    }

    /** List the page's form widgets. */
    public WidgetInfo[] getFormWidgets(int pageIndex) {
        // Ints are a leading count then 6 per widget, floats 4 per widget, and strings variable
        // length: four fixed strings then that widget's options, read with the running cursor s.
        long h = requireHandle();
        int[] meta = nativeListFormWidgetMeta(h, pageIndex);
        if (meta == null || meta.length < 1) return emptyWidgets;
        int count = meta[0];
        // Example: count 3 needs at least 19 ints; the highest index read is the third widget's
        // option count at 2 * 6 + 6 = 18.
        if (count <= 0 || meta.length < count * 6 + 1) return emptyWidgets;
        float[] bounds = nativeListFormWidgetBounds(h, pageIndex);
        String[] strings = nativeListFormWidgetStrings(h, pageIndex);
        if (bounds == null || bounds.length < count * 4 || strings == null) return emptyWidgets;
        WidgetInfo[] widgets = new WidgetInfo[count];
        int s = 0;
        for (int n = 0; n < count; n++) {
            // Per widget: 6 ints after the leading count, 4 floats, 4 strings plus its options.
            int mi = n * 6;
            int optionCount = meta[mi + 6];
            int optionStart = s + 4;
            // Strings too short for this widget end the list early: Arrays.copyOf keeps the n
            // widgets already built, so a failure at n = 1 returns a one-element array.
            if (optionStart + optionCount > strings.length) {
                return Arrays.copyOf(widgets, n);
            }
            String fieldName = strings[s];
            String value = strings[s + 1];
            String exportValue = strings[s + 2];
            String tooltip = strings[s + 3];
            ArrayList<String> options = new ArrayList<>(optionCount);
            for (int k = 0; k < optionCount; k++) {
                options.add(strings[optionStart + k]);
            }
            int bi = n * 4;
            // Ints mi+1 to mi+3 go in as numbers, while mi+4 and mi+5 become booleans by a nonzero
            // test.
            widgets[n] = new WidgetInfo(meta[mi + 1],
                    new RectF(bounds[bi], bounds[bi + 1], bounds[bi + 2], bounds[bi + 3]), meta[mi + 2],
                    fieldName, value, exportValue, meta[mi + 3], meta[mi + 4] != 0, meta[mi + 5] != 0,
                    options, tooltip);
            // Moves past this widget's options. Example: a first widget with 2 options uses
            // strings 0..5, so the next one starts at 6.
            s = optionStart + optionCount;
        }
        return widgets;
    }

    /** Move and resize a named annotation. */
    public boolean setAnnotRect(int pageIndex, android.graphics.RectF rect, String name) {
        // Null or empty names and a null rect return false before the handle is read.
        if (name == null || name.isEmpty() || rect == null) return false;
        return nativeSetAnnotRect(requireHandle(), pageIndex, name,
                rect.left, rect.top, rect.right, rect.bottom);
    }

    /** Move and resize an annotation by index. */
    public boolean setAnnotRectAt(int pageIndex, int index, RectF rect) {
        // Only the index is checked; the rect's four edges are read directly.
        if (index < 0) return false;
        return nativeSetAnnotRectAt(requireHandle(), pageIndex, index,
                rect.left, rect.top, rect.right, rect.bottom);
    }

    public boolean setAnnotContents(int pageIndex, String name, String contents) {
        if (name.isEmpty()) return false;
        // A null contents string is sent as "".
        return nativeSetAnnotContents(requireHandle(), pageIndex, name, contents == null ? "" : contents);
    }

    /** Move and resize a widget by index. */
    public boolean setWidgetRect(int pageIndex, int widgetIndex, android.graphics.RectF rect) {
        // A negative index returns false before the handle is read.
        if (widgetIndex < 0) return false;
        return nativeSetWidgetRect(requireHandle(), pageIndex, widgetIndex,
                rect.left, rect.top, rect.right, rect.bottom);
    }

    /** Remove one widget by index. */
    public boolean deleteWidgetAt(int pageIndex, int widgetIndex) {
        // Short-circuit: a negative index skips both requireHandle and the native call.
        return widgetIndex >= 0 && nativeDeleteWidgetAt(requireHandle(), pageIndex, widgetIndex);
    }

    /** Update a text editor's bounds, text and style by name. */
    public boolean updateEditText(int pageIndex, String name, android.graphics.RectF rect,
                                   String text, float fontSize, int color) {
        // Empty name or empty or null text is refused. A null rect sends 0 for all four edges.
        if (name.isEmpty() || text == null || text.isEmpty()) return false;
        return nativeUpdateEditText(requireHandle(), pageIndex, name,
                rect == null ? 0 : rect.left, rect == null ? 0 : rect.top,
                rect == null ? 0 : rect.right, rect == null ? 0 : rect.bottom,
                text, fontSize, color);
    }

    /** Field properties are sent as 5 ints and 4 strings plus tags per field. */
    public boolean updateFieldProperties(Resource r) {
        // The single resource is put into a list and packed into flat arrays: 5 ints per item
        // (type, page index, count, -1, tag count) and 4 strings (data, label, name, value) then
        // its tags. Example: one item with 2 tags gives 5 ints and 6 strings.
        Resource first = r;
        ArrayList<Resource> resources = new ArrayList<>(1);
        resources.add(first);
        if (resources.isEmpty()) return false;
        ArrayList<Resource> clean = new ArrayList<>(resources.size());
        int strCount = 0;
        for (Resource item : resources) {
            // Null items and items with page index 0 are skipped. An item whose label and data are
            // both empty stops the whole call with false before anything is sent.
            if (item == null || item.pageIndex == 0) continue;
            if (item.label.isEmpty() && item.data.isEmpty()) return false;
            clean.add(item);
            strCount += 4 + item.tags.length; // data, label, name, value, then tags
        }
        if (clean.isEmpty()) return false;
        int[] ints = new int[5 * clean.size()];
        String[] strings = new String[strCount];
        int ii = 0;
        int s = 0;
        for (Resource item : clean) {
            ints[ii] = item.type;
            ints[ii + 1] = item.pageIndex;
            ints[ii + 2] = item.count;
            // The fourth int slot is always sent as -1.
            ints[ii + 3] = -1;
            ints[ii + 4] = item.tags.length;
            strings[s] = item.data; strings[s + 1] = item.label;
            strings[s + 2] = item.name; strings[s + 3] = item.value;
            ii += 5;
            s += 4;
            // Null tags become "", so the native side never receives null in the tag positions.
            for (String tag : item.tags) strings[s++] = tag == null ? "" : tag;
        }
        boolean ok = nativeUpdateFieldProperties(requireHandle(), ints, strings);
        recordEdit(ok);
        return ok;
    }

    public boolean deletePage(int pageIndex) {
        // Success goes to recordPageChange, since the page count changes.
        boolean ok = nativeDeletePage(requireHandle(), pageIndex);
        recordPageChange(ok);
        return ok;
    }

    /** Remove an annotation by name. */
    public boolean deleteAnnot(int pageIndex, String annotationName) {
        // Short-circuit: a null or empty name skips the handle and the native call.
        return annotationName != null && !annotationName.isEmpty()
                && nativeDeleteAnnot(requireHandle(), pageIndex, annotationName);
    }

    /**
     * A negative index returns false before the handle is read; success is not counted in
     * editCount.
     */
    public boolean deleteAnnotAt(int pageIndex, int index) {
        return index >= 0 && nativeDeleteAnnotAt(requireHandle(), pageIndex, index);
    }

    public boolean setFormText(int pageIndex, int index, String value) {
        // value is passed unchanged, null included, with the native flag false; see
        // setFormTextClearing for the other flag.
        return nativeSetFormText(requireHandle(), pageIndex, index, value, false);
    }

    /** Like setFormText, with null taken as empty and the native flag set. */
    public boolean setFormTextClearing(int pageIndex, int index, String value) {
        return nativeSetFormText(requireHandle(), pageIndex, index,
                value == null ? "" : value, true);
    }

    public int toggleFormCheckboxOn(int pageIndex, int index) {
        // The native int result is returned uninterpreted; this and toggleFormCheckboxOff differ
        // only in the checked argument.
        return nativeToggleFormCheckbox(requireHandle(), pageIndex, index, true);
    }

    public int toggleFormCheckboxOff(int pageIndex, int index) {
        return nativeToggleFormCheckbox(requireHandle(), pageIndex, index, false);
    }

    public void prepareFormCalc(int pageIndex) {
        // The native int result is discarded.
        nativeFormCalcPrepare(requireHandle(), pageIndex);
    }

    public boolean selectFormChoice(int pageIndex, int index, int optionIndex) {
        // Selects with true; deselectFormChoice sends false for the same index pair.
        return nativeSetFormChoice(requireHandle(), pageIndex, index, optionIndex, true);
    }

    public boolean deselectFormChoice(int pageIndex, int index, int optionIndex) {
        return nativeSetFormChoice(requireHandle(), pageIndex, index, optionIndex, false);
    }

    public String addLineAnnot(int pageIndex, int argb, float x1, float y1, float x2, float y2,
                               float width) {
        // A fresh random name is chosen before the call and returned only on success, which also
        // counts as an edit. The color is passed after the coordinates natively, the reverse of
        // the Java order.
        String name = newRandomId();
        boolean ok = nativeAddLineAnnot(requireHandle(), pageIndex,
                x1, y1, x2, y2, argb, width, name);
        recordEdit(ok);
        return ok ? name : null;
    }

    public String addShapeAnnot(int shapeType, int pageIndex, android.graphics.RectF bounds,
                                int strokeArgb, Integer fillArgb, float width) {
        String name = newRandomId();
        // A null fillArgb sends no fill and color 0; the Integer is unboxed only when non-null.
        // Success returns the name without changing editCount.
        if (nativeAddShapeAnnot(requireHandle(), pageIndex, shapeType,
                bounds.left, bounds.top, bounds.right, bounds.bottom,
                strokeArgb, fillArgb != null, fillArgb != null ? fillArgb : 0, width, name)) return name;
        return null;
    }

    public String addEditText(int pageIndex, android.graphics.RectF rect,
                              String text, float fontSize, int argb) {
        // A null rect, null or empty text returns null before a name is made or the handle read.
        if (rect == null || text == null || text.isEmpty()) return null;
        String name = newRandomId();
        if (nativeAddEditText(requireHandle(), pageIndex,
                rect.left, rect.top, rect.right, rect.bottom, text, fontSize, argb, name)) return name;
        return null;
    }

    public String addEditImage(int pageIndex, android.graphics.RectF rect,
                               android.graphics.Bitmap source) {
        // Both rect and bitmap are required; the bitmap itself is passed to native code.
        if (rect == null || source == null) return null;
        String name = newRandomId();
        if (nativeAddEditImage(requireHandle(), pageIndex,
                rect.left, rect.top, rect.right, rect.bottom, source, name)) return name;
        return null;
    }

    /** Replace a stamp's bitmap by annotation name. */
    public boolean replaceStampBitmap(int pageIndex, String name,
                                       android.graphics.Bitmap source, Integer clearArgb) {
        // A null clearArgb sends clear=false and color 0, the same pattern as the shape fill.
        if (name.isEmpty() || source == null) return false;
        return nativeReplaceStampBitmap(requireHandle(), pageIndex, name, source,
                clearArgb != null, clearArgb != null ? clearArgb : 0);
    }

    public String addMarkupAnnotQuads(int subtype, int pageIndex, int argb, float[] quads) {
        // Quads are 8 floats each: 16 floats are two quads, while 12 or 4 are refused before the
        // handle is read.
        if (quads.length < 8 || quads.length % 8 != 0) return null;
        String name = newRandomId();
        if (nativeAddMarkupAnnot(requireHandle(), pageIndex, subtype,
                quads, argb, name)) return name;
        return null;
    }

    public String addRedactAnnot(int pageIndex, android.graphics.RectF rect) {
        if (rect == null) return null;
        // Normalizes the rectangle, so reversed edges give the same quad. Example: left 50, right
        // 10, top 20, bottom 80 becomes 10, 20, 50, 20, 10, 80, 50, 80, corners in the order the
        // quad list uses.
        float minX = Math.min(rect.left, rect.right);
        float minY = Math.min(rect.top, rect.bottom);
        float maxX = Math.max(rect.left, rect.right);
        float maxY = Math.max(rect.top, rect.bottom);
        return addRedactAnnotQuads(pageIndex, new float[]{
                minX, minY, maxX, minY, minX, maxY, maxX, maxY});
    }

    public String addRedactAnnotQuads(int pageIndex, float[] quads) {
        // Same 8-float rule as addMarkupAnnotQuads, with a null check in front.
        if (quads == null || quads.length < 8 || quads.length % 8 != 0) return null;
        String name = newRandomId();
        if (nativeAddRedactAnnot(requireHandle(), pageIndex, quads, name)) return name;
        return null;
    }

    public boolean applyAllRedactions() {
        // The native flag is fixed to true; success counts as one edit however many redactions
        // were applied.
        boolean ok = nativeApplyAllRedactions(requireHandle(), true);
        recordEdit(ok);
        return ok;
    }

    /** Clear a signature field. */
    public boolean clearSignatureField(int pageIndex, String fieldName, String reason) {
        // A null field name becomes ""; the call is refused only when both the name and the reason
        // are empty.
        if (fieldName == null) fieldName = "";
        if (fieldName.isEmpty() && reason.isEmpty()) return false;
        boolean ok = nativeClearSignatureField(requireHandle(), pageIndex, fieldName, reason);
        recordEdit(ok);
        return ok;
    }

    public String[] getSignedSignatureFields() {
        String[] fields = nativeSignedSignatureFields(requireHandle());
        // A null result becomes a new empty array each call, not a shared constant.
        return fields == null ? new String[0] : fields;
    }

    /** Passwords containing a comma are refused. */
    public boolean encryptInPlace(String userPassword, String ownerPassword) {
        // Null passwords become "". Any comma in either is refused, for example "a,b", and so is
        // the case where both are empty.
        if (userPassword == null) userPassword = "";
        if (ownerPassword == null) ownerPassword = "";
        if (userPassword.indexOf(',') >= 0 || ownerPassword.indexOf(',') >= 0) return false;
        if (userPassword.isEmpty() && ownerPassword.isEmpty()) return false;
        boolean ok = nativeEncryptInPlace(requireHandle(), userPassword, ownerPassword);
        recordEdit(ok);
        return ok;
    }

    public boolean decryptInPlace() {
        // An empty password is passed to the native decrypt.
        boolean ok = nativeDecryptInPlace(requireHandle(), "");
        recordEdit(ok);
        return ok;
    }

    public Rotation rotatePage(int pageIndex, int quadrants) {
        // result[0] is a success flag and result[1], result[2] are the first two Rotation
        // arguments, with the third fixed at 0; null, a short array or a zero flag give null with
        // no counter change.
        int[] result = nativeRotatePage(requireHandle(), pageIndex, quadrants);
        if (result == null || result.length < 3 || result[0] == 0) return null;
        pageChangeCount++;
        return new Rotation(result[1], result[2], 0);
    }

    /** Insert a blank page of the given size. */
    public boolean insertBlankPage(float widthPt, float heightPt, int insertAt) {
        // The Java order is width, height, index; the native call takes the index first.
        boolean ok = nativeInsertBlankPage(requireHandle(), insertAt, widthPt, heightPt);
        recordPageChange(ok);
        return ok;
    }

    /** Reorder pages; the native call returns a new handle that replaces the old one. */
    public boolean rearrangePages(int[] order) {
        // The native call returns a new handle rather than changing the old one. The new handle is
        // stored before the old one is closed, so the field never holds a closed handle. A zero
        // result leaves the old handle in place and usable.
        if (order.length == 0) return false;
        long h = requireHandle();
        long next = nativeRearrangePages(h, order);
        if (next == 0) return false;
        handle = next;
        nativeClose(h);
        pageChangeCount++;
        return true;
    }

    public boolean duplicatePage(int pageIndex) {
        // Success is recorded as a page change.
        boolean ok = nativeDuplicatePage(requireHandle(), pageIndex);
        recordPageChange(ok);
        return ok;
    }

    public boolean addTextField(int pageIndex, android.graphics.RectF rect, String name) {
        // The caller supplies the field name, unlike the annotation adders, which generate one.
        if (name == null || name.isEmpty()) return false;
        boolean ok = nativeAddTextField(requireHandle(), pageIndex,
                rect.left, rect.top, rect.right, rect.bottom, name);
        recordEdit(ok);
        return ok;
    }

    public boolean addCheckBoxField(int pageIndex, android.graphics.RectF rect,
                                     String name, String onValue, boolean checked) {
        // A null on-value is sent as "".
        if (name == null || name.isEmpty()) return false;
        boolean ok = nativeAddCheckBoxField(requireHandle(), pageIndex,
                rect.left, rect.top, rect.right, rect.bottom,
                name, onValue != null ? onValue : "", checked);
        recordEdit(ok);
        return ok;
    }

    public boolean addRadioButtonField(int pageIndex, android.graphics.RectF rect,
                                        String groupName, String onValue, boolean selected) {
        // The group name plays the role of the field name and must be non-empty.
        if (groupName == null || groupName.isEmpty()) return false;
        boolean ok = nativeAddRadioButtonField(requireHandle(), pageIndex,
                rect.left, rect.top, rect.right, rect.bottom,
                groupName, onValue != null ? onValue : "", selected);
        recordEdit(ok);
        return ok;
    }

    public boolean addChoiceField(int pageIndex, android.graphics.RectF rect,
                                   String name, String[] values, int kind, boolean multiSelect) {
        // Null values become an empty array.
        if (name == null || name.isEmpty()) return false;
        boolean ok = nativeAddChoiceField(requireHandle(), pageIndex,
                rect.left, rect.top, rect.right, rect.bottom,
                name, values != null ? values : new String[0], kind, multiSelect);
        recordEdit(ok);
        return ok;
    }

    /** Reply to an existing annotation; null on failure. */
    public String addCommentReply(int pageIndex, String parentName, String text) {
        // The parent must be named; the reply gets its own random name, and null text is sent as
        // "". Success does not change editCount.
        if (parentName == null || parentName.isEmpty()) return null;
        String name = newRandomId();
        if (nativeAddCommentReply(requireHandle(), pageIndex, parentName,
                text == null ? "" : text, name)) return name;
        return null;
    }

    public boolean setIrtReply(int pageIndex, String parentName, String reply) {
        // An empty parent or empty or null reply returns false; success counts as an edit.
        if (parentName.isEmpty() || reply == null || reply.isEmpty()) return false;
        boolean ok = nativeSetIrtReply(requireHandle(), pageIndex, parentName, reply);
        recordEdit(ok);
        return ok;
    }

    public String addStickyNote(int pageIndex, String content, float x, float y) {
        // Placed at a point rather than a rect; null content is sent as "".
        String name = newRandomId();
        if (nativeAddStickyNote(requireHandle(), pageIndex,
                x, y, content != null ? content : "", name)) return name;
        return null;
    }

    public String addInkAnnot(int pageIndex, float[][] strokes, int argb, float width) {
        // No strokes returns null; each stroke array is passed to native code as is.
        if (strokes.length == 0) return null;
        String name = newRandomId();
        if (nativeAddInkAnnot(requireHandle(), pageIndex, strokes, argb, width, name)) return name;
        return null;
    }

    public String addVisualStamp(int pageIndex, android.graphics.RectF rect,
                                 android.graphics.Bitmap source, String contentLabel) {
        // A bitmap and a non-empty label are both required, along with the rect.
        if (rect == null || source == null || contentLabel == null || contentLabel.isEmpty()) return null;
        String name = newRandomId();
        if (nativeAddVisualStamp(requireHandle(), pageIndex,
                rect.left, rect.top, rect.right, rect.bottom, source, contentLabel, name)) return name;
        return null;
    }

    public boolean removeWidgetField(int pageIndex, String fieldName, String widgetValue) {
        // Same null and empty rules as clearSignatureField: refused only when both strings are
        // empty.
        if (fieldName == null) fieldName = "";
        if (fieldName.isEmpty() && widgetValue.isEmpty()) return false;
        boolean ok = nativeRemoveWidgetField(requireHandle(), pageIndex, fieldName, widgetValue);
        recordEdit(ok);
        return ok;
    }

    /** Thumbnail whose size the native side derives from maxPx; null on failure. */
    public Bitmap getThumbnail(int pageIndex, int maxPx) {
        // Native code returns the width and height for maxPx. An ARGB_8888 bitmap of that size is
        // created, and if rendering fails it is recycled to free its pixels at once. On success
        // the caller owns the bitmap.
        if (maxPx <= 0) return null;
        int[] size = nativeThumbSize(requireHandle(), pageIndex, maxPx);
        if (size == null || size.length < 2 || size[0] <= 0 || size[1] <= 0) return null;
        Bitmap cache = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        if (cache == null) return null;
        if (!nativeRenderThumbnail(requireHandle(), pageIndex, cache)) {
            cache.recycle();
            return null;
        }
        return cache;
    }

    public byte[] compressToBytes() {
        // The native stats array is null, so no statistics are gathered.
        return nativeCompressToBytes(requireHandle(), null);
    }

    /**
     * Adds one only when changed is true, so the result of a native call can be passed straight
     * in.
     */
    public void recordEdit(boolean changed) {
        if (changed) editCount++;
    }

    /**
     * Same pattern as recordEdit, for the page-structure counter.
     */
    public void recordPageChange(boolean changed) {
        if (changed) pageChangeCount++;
    }

    /**
     * Reads the field once into a local, so the value checked is the one returned. Zero throws
     * IllegalStateException, keeping a closed or empty handle from reaching native code.
     */
    public long requireHandle() {
        long h = handle;
        if (h == 0) throw new IllegalStateException("PdfCore is closed");
        return h;
    }

    @Override
    public void close() {
        // The handle is copied and zeroed before nativeClose, and only a non-zero handle is
        // closed, so a second close does nothing and later calls throw in requireHandle.
        long h = handle;
        handle = 0;
        if (h != 0) nativeClose(h);
    }

    /**
     * Every native function is static and takes the document handle, when it needs one, as an
     * explicit first argument; the Java methods above supply it through requireHandle.
     */
    private static native void nativeAbortRenderToken(long token);

    private static native boolean nativeAddCheckBoxField(long handle, int pageIndex, float left, float top,
            float right, float bottom, String name, String onValue, boolean checked);

    private static native boolean nativeAddChoiceField(long handle, int pageIndex, float left, float top,
            float right, float bottom, String name, String[] values, int kind, boolean multiSelect);

    private static native boolean nativeAddCommentReply(long handle, int pageIndex, String parentName,
            String text, String name);

    private static native boolean nativeAddEditImage(long handle, int pageIndex, float left, float top,
            float right, float bottom, Bitmap bitmap, String name);

    private static native boolean nativeAddEditText(long handle, int pageIndex, float left, float top,
            float right, float bottom, String text, float fontSize, int color, String name);

    private static native boolean nativeAddFreeTextAnnot(long handle, int pageIndex, float left, float top,
            float right, float bottom, String text, float fontSize, int color, String name);

    private static native boolean nativeAddInkAnnot(long handle, int pageIndex, float[][] strokes, int color,
            float width, String name);

    private static native boolean nativeAddLineAnnot(long handle, int pageIndex, float x1, float y1, float x2,
            float y2, int color, float width, String name);

    private static native boolean nativeAddMarkupAnnot(long handle, int pageIndex, int subtype, float[] quads,
            int color, String name);

    private static native boolean nativeAddRadioButtonField(long handle, int pageIndex, float left, float top,
            float right, float bottom, String groupName, String onValue, boolean selected);

    private static native boolean nativeAddRedactAnnot(long handle, int pageIndex, float[] quads, String name);

    private static native boolean nativeAddShapeAnnot(long handle, int pageIndex, int shapeType, float left,
            float top, float right, float bottom, int strokeColor, boolean hasFill, int fillColor, float width,
            String name);

    private static native boolean nativeAddStampAnnot(long handle, int pageIndex, float left, float top,
            float right, float bottom, Bitmap bitmap, String name);

    private static native boolean nativeAddStickyNote(long handle, int pageIndex, float x, float y,
            String contents, String name);

    private static native boolean nativeAddTextField(long handle, int pageIndex, float left, float top,
            float right, float bottom, String name);

    private static native boolean nativeAddVisualStamp(long handle, int pageIndex, float left, float top,
            float right, float bottom, Bitmap bitmap, String label, String name);

    private static native boolean nativeAppendPagesFrom(long handle, byte[] data, String password);

    private static native boolean nativeApplyAllRedactions(long handle, boolean flag);

    private static native boolean nativeAuthenticate(long handle, String password);

    private static native boolean nativeCanCachePageRaster(long handle, int scaleBucket, int cpuRatio);

    private static native boolean nativeClearSignatureField(long handle, int pageIndex, String fieldName,
            String reason);

    private static native void nativeClose(long handle);

    private static native byte[] nativeCompressToBytes(long handle, long[] stats);

    private static native String nativeCopyText(long handle, int pageIndex, float startX, float startY,
            float endX, float endY);

    private static native boolean nativeCosAvailable();

    private static native boolean nativeDecryptInPlace(long handle, String password);

    private static native boolean nativeDeleteAnnot(long handle, int pageIndex, String name);

    private static native boolean nativeDeleteAnnotAt(long handle, int pageIndex, int index);

    private static native boolean nativeDeletePage(long handle, int pageIndex);

    private static native boolean nativeDeleteWidgetAt(long handle, int pageIndex, int index);

    /**
     * width and height are 0 from drawPageScaled and the region size from drawPageRect; scaled
     * tells the two apart.
     */
    private static native boolean nativeDrawPage(long handle, int pageIndex, Bitmap bitmap, int startX,
            int startY, int width, int height, boolean renderAnnotations, boolean renderForms, boolean scaled,
            long renderToken);

    private static native int nativeDrawTile(long handle, int pageIndex, Bitmap bitmap, int startX, int startY,
            int width, int height, boolean renderAnnotations, boolean renderForms);

    private static native int nativeDrawTilePatch(long handle, int pageIndex, Bitmap bitmap, int startX,
            int startY, int width, int height, boolean renderAnnotations, boolean renderForms);

    private static native boolean nativeDuplicatePage(long handle, int pageIndex);

    private static native boolean nativeEncryptInPlace(long handle, String userPassword, String ownerPassword);

    private static native int[] nativeFormCalcChanged(long handle);

    private static native int nativeFormCalcPrepare(long handle, int pageIndex);

    private static native String[] nativeFormCalcRefusals(long handle);

    private static native boolean nativeFormCalcUsedOrder(long handle);

    private static native int[] nativeGetOutlineMeta(long handle, int maxItems, int maxDepth);

    private static native String[] nativeGetOutlineTitles(long handle, int maxItems, int maxDepth);

    private static native String[] nativeGetPageLinkUris(long handle, int pageIndex);

    private static native float[] nativeGetPageLinks(long handle, int pageIndex);

    private static native String nativeGetTitle(long handle);

    private static native boolean nativeGlyphsAvailable();

    private static native boolean nativeHasOutline(long handle);

    private static native boolean nativeHasPageRaster(long handle, int pageIndex, int scaleBucket, int rotation,
            boolean renderAnnotations, boolean renderForms, boolean preview);

    private static native boolean nativeHasUnsavedSignatures(long handle);

    private static native float[] nativeHighlightQuads(long handle, int pageIndex, float left, float top,
            float right, float bottom);

    private static native String nativeHitAnnot(long handle, int pageIndex, float x, float y);

    private static native boolean nativeInsertBlankPage(long handle, int index, float width, float height);

    private static native float[] nativeListAnnotMeta(long handle, int pageIndex);

    private static native String[] nativeListAnnotNames(long handle, int pageIndex);

    private static native float[] nativeListEditorBounds(long handle, int pageIndex);

    private static native float[] nativeListEditorGeometry(long handle, int pageIndex);

    private static native int[] nativeListEditorMeta(long handle, int pageIndex);

    private static native String[] nativeListEditorStrings(long handle, int pageIndex);

    private static native float[] nativeListFormWidgetBounds(long handle, int pageIndex);

    private static native int[] nativeListFormWidgetMeta(long handle, int pageIndex);

    private static native String[] nativeListFormWidgetStrings(long handle, int pageIndex);

    private static native boolean nativeNeedsPassword(long handle);

    private static native long nativeNewRenderToken();

    private static native long nativeOpenBytes(byte[] data, String password);

    private static native long nativeOpenStream(PdfSeekableStream stream, long length, String password);

    private static native int nativePageCount(long handle);

    private static native float nativePageHeight(long handle, int pageIndex);

    private static native float[] nativePageSizes(long handle);

    private static native float nativePageWidth(long handle, int pageIndex);

    private static native void nativePrefetchPageRaster(long handle, int pageIndex, int scaleBucket, int rotation,
            boolean renderAnnotations, boolean renderForms, boolean preview, long token);

    private static native void nativePrefetchTileRegion(long handle, int pageIndex, int pageWidth, int pageHeight,
            int regionX, int regionY, int regionWidth, int regionHeight, boolean renderAnnotations,
            boolean renderForms);

    private static native void nativePrefetchTiles(long handle, int pageIndex, int pageWidth, int pageHeight,
            boolean renderAnnotations, boolean renderForms);

    /**
     * Returns a handle, not a boolean; zero means failure, as rearrangePages reads it.
     */
    private static native long nativeRearrangePages(long handle, int[] order);

    private static native void nativeReleaseRenderToken(long token);

    private static native boolean nativeReloadFrom(long handle, byte[] data, String password);

    private static native boolean nativeRemoveWidgetField(long handle, int pageIndex, String fieldName,
            String widgetValue);

    private static native boolean nativeRenderThumbnail(long handle, int pageIndex, Bitmap bitmap);

    private static native boolean nativeReplaceStampBitmap(long handle, int pageIndex, String name, Bitmap bitmap,
            boolean clear, int clearColor);

    private static native boolean nativeRestorePage(long handle, byte[] data, int pageIndex);

    /**
     * Returns three ints that rotatePage reads as flag, then two Rotation arguments.
     */
    private static native int[] nativeRotatePage(long handle, int pageIndex, int quadrants);

    private static native byte[] nativeSaveAuto(long handle, boolean flag);

    private static native byte[] nativeSaveAutoSubsetVerified(long handle, long[] stats);

    private static native long nativeSaveAutoToFd(long handle, boolean flag, int fd);

    private static native long nativeSaveCompressedToFd(long handle, String password, int fd, long[] stats);

    private static native byte[] nativeSavePdf(long handle, int mode, boolean flag);

    private static native long nativeSaveToFd(long handle, int mode, boolean flag, int fd);

    private static native long nativeSaveWithPasswordToFd(long handle, String userPassword, String ownerPassword,
            int fd);

    /**
     * nativeSearchPage returns one float array per hit or null; searchPage always passes false for
     * matchCase.
     */
    private static native float[][] nativeSearchPage(long handle, int pageIndex, String query, boolean matchCase);

    private static native boolean nativeSetAnnotContents(long handle, int pageIndex, String name, String contents);

    private static native boolean nativeSetAnnotRect(long handle, int pageIndex, String name, float left, float top,
            float right, float bottom);

    private static native boolean nativeSetAnnotRectAt(long handle, int pageIndex, int index, float left, float top,
            float right, float bottom);

    private static native boolean nativeSetFormChoice(long handle, int pageIndex, int index, int optionIndex,
            boolean selected);

    private static native boolean nativeSetFormText(long handle, int pageIndex, int index, String value,
            boolean flag);

    private static native boolean nativeSetIrtReply(long handle, int pageIndex, String parentName, String reply);

    private static native void nativeSetPageCacheCapacity(long handle, int pages);

    private static native void nativeSetTile565(long handle, boolean enabled);

    private static native void nativeSetTileBudgetBytes(long handle, long bytes);

    private static native boolean nativeSetWidgetRect(long handle, int pageIndex, int index, float left, float top,
            float right, float bottom);

    private static native String[] nativeSignedSignatureFields(long handle);

    private static native byte[] nativeSnapshotPage(long handle, int pageIndex);

    private static native int[] nativeTextGlyphMeta(long handle, int pageIndex);

    private static native float[] nativeTextGlyphQuads(long handle, int pageIndex);

    private static native float[] nativeTextLineMeta(long handle, int pageIndex);

    private static native int[] nativeThumbSize(long handle, int pageIndex, int maxPx);

    private static native long nativeTileSerial(long handle);

    private static native long[] nativeTileStats(long handle);

    private static native int nativeToggleFormCheckbox(long handle, int pageIndex, int index, boolean checked);

    private static native boolean nativeUpdateEditText(long handle, int pageIndex, String name, float left,
            float top, float right, float bottom, String text, float fontSize, int color);

    private static native boolean nativeUpdateFieldProperties(long handle, int[] ints, String[] strings);

    /**
     * The wait limit in milliseconds comes from waitTileSerial, which fixes it at 16.
     */
    private static native long nativeWaitTileSerial(long handle, long after, int maxWaitMs);
}
