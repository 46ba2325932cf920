/*
 * Wraps a native PDF page editor for one session: it reads blocks with their text, style and image
 * data, applies text, image and block-order edits, renders previews, and steps undo and redo
 * across cached page objects. All public work except the static helpers goes through getPage,
 * which opens native pages lazily and keeps them in two caches held by pageCache: per-page
 * batches, and a most-recently-used list tagged with a document version. Most public methods hold
 * lock, which is the session's core object, and record the outcome in lastError. Fonts registered
 * once are pushed into every page open at that moment.
 */
package pdf.editor.engine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import navigation.MoveResult;
import navigation.PageBlocks;
import app.dispatch.DispatchHandler;
import app.dispatch.OrderedBlockEdit;
import blockmodel.BlockType;
import blockmodel.TextBlock;
import blockmodel.TextRun;
import blockmodel.TextStyle;
import app.shape.ShapeSpec;
import app.shape.ShapeType;
import com.briteto.pdf.PdfCore;
import com.briteto.pdf.edit.EzPdfEditorPage;
import app.pdf.editor.PdfEditorSession;
import app.state.GlyphLoader;
import app.fonts.EditorFontCatalog;
import app.fonts.EditorFontEntry;
import app.fonts.FontPackInstaller;
import app.fonts.FontProvider;
import app.fonts.UserFonts;
import app.pdf.PageTracker;
import app.listener.DispatchListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/** Bridge between the editor and the native ezpdf page editing API. */
public final class PdfEditorEngine implements PageBlocks {

    /**
     * Session that supplies the native core; getPage returns null whenever it is null.
     */
    public final PdfEditorSession host;
    /**
     * The same object as host.core, so every engine call that holds it is serialized with other
     * users of that core object.
     */
    public final Object lock;
    public FontProvider fontProvider;
    public GlyphLoader glyphLoader;

    /**
     * Holds the per-page batches (cache), the recently used list (data), the page factory (target)
     * and a counter (position); getPage reads and trims all of them.
     */
    public final PageTracker pageCache;
    /**
     * Parallel to fontIds: entry i here was registered under the style index at entry i there.
     */
    public final ArrayList fontSources = new ArrayList();
    public final ArrayList fontIds = new ArrayList();
    /**
     * Style indexes already registered; registerFont adds to it before reading data, so a second
     * call for the same index returns early.
     */
    public final HashSet loadedFonts = new HashSet();
    /**
     * Style indexes whose data could not be found or read; loadFamilyFont never tries them again.
     */
    public final HashSet failedFonts = new HashSet();

    /**
     * Once set by close, getPage returns null, so every later call fails or returns its empty
     * result.
     */
    public volatile boolean closed;
    /**
     * Empty after a success; otherwise the text of the last failure, from the native page or a
     * local message.
     */
    public String lastError = "";

    public PdfEditorEngine(PdfEditorSession host) {
        this.host = host;
        // Using the core as the lock makes getPage's read of core.handle and the edit counters
        // happen under the same monitor as the edits.
        lock = host.core;
        pageCache = new PageTracker(new DispatchListener(this, 10));
        // The font provider the app installs at startup.
        fontProvider = FontPackInstaller.assistProvider;
    }

    /**
     * Returns true when the font is registered or was registered before, and false only when the
     * source yields no bytes. A negative styleIndex skips the duplicate check and is registered
     * every time.
     */
    public final boolean registerFont(FontSource source, int styleIndex) {
        synchronized (lock) {
            // HashSet.add returns false for an index already present, so the duplicate case
            // returns true without reading the source again.
            if (styleIndex >= 0 && !loadedFonts.add(styleIndex)) return true;
            byte[] data = source.read();
            if (data == null || data.length == 0) {
                // Undoes the early add so a later call with a working source can still register
                // this index.
                if (styleIndex >= 0) loadedFonts.remove(styleIndex);
                return false;
            }
            fontSources.add(source);
            fontIds.add(styleIndex);

            // Only pages open at this moment get the font data.
            for (int pageIndex : pageCache.getKeys()) {
                EzPdfEditorPage page = getPage(pageIndex);
                if (page != null) page.addFont(styleIndex, data);
            }
            return true;
        }
    }

    /**
     * closed is set first so getPage refuses new pages while the open ones are being closed.
     */
    public final void close() {
        synchronized (lock) {
            closed = true;
            pageCache.closeAll();
        }
    }

    /**
     * Returns the page's blocks in the page's own order, or an empty list with lastError "no page"
     * when the page can't be opened. Blocks whose bounds or metadata are unusable are skipped, so
     * the list can be shorter than the block count.
     */
    public final ArrayList getTextBlocks(int pageIndex) {
        synchronized (lock) {
            ArrayList content = new ArrayList();
            EzPdfEditorPage page = getPage(pageIndex);
            if (page == null) {
                lastError = "no page";
                return content;
            }
            int[] order = page.getOrderedBlocks();
            // Without a native order the blocks come in index order: a block count of 3 gives the
            // order 0, 1, 2.
            if (order == null || order.length == 0) {
                int blockCount = page.getBlockCount();
                order = new int[blockCount];
                for (int index = 0; index < blockCount; index++) order[index] = index;
            }
            for (int index : order) {
                TextBlock block = buildBlock(pageIndex, index, page);
                if (block != null) content.add(block);
            }
            lastError = "";
            return content;
        }
    }

    // Editing
    public final boolean replaceText(TextBlock block, String replacement, TextStyle style) {
        // Replaces the whole text of a text block, then applies one style to all of it: the given
        // style, else the block's stored style, else 12 pt black with a 14.4 line height.
        synchronized (lock) {
            if (block == null || !block.isText()) {
                setLastError("replaceText invalid text block");
                return false;
            }
            // The page's cache is trimmed before the edit page is fetched.
            pageCache.trimPages(block.pageIndex);
            EzPdfEditorPage page = getPage(block.pageIndex);
            if (page == null) {
                setLastError("replaceText no native page");
                return false;
            }
            // Opens an edit session on the block at point (0, 0) with collapse mode 0; on refusal
            // nothing has been changed yet.
            if (!page.beginTextEdit(0f, 0f, block.blockIndex, 0)) {
                lastError = page.getLastError();
                return false;
            }
            try {
                String currentText = page.getBlockText(block.blockIndex);
                // The native range is measured in code points, not chars: "a😀" has 3 chars but 2
                // code points.
                int currentLen = currentText.isEmpty() ? 0 : currentText.codePointCount(0, currentText.length());
                int[] content;
                if (replacement == null || replacement.isEmpty()) {
                    content = new int[0];
                } else {
                    // Filled one code point at a time; charIndex advances by 1 or 2 chars, so "a😀"
                    // becomes {0x61, 0x1F600}.
                    content = new int[replacement.codePointCount(0, replacement.length())];
                    int charIndex = 0;
                    for (int codeIndex = 0; charIndex < replacement.length(); codeIndex++) {
                        int codePoint = replacement.codePointAt(charIndex);
                        content[codeIndex] = codePoint;
                        charIndex += Character.charCount(codePoint);
                    }
                }
                // Replaces code points 0 to currentLen, which is the whole current text.
                if (!page.replaceActiveRange(0, currentLen, content)) {
                    lastError = page.getLastError();
                    return false;
                }
                TextStyle selectedStyle;
                if (style != null) {
                    selectedStyle = style;
                } else if (block.style != null) {
                    selectedStyle = block.style;
                } else {
                    selectedStyle = new TextStyle(0, 12f, 14.4f, Color.BLACK, 0, false, false, false, false);
                }
                // The font for the chosen index is loaded and registered before the style names
                // it.
                loadFamilyFont(selectedStyle.fontIndex);
                // A refused style is only logged: the new text stays and the method still returns
                // true.
                if (!page.setRangeStyle(block.blockIndex, 0, 1_073_741_823, 0x7f, selectedStyle.size, selectedStyle.color,
                        selectedStyle.fontIndex, encodeStyleFlags(selectedStyle))) {
                    com.facebook.appevents.ViewerHelpers.log("EzPdfEditorEngine replaceText style apply refused: " + page.getLastError());
                }
                lastError = "";
                return true;
            } finally {
                // Runs on every path after beginTextEdit succeeded, including the early false
                // return, so no edit session is left open.
                page.endTextEdit();
            }
        }
    }

    /**
     * Runs an edit on one page, retrying once when the failure names a glyph that a fallback font
     * can supply. Callers in this class hold lock around it.
     */
    public final boolean applyPageEdit(int pageIndex, String operation, EditAction action) {
        // Trims the page cache before the page is looked up.
        pageCache.trimPages(pageIndex);
        EzPdfEditorPage page = getPage(pageIndex);
        if (page == null) {
            setLastError(operation.concat(" no native page"));
            return false;
        }
        boolean applied = action.applyToPage(page);
        // A missing glyph may be fixed by loading a fallback font, then the edit is tried once more.
        if (!applied && retryGlyphFallback(lastError = page.getLastError())) {
            applied = action.applyToPage(page);
            if (!applied) {
                lastError = page.getLastError();
            }
        }
        if (applied) {
            lastError = "";
        }
        return applied;
    }

    /**
     * Same as applyBlockEdit but accepts only text blocks.
     */
    public final boolean applyTextBlockEdit(TextBlock block, String operation, EditAction action) {
        synchronized (lock) {
            if (block == null || !block.isText()) {
                setLastError(operation.concat(" invalid text block"));
                return false;
            }
            return applyPageEdit(block.pageIndex, operation, action);
        }
    }

    /**
     * Accepts any block type, text or image.
     */
    public final boolean applyBlockEdit(TextBlock block, String operation, EditAction action) {
        synchronized (lock) {
            if (block == null) {
                setLastError(operation.concat(" null block"));
                return false;
            }
            return applyPageEdit(block.pageIndex, operation, action);
        }
    }

    /**
     * Moves, scales or rotates an image block by an Android matrix; the log line is written on
     * success and failure alike.
     */
    public final boolean transformImage(TextBlock block, Matrix matrix) {
        if (block == null || !block.isImage()) {
            setLastError("transformImage invalid image block");
            return false;
        }
        if (matrix == null) {
            setLastError("transformImage null matrix");
            return false;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        // Android's 3×3 layout {scaleX, skewX, transX, skewY, scaleY, transY, …} is reordered into
        // the PDF order a b c d e f; a translation by (10, 20) becomes {1, 0, 0, 1, 10, 20}.
        float[] nativeValues = {values[0], values[3], values[1], values[4], values[2], values[5]};
        boolean result = applyBlockEdit(block, "transformImage", new DispatchHandler(block, nativeValues, 3));
        com.facebook.appevents.ViewerHelpers.log("EzPdfEditorEngine.transformImage ok=" + result
                + " block=" + block.blockIndex + " page=" + block.pageIndex
                + " matrix=[" + nativeValues[0] + "," + nativeValues[1] + "," + nativeValues[2]
                + "," + nativeValues[3] + "," + nativeValues[4] + "," + nativeValues[5]
                + "] error=" + lastError);
        return result;
    }

    /**
     * Sets or clears a clip shape on an image block. A null shapeSpec is not checked.
     */
    public final boolean setImageClipCrop(TextBlock block, ShapeSpec shapeSpec) {
        if (block == null || !block.isImage()) {
            setLastError("setImageClipCrop invalid image block");
            return false;
        }
        ShapeType shapeType = shapeSpec.shapeType;
        boolean enabled = shapeSpec.enabled;
        // Shape id 0 is sent when the clip is disabled.
        int shapeId = enabled ? shapeType.nativeId() : 0;
        float[] values = new float[9];
        shapeSpec.matrix.getValues(values);
        // Same reordering into a b c d e f as in transformImage.
        float[] matrix = {values[0], values[3], values[1], values[4], values[2], values[5]};
        boolean result = applyBlockEdit(block, "setImageClipCrop", new AppOpenLoadedCallback(block, shapeId, shapeSpec, matrix));
        com.facebook.appevents.ViewerHelpers.log("EzPdfEditorEngine.setImageClipCrop ok=" + result
                + " block=" + block.blockIndex + " page=" + block.pageIndex
                + " shape=" + shapeType + " enabled=" + enabled
                + " frame=" + shapeSpec.bounds + " error=" + lastError);
        return result;
    }

    /**
     * With an enabled clip the matrix becomes part of the clip, keeping its bounds; otherwise the
     * image itself is transformed.
     */
    public final boolean applyImageMatrix(TextBlock block, Matrix matrix) {
        if (block != null && block.isImage()) {
            ShapeSpec clip = block.shape;
            if (clip != null && clip.enabled) {
                return setImageClipCrop(block, clip.withRect(clip.bounds, matrix));
            }
        }
        return transformImage(block, matrix);
    }

    /**
     * Undoes on the current page, or, when that page has no history, moves the batch cursor back
     * one page and undoes there. The cursor moves even if the undo then fails.
     */
    public final boolean undo(int pageIndex) {
        synchronized (lock) {
            EzPdfEditorPage page = getPage(pageIndex);
            if (page == null) return false;
            if (!page.canUndo()) {
                // A batch's pageCount is its cursor into pages; --pageCount steps to the previous
                // page object.
                PageBatch cached = (PageBatch) ((HashMap) pageCache.cache).get(pageIndex);
                page = cached != null && cached.pageCount > 0
                        ? (EzPdfEditorPage) cached.pages.get(--cached.pageCount)
                        : null;
                if (page == null) return false;
            }
            boolean result = page.undo();
            updateError(page, result);
            return result;
        }
    }

    /**
     * True when the current page can undo, or the page before the batch cursor can.
     */
    public final boolean canUndo(int pageIndex) {
        synchronized (lock) {
            EzPdfEditorPage page = getPage(pageIndex);
            if (page == null) return false;
            if (page.canUndo()) return true;
            PageBatch cached = (PageBatch) ((HashMap) pageCache.cache).get(pageIndex);
            return cached != null && cached.pageCount > 0
                    && ((EzPdfEditorPage) cached.pages.get(cached.pageCount - 1)).canUndo();
        }
    }

    /**
     * True when the current page can redo, or the batch holds a page two places past the cursor
     * and that page can redo.
     */
    public final boolean canRedo(int pageIndex) {
        synchronized (lock) {
            EzPdfEditorPage page = getPage(pageIndex);
            if (page == null) return false;
            if (page.canRedo()) return true;
            PageBatch cached = (PageBatch) ((HashMap) pageCache.cache).get(pageIndex);
            ArrayList pages;
            return cached != null
                    && (pages = cached.pages).size() > cached.pageCount + 1
                    && ((EzPdfEditorPage) pages.get(cached.pageCount + 1)).canRedo();
        }
    }

    /**
     * Commits the page's edits; a glyph error gets one retry after its fallback font is loaded.
     */
    public final boolean savePageContent(int pageIndex) {
        synchronized (lock) {
            EzPdfEditorPage page = getPage(pageIndex);
            if (page == null) {
                setLastError("savePageContent no native page");
                return false;
            }
            boolean saved = page.saveContent();
            updateError(page, saved);
            // retryGlyphFallback returns false when it finds no code point in the error or when
            // the fallback fails to load, and then no retry is made.
            if (!saved && retryGlyphFallback(lastError)) {
                saved = page.saveContent();
                updateError(page, saved);
            }
            if (!saved && (lastError == null || lastError.isEmpty())) {
                // A refused save always reports a reason.
                setLastError("savePageContent refused with no native reason (page " + pageIndex + ")");
            }
            return saved;
        }
    }

    // Block queries
    public final RectF getBlockBounds(TextBlock block) {
        // Reads the page's caret bounds, not the bounds of the given block's own index.
        synchronized (lock) {
            if (block == null || !block.isText()) return null;
            EzPdfEditorPage page = getPage(block.pageIndex);
            return page != null ? toRectF(page.getCaretBounds()) : null;
        }
    }

    /**
     * Returns -1 for a missing or non-text block, else the native hit-test index at the PDF point.
     */
    public final int getCharIndexAt(float pdfX, float pdfY, TextBlock block) {
        synchronized (lock) {
            if (block == null || !block.isText()) return -1;
            EzPdfEditorPage page = getPage(block.pageIndex);
            return page != null ? page.hitTestIndex(pdfX, pdfY, block.blockIndex) : -1;
        }
    }

    /** The engine caret of a text block, in code points; -1 when the block is no text or its page is gone. */
    public final int getCaret(TextBlock block) {
        synchronized (lock) {
            if (block == null || !block.isText()) return -1;
            EzPdfEditorPage page = getPage(block.pageIndex);
            return page != null ? page.getCaretIndex() : -1;
        }
    }

    public final int getBlockIndex(TextBlock block) {
        synchronized (lock) {
            if (block == null || !block.isText()) return -1;
            EzPdfEditorPage page = getPage(block.pageIndex);
            return page != null ? page.getCaretIndex() : -1;
        }
    }

    /**
     * An empty string also stands for an unopened page.
     */
    public final String getBlockText(int pageIndex, int blockIndex) {
        synchronized (lock) {
            EzPdfEditorPage page = getPage(pageIndex);
            return page != null ? page.getBlockText(blockIndex) : "";
        }
    }

    /**
     * Returns the native block bounds, replaced by the clip frame when an enabled image clip
     * exists.
     */
    public final RectF getBlockRect(int pageIndex, int blockIndex) {
        synchronized (lock) {
            EzPdfEditorPage page = getPage(pageIndex);
            if (page == null) return null;
            RectF bounds = toRectF(page.getBlockBounds(blockIndex));
            ShapeSpec clip = readImageFrame(blockIndex, page);
            // readImageFrame never returns null; it returns an empty ShapeSpec when there is no
            // clip.
            if (clip.enabled) {
                bounds = new RectF(clip.bounds);
            }
            return bounds;
        }
    }

    /**
     * Builds a style from the caret's raw data and keeps the block's alignment and its ratio of
     * line height to size.
     */
    public final TextStyle getBlockStyle(TextBlock block) {
        synchronized (lock) {
            if (block == null || !block.isText()) return null;
            EzPdfEditorPage page = getPage(block.pageIndex);
            if (page == null) return null;
            int[] raw = page.getCaretStyle();
            // Seven values are needed; a shorter array gives null rather than a partial style.
            if (raw == null || raw.length < 7) return null;
            // Sizes are stored in thousandths: 12000 gives 12.
            float size = raw[4] / 1000f;
            int alignment = block.style != null ? block.style.alignment : 0;
            // The ratio is kept: a block style of size 10 with line height 12, and a caret size of
            // 20, give 24; with no stored size, 1.2 × 20 = 24.
            float lineHeight = block.style != null && block.style.size > 0f
                    ? size * (block.style.lineHeight / block.style.size)
                    : 1.2f * size;
            return new TextStyle(raw[3], size, lineHeight, raw[0], alignment,
                    raw[1] != 0, raw[2] != 0, raw[5] != 0, raw[6] != 0);
        }
    }

    /**
     * Turns the native flat list of floats into rectangles, four values each, for the range
     * startIndex to endIndex.
     */
    public final RectF[] getSelectionRects(TextBlock block, int startIndex, int endIndex) {
        synchronized (lock) {
            if (block == null || !block.isText()) return new RectF[0];
            EzPdfEditorPage page = getPage(block.pageIndex);
            if (page == null) return new RectF[0];
            float[] ranges = page.getSelectionRects(startIndex, endIndex);
            if (ranges == null || ranges.length < 4) return new RectF[0];
            // Integer division drops trailing values: 10 floats give 2 rectangles.
            RectF[] buf = new RectF[ranges.length / 4];
            for (int index = 0, len = buf.length; index < len; index++) {
                int base = index << 2;
                buf[index] = new RectF(ranges[base], ranges[base + 1], ranges[base + 2], ranges[base + 3]);
            }
            return buf;
        }
    }

    /**
     * Decodes the block's style runs, six ints per run; fewer than six gives an empty array.
     */
    public final TextRun[] getTextRuns(TextBlock block) {
        synchronized (lock) {
            if (block == null || !block.isText()) return new TextRun[0];
            EzPdfEditorPage page = getPage(block.pageIndex);
            if (page == null) return new TextRun[0];
            int[] raw = page.getStyleRuns(block.blockIndex);
            if (raw == null || raw.length < 6) return new TextRun[0];
            TextRun[] buf = new TextRun[raw.length / 6];
            for (int index = 0, len = buf.length; index < len; index++) {
                int base = index * 6;
                // Value 2 of each run is the one in thousandths and is passed fifth; values 3 and
                // 4 come before it in the constructor.
                buf[index] = new TextRun(raw[base], raw[base + 1], raw[base + 3], raw[base + 4],
                        raw[base + 2] / 1000f, raw[base + 5]);
            }
            return buf;
        }
    }

    /**
     * Opens a native edit session on the block at a PDF point; lastError follows the result.
     */
    public final boolean beginTextEdit(TextBlock block, int collapseMode, float pdfX, float pdfY) {
        synchronized (lock) {
            if (block == null || !block.isText()) {
                setLastError("beginTextEdit invalid text block");
                return false;
            }
            EzPdfEditorPage page = getPage(block.pageIndex);
            if (page == null) {
                setLastError("beginTextEdit no native page");
                return false;
            }
            boolean result = page.beginTextEdit(pdfX, pdfY, block.blockIndex, collapseMode);
            updateError(page, result);
            return result;
        }
    }

    /**
     * Moves the caret of the active edit to a PDF point; the error messages carry the name
     * syncActiveCaretAtPoint.
     */
    public final boolean syncActiveCaret(float pdfX, float pdfY, TextBlock block) {
        synchronized (lock) {
            if (block == null || !block.isText()) {
                setLastError("syncActiveCaretAtPoint invalid text block");
                return false;
            }
            EzPdfEditorPage page = getPage(block.pageIndex);
            if (page == null) {
                setLastError("syncActiveCaretAtPoint no native page");
                return false;
            }
            boolean result = page.syncCaretAtPoint(pdfX, pdfY);
            updateError(page, result);
            return result;
        }
    }

    /**
     * Moves a block one step up or down in the page order. The current order is read first, and a
     * missing or empty order fails before any edit runs.
     */
    public final boolean applyOrderedEdit(TextBlock block, String operation, boolean moveUp) {
        synchronized (lock) {
            if (block == null) {
                setLastError(operation.concat(" null block"));
                return false;
            }
            EzPdfEditorPage page = getPage(block.pageIndex);
            if (page == null) {
                setLastError(operation.concat(" no native page"));
                return false;
            }
            int[] order = page.getOrderedBlocks();
            if (order == null || order.length == 0) {
                setLastError(operation.concat(" no ordered blocks"));
                return false;
            }
            // The order read here is handed to the edit, which applyPageEdit then runs with its
            // glyph retry.
            return applyPageEdit(block.pageIndex, operation, new OrderedBlockEdit(block, moveUp, order, 1));
        }
    }

    /**
     * Pulls a code point out of a "no glyph for U+…" error and asks glyphLoader to load a font for
     * it. Returns true only if that load reports success.
     */
    public final boolean retryGlyphFallback(String error) {
        if (glyphLoader == null) return false;
        int codepoint = -1;
        if (error != null) {
            // Only the first occurrence of the marker is read.
            int marker = error.indexOf("no glyph for U+");
            if (marker >= 0) {
                int cursor = marker + "no glyph for U+".length();
                int digits = 0;
                int value = 0;
                while (cursor < error.length()) {
                    // Reads hex digits until a non-hex char or the end: "no glyph for U+1F600 in
                    // font" yields 0x1F600.
                    int digit = Character.digit(error.charAt(cursor), 16);
                    if (digit < 0) break;
                    value = value << 4 | digit;
                    cursor++;
                    // A seventh digit makes the number invalid, so only one to six digits are
                    // accepted and the value always fits an int.
                    if (++digits > 6) {
                        digits = -1;
                        break;
                    }
                }
                // digits stays 0 when no hex digit follows the marker, and then no code point is
                // used.
                if (digits > 0) codepoint = value;
            }
        }
        if (codepoint < 0) return false;
        try {
            return glyphLoader.loadGlyphFallback(codepoint);
        } catch (Throwable thrown) {
            com.facebook.appevents.ViewerHelpers.log("EzPdfEditorEngine glyph fallback load failed for U+"
                    + Integer.toHexString(codepoint) + ": " + thrown);
            return false;
        }
    }

    /**
     * Loads font data for a style index once and registers it. Indexes already loaded or failed,
     * negative ones, and any call with no fontProvider do nothing.
     */
    public final void loadFamilyFont(int styleIndex) {
        if (styleIndex < 0 || loadedFonts.contains(styleIndex) || failedFonts.contains(styleIndex)
                || fontProvider == null) {
            return;
        }
        byte[] data = null;
        // Only 12 to 31 are looked up in the active catalog; any other index gets no data and is
        // marked failed.
        if (styleIndex >= 12 && styleIndex <= 31) {
            try {
                String path = null;
                for (EditorFontEntry font : EditorFontCatalog.activeFonts) {
                    if (font.index == styleIndex) {
                        path = font.filePath;
                        break;
                    }
                }
                if (path != null) {
                    data = UserFonts.readFileCached(new File(path));
                }
            } catch (Throwable thrown) {
                com.facebook.appevents.ViewerHelpers.log("EzPdfEditorEngine family font load failed for "
                        + styleIndex + ": " + thrown);
            }
        }
        // Indexes with no catalog entry, an unreadable file or an empty file are all marked failed
        // and never tried again.
        if (data == null || data.length == 0) {
            failedFonts.add(styleIndex);
            return;
        }
        if (data.length != 0) registerFont(new ByteArrayFontSource(data), styleIndex);
    }

    /**
     * Returns the page object for an index, opening it when needed, or null when the engine is
     * closed, the host or native handle is gone, or the factory returns null.
     */
    public final EzPdfEditorPage getPage(int pageIndex) {
        if (closed || host == null) return null;
        PdfCore core = host.core;
        if (core.handle == 0L) return null;
        PageTracker registry = pageCache;
        // Any page change or edit raises this sum, and a cached page with a different version is
        // thrown away.
        int version = core.pageChangeCount + core.editCount;
        DispatchListener factory = (DispatchListener) registry.target;
        ArrayList recentPages = (ArrayList) registry.data;
        HashMap batches = (HashMap) registry.cache;
        // A batch exists only for pages that have one in the cache; otherwise the recent list is
        // used.
        PageBatch batch = (PageBatch) batches.get(pageIndex);
        if (batch != null) {
            ArrayList pages = batch.pages;
            // A batch stays valid only while its version matches the current one.
            if (batch.kind == version) {
                // A batch returns the page at its pageCount cursor. Only when dirty is
                // set does it append a new page and move the cursor onto it.
                if (batch.dirty) {
                    EzPdfEditorPage page = factory.openPage(pageIndex);
                    if (page == null) return null;
                    pages.add(page);
                    batch.pageCount = pages.size() - 1;
                    batch.dirty = false;
                    // Keep at most 24 pages per batch, dropping the oldest first.
                    while (pages.size() > 24) {
                        EzPdfEditorPage oldest = (EzPdfEditorPage) pages.remove(0);
                        if (oldest.canUndo()) {
                            registry.position++;
                        }
                        oldest.close();
                        batch.pageCount--;
                    }
                    return page;
                }
                // The cursor may sit before the end after undo has moved it back.
                return (EzPdfEditorPage) pages.get(batch.pageCount);
            }
            // The document changed since this batch was created.
            registry.closePage(batch);
            batches.remove(Integer.valueOf(pageIndex));
        }
        // At most one entry is checked per page index: a stale match is closed and removed, and
        // the loop stops.
        for (int index = 0; index < recentPages.size(); index++) {
            PageRef entry = (PageRef) recentPages.get(index);
            EzPdfEditorPage cachedPage = entry.page;
            if (entry.left != pageIndex) continue;
            // A current entry must also still have a live native handle.
            if (entry.top == version && cachedPage.handle != 0L) {
                // Move the hit to the end so it counts as most recently used.
                recentPages.remove(index);
                recentPages.add(entry);
                return cachedPage;
            }
            // position counts pages closed while they still had undo history.
            if (cachedPage.canUndo()) {
                registry.position++;
            }
            cachedPage.close();
            recentPages.remove(index);
            break;
        }
        // A miss or a stale entry always leads to a new page from the factory.
        EzPdfEditorPage page = factory.openPage(pageIndex);
        if (page == null) return null;
        recentPages.add(new PageRef(pageIndex, version, page));
        // Keep at most 3 pages without undo history and 24 with it; the newest entry always stays.
        int cleanCount = 0;
        for (Object item : recentPages) {
            if (!((PageRef) item).page.canUndo()) cleanCount++;
        }
        // Walks from the oldest entry; a removal shifts the next entry into the same index, so the
        // loop continues without advancing.
        int index = 0;
        while (index < recentPages.size() && cleanCount > 3) {
            PageRef entry = (PageRef) recentPages.get(index);
            if (!entry.page.canUndo() && index != recentPages.size() - 1) {
                entry.page.close();
                recentPages.remove(index);
                cleanCount--;
                continue;
            }
            index++;
        }
        int undoableCount = 0;
        for (Object item : recentPages) {
            if (((PageRef) item).page.canUndo()) undoableCount++;
        }
        index = 0;
        // The same walk for pages with undo history; each one closed here also raises
        // registry.position.
        while (index < recentPages.size() && undoableCount > 24) {
            PageRef entry = (PageRef) recentPages.get(index);
            if (entry.page.canUndo() && index != recentPages.size() - 1) {
                entry.page.close();
                recentPages.remove(index);
                undoableCount--;
                registry.position++;
                continue;
            }
            index++;
        }
        return page;
    }

    public final String getLastError() {
        synchronized (lock) {
            // Never returns null; a null error reads as the empty string.
            return lastError != null ? lastError : "";
        }
    }

    /**
     * Clears the error on success and copies the page's error on failure, without logging.
     */
    public final void updateError(EzPdfEditorPage page, boolean result) {
        lastError = result ? "" : page.getLastError();
    }

    /**
     * Every message set here is also written to the log.
     */
    public final void setLastError(String message) {
        lastError = message;
        com.facebook.appevents.ViewerHelpers.log("EzPdfEditorEngine " + message);
    }

    // Internal helpers
    public static RectF toRectF(float[] values) {
        // Needs at least four values, read as left, top, right, bottom; extra values are ignored
        // and anything shorter gives null.
        return values != null && values.length >= 4
                ? new RectF(values[0], values[1], values[2], values[3])
                : null;
    }

    /**
     * Decodes one block from native metadata: meta[0] == 0 means text, any other value means
     * image. Returns null when the bounds are missing or meta has fewer than 15 entries.
     */
    public static TextBlock buildBlock(int pageIndex, int blockIndex, EzPdfEditorPage page) {
        float[] rawBounds = page.getBlockBounds(blockIndex);
        int[] meta = page.getBlockMeta(blockIndex);
        if (rawBounds == null || meta == null || meta.length < 15) return null;
        RectF bounds = toRectF(rawBounds);
        boolean isText = meta[0] == 0;
        int objectNum = -1;
        Matrix ctm = null;
        String text = "";
        TextStyle style = null;
        if (isText) {
            text = page.getBlockText(blockIndex);
            float size = meta[10] / 1000f;
            // Size and line height are in thousandths; bit 1 of meta[6] is bold and bit 2 is
            // italic, so 3 means both.
            style = new TextStyle(meta[5], size, meta[11] / 1000f, meta[9], meta[12],
                    (meta[6] & 1) != 0, (meta[6] & 2) != 0, meta[7] != 0, meta[8] != 0);
        } else {
            objectNum = meta[13];
            float[] rawMatrix = page.getImageMatrix(blockIndex);
            if (rawMatrix != null && rawMatrix.length >= 6) {
                ctm = new Matrix();
                // The inverse of transformImage's reordering: native a b c d e f go back into the
                // Android layout.
                ctm.setValues(new float[]{rawMatrix[0], rawMatrix[2], rawMatrix[4], rawMatrix[1],
                        rawMatrix[3], rawMatrix[5], 0f, 0f, 1f});
            }
        }
        TextBlock block = new TextBlock(pageIndex, blockIndex,
                isText ? BlockType.Text : BlockType.Image,
                bounds, text, style, objectNum, bounds, ctm);
        if (isText) {
            block.sourceIndex = meta[1];
            block.bold = meta[2] != 0;
            block.italic = meta[3] != 0;
        } else {
            block.locked = meta[14] != 0;
        }
        // meta[4] sets editable for both block types.
        block.editable = meta[4] != 0;
        // For images an enabled clip frame replaces both the bounds and the frame of the block.
        if (!isText) {
            ShapeSpec shapeSpec = readImageFrame(blockIndex, page);
            RectF frame = shapeSpec.bounds;
            block.shape = shapeSpec;
            if (shapeSpec.enabled) {
                block.bounds.set(frame);
                block.frame.set(frame);
            }
        }
        return block;
    }

    /**
     * Reads an image's clip: values 0 to 8 hold the enable flag, shape id, bounds and further
     * shape values, and values 9 to 14 hold a b c d e f.
     */
    public static ShapeSpec readImageFrame(int blockIndex, EzPdfEditorPage page) {
        float[] raw = page.getImageClip(blockIndex);
        // Fewer than 15 values, or a flag of 0.5 or less, means no clip.
        if (raw == null || raw.length < 15 || raw[0] <= 0.5f) return ShapeSpec.empty();
        Matrix matrix = new Matrix();
        matrix.setValues(new float[]{raw[9], raw[11], raw[13], raw[10], raw[12], raw[14], 0f, 0f, 1f});
        return ShapeSpec.create(ShapeType.fromNativeId((int) raw[1]),
                new RectF(raw[2], raw[3], raw[4], raw[5]), matrix,
                raw[6], raw[7], (int) raw[8]);
    }

    /**
     * Packs the style flags as bits: bold 1, italic 2, underline 4, strikethrough 8, so bold with
     * underline gives 5.
     */
    public static int encodeStyleFlags(TextStyle style) {
        return (style.bold ? 1 : 0) | (style.italic ? 2 : 0) | (style.underline ? 4 : 0)
                | (style.strikethrough ? 8 : 0);
    }

    // Rendering
    public final Bitmap renderPage(EzPdfEditorPage page, RectF bounds, float scale,
            BitmapEditAction action, String opName) {
        // Renders into a new ARGB bitmap, keeping it near 4,000,000 pixels and halving the scale
        // once if memory runs out.
        float renderScale = scale;
        long pixels = (long) Math.max(1, Math.round(bounds.width() * renderScale))
                * Math.max(1, Math.round(bounds.height() * renderScale));
        long cap = 4_000_000L;
        // Scales both sides by the square root of the ratio: 3000×2000 at scale 1 is 6,000,000
        // pixels, and a factor of about 0.816 gives 2449×1633, about 3,999,000.
        if (pixels > cap) renderScale *= (float) Math.sqrt((double) cap / pixels);
        // Only two tries: a second OutOfMemoryError ends the loop with null and leaves lastError
        // unchanged.
        for (int attempt = 0; attempt < 2; attempt++) {
            int width = Math.max(1, Math.round(bounds.width() * renderScale));
            int height = Math.max(1, Math.round(bounds.height() * renderScale));
            try {
                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // A refused render recycles the bitmap and returns null at once, without another
                // try.
                if (action.applyToBitmap(page, bmp, renderScale)) return bmp;
                bmp.recycle();
                lastError = page.getLastError();
                return null;
            } catch (OutOfMemoryError oom) {
                // Halving the scale cuts the pixel count to about a quarter.
                renderScale *= 0.5f;
            } catch (Throwable thrown) {
                setLastError(opName + " native failed: " + thrown.getClass().getSimpleName()
                        + ": " + thrown.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Renders the part of a block's page inside clipRect; an empty rect or a scale of zero or less
     * returns null before any page is opened.
     */
    public final Bitmap renderBlock(TextBlock block, RectF clipRect, float renderScale) {
        synchronized (lock) {
            if (block == null || clipRect == null || clipRect.isEmpty() || renderScale <= 0f) return null;
            EzPdfEditorPage page = getPage(block.pageIndex);
            return page != null
                    ? renderPage(page, clipRect, renderScale,
                            new BlockBoundsCall(block, clipRect, 1), "renderBlockPreview")
                    : null;
        }
    }

    // Block order
    public final MoveResult moveBlockToIndex(TextBlock block, int targetIndex) {
        // Moves a block to a given index in the page order and reports the outcome as a
        // MoveResult. The block must not be null.
        synchronized (lock) {
            pageCache.trimPages(block.pageIndex);
            EzPdfEditorPage page = getPage(block.pageIndex);
            if (page == null) {
                setLastError("moveBlockToIndex no native page");
                return MoveResult.TARGET_NOT_REACHED;
            }
            try {
                // A negative order index means the block is not in the page order.
                int currentIndex = page.getBlockOrderIndex(block.blockIndex);
                if (currentIndex < 0) {
                    setLastError("moveBlockToIndex block not in order: " + block.blockIndex);
                    return MoveResult.TARGET_NOT_REACHED;
                }
                // An equal index is reported as ALREADY_AT_TARGET without a native call.
                if (currentIndex == targetIndex) {
                    lastError = "";
                    return MoveResult.ALREADY_AT_TARGET;
                }
                // A refusal leaves the order as it was and is reported as TARGET_NOT_REACHED.
                if (!page.moveBlockToOrderIndex(block.blockIndex, targetIndex)) {
                    lastError = page.getLastError();
                    com.facebook.appevents.ViewerHelpers.log("EzPdfEditorEngine.moveBlockToIndex refused block="
                            + block.blockIndex + " target=" + targetIndex + " error=" + lastError);
                    return MoveResult.TARGET_NOT_REACHED;
                }
                lastError = "";
                return MoveResult.MOVED_TO_TARGET;
            } catch (Throwable thrown) {
                // A native failure here leaves the block order unknown.
                lastError = "moveBlockToIndex native state uncertain: "
                        + thrown.getClass().getSimpleName() + ": " + thrown.getMessage();
                com.facebook.appevents.ViewerHelpers.log("EzPdfEditorEngine " + lastError);
                return MoveResult.STATE_UNCERTAIN;
            }
        }
    }

}
