/*
 * Loads HWPX documents and lays them out as drawable pages. decode accepts a path, a File or an
 * InputStream; streams are first copied to a temporary file whose path is kept in tempPath.
 * openPage finds page properties for every section and scales each page to the requested width.
 * setDocument then measures each paragraph and slices it across pages through a PageFiller,
 * starting from a fresh pages list, and drawPage paints one page's segments. release clears pages
 * and deletes the temporary file, so drawPage cannot run after it.
 */
package app.render;

import android.graphics.Color;
import app.annotation.PageBlock;
import app.annotation.AnnotationState;
import app.bitmap.PageBounds;
import app.bitmap.TextMeasureCache;
import content.Section;
import app.sollalia.HwpxReader;
import app.listener.DispatchListener;
import app.model.document.DocumentState;
import app.model.ObjectWrapper;
import app.paging.PageFiller;
import app.paging.PageItem;
import app.paging.PageSegment;
import paragraph.ParagraphNode;
import paragraph.RunGroup;
import core.ObjectList;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.sysafen.ezteditor.feature.smartactions.AppCallbackHub;

import document.element.Picture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import layout.ParagraphShape;

import render.factory.TableRenderer;
import render.marker.CornerBracketPainter;

public final class HwpxPageLoader extends PageRenderer {
    /**
     * Path of the temporary copy of the last streamed document, or null. Each place that drops the
     * path deletes the file first.
     */
    public String tempPath;
    /**
     * Null before setDocument and after release; getPageCount then returns -1.
     */
    public ArrayList pages;

    public HwpxPageLoader(Context context) {
        super(context);
    }

    @Override
    public final TextMeasureCache openPage(int width, Object source) {
        DocumentState document = (DocumentState) source;
        // Any temporary file left from an earlier stream is deleted before the new layouts are
        // built.
        if (tempPath != null) {
            File file = new File(tempPath);
            if (file.exists()) {
                file.delete();
            }
            tempPath = null;
        }
        Bitmap.Config defaultConfig = Bitmap.Config.RGB_565;
        ArrayList layouts = new ArrayList<>();
        ArrayList pictures = new ArrayList<>();
        ArrayList sections = document.sectionList.items;
        int sectionCount = sections.size();
        for (int i = 0; i < sectionCount; i++) {
            // Only the first paragraph of each section is searched. A section with no paragraphs
            // throws IndexOutOfBoundsException at get(0).
            ParagraphNode row = (ParagraphNode) ((Section) sections.get(i)).items.get(0);
            // the first cell of a section that carries page properties
            Picture picture = null;
            if (row != null) {
                ArrayList cells = row.runs;
                if (cells != null) {
                    int cellCount = cells.size();
                    for (int k = 0; k < cellCount; k++) {
                        // The first run group that has a picture ends the search; if none has one,
                        // picture stays null.
                        picture = ((RunGroup) cells.get(k)).picture;
                        if (picture != null) {
                            break;
                        }
                    }
                }
            }
            pictures.add(picture);
        }
        // sections without own properties inherit them from a neighbour
        int count = pictures.size();
        // The forward pass fills gaps from the section before; for example, [A, null, null]
        // becomes [A, A, A] because each filled slot feeds the next.
        for (int i = 1; i < count; i++) {
            if (pictures.get(i) == null && pictures.get(i - 1) != null) {
                pictures.set(i, (Picture) pictures.get(i - 1));
            }
        }
        // The backward pass fills leading gaps; for example, [null, null, B] becomes [B, B, B].
        for (int i = count - 2; i >= 0; i--) {
            if (pictures.get(i) == null && pictures.get(i + 1) != null) {
                pictures.set(i, (Picture) pictures.get(i + 1));
            }
        }
        // After both passes, this throw is reached only when no section has properties at all. An
        // empty document passes and gets no layouts.
        for (Object picture : pictures) {
            if ((Picture) picture == null) {
                throw new IllegalStateException("SecPr not found");
            }
        }
        // Each section's own level decides its orientation.
        for (Object item : pictures) {
            ParagraphShape frame = ((Picture) item).frame;
            // At level 1, upperLimit is the width and lowerLimit the height; any other level swaps
            // them. For example, upper 842 and lower 595 give 842 by 595 at level 1 and 595 by 842
            // otherwise. Values are truncated by intValue.
            boolean widthFirst = frame.level == 1;
            float pageWidth = (widthFirst ? frame.upperLimit : frame.lowerLimit).intValue();
            float pageHeight = (widthFirst ? frame.lowerLimit : frame.upperLimit).intValue();
            PageBounds bounds = new PageBounds(pageWidth, pageHeight,
                    frame.details.value3.intValue(),
                    frame.details.value4.intValue(),
                    frame.details.value1.intValue(),
                    frame.details.value2.intValue(),
                    frame.details.value5.intValue(),
                    frame.details.value6.intValue(),
                    frame.details.value7.intValue());
            // The scale maps page width to the requested width; for example, 1080 over 595 gives
            // about 1.815.
            layouts.add(new PageBounds(bounds, width / pageWidth));
        }
        // Holds one bounds entry per section, in section order.
        return new TextMeasureCache(document, layouts);
    }

    @Override
    public final void release() {
        // Base state is reset first, and the temporary file is removed last.
        reset();
        state = 0;
        checkCancelled(0);
        pages = null;
        if (tempPath == null) {
            return;
        }
        File file = new File(tempPath);
        if (file.exists()) {
            file.delete();
        }
        tempPath = null;
    }

    @Override
    public final void drawPage(Canvas canvas, int index) {
        // Requires a finished setDocument; after release pages is null and this throws.
        PageItem pi = (PageItem) pages.get(index);
        int pageIdx = pi.pageIndex;
        TextMeasureCache doc = document;
        PageBounds pd = (PageBounds) app.state.CollectionUtils.getOrNull(pageIdx, doc.lines);
        // The page is cleared to white before the corner markers and segments are drawn over it.
        canvas.drawColor(Color.WHITE);
        new CornerBracketPainter(doc, pageIdx).draw2(canvas);
        ArrayList segments = pi.segments;
        int segmentCount = segments.size();
        for (int i = 0; i < segmentCount; i++) {
            PageSegment seg = (PageSegment) segments.get(i);
            PageBlock lv = new TableRenderer(doc, seg.paragraph, pageIdx);
            AnnotationState annotationState = lv.state;

            // Each segment is drawn at the left edge, at the position recorded during paging.
            annotationState.left = 0.0F;
            annotationState.width = seg.width;
            annotationState.top = seg.top;
            annotationState.height = seg.height;

            // Layout must run after the bounds are set and before drawing.
            lv.ensureLayout();
            lv.draw2(canvas);
        }
    }

    @Override
    public final void setDocument(TextMeasureCache source) {
        // Replaces any earlier list, so each call starts with no pages.
        pages = new ArrayList<>();
        AppCallbackHub cancelSignal = new AppCallbackHub(4);
        DispatchListener pageCallback = new DispatchListener(this, 24);
        PageFiller filler = new PageFiller(new TextMeasureCache(source), cancelSignal, pageCallback);
        TextMeasureCache layout = filler.layout;
        // dirty stays true while paging runs and is cleared when paging ends, whether it completes
        // or is cancelled.
        layout.dirty = true;
        ObjectList sectionList = DocumentState.class.cast(layout.key).sectionList;
        int sectionIndex = 0;
        sections:
        while (sectionIndex < sectionList.items.size()) {
            // numbering restarts in every section
            ObjectWrapper counter = layout.metrics.primary;
            // Resets all ten counters and sets the index to -1 before the section's first
            // paragraph.
            for (int k = 0; k < 10; k++) {
                ((int[]) counter.data)[k] = 0;
            }
            counter.index = -1;
            PageBounds bounds = (PageBounds) app.state.CollectionUtils.getOrNull(sectionIndex, layout.lines);
            float contentWidth = bounds.getContentWidth();
            float contentHeight = bounds.getContentHeight();
            ArrayList rows = ((Section) sectionList.items.get(sectionIndex)).items;
            int rowCount = rows.size();
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                ParagraphNode row = (ParagraphNode) rows.get(rowIndex);
                // Cancellation is checked before each paragraph. It leaves the current section
                // unfinished and skips that section's closing newPage.
                if ((Boolean) ((AppCallbackHub) filler.cancelSignal).get()) {
                    layout.dirty = false;
                    break sections;
                }
                TableRenderer renderer = new TableRenderer(layout, row, sectionIndex);
                AnnotationState state = renderer.state;
                // Only the width is fixed before layout; the measured height then drives the page
                // split.
                state.width = contentWidth;
                renderer.ensureLayout();
                float spacingBefore = renderer.value;
                float spacingAfter = renderer.value2;
                float remaining = state.measuredHeight;
                // An explicit page break starts a new page before any spacing is applied.
                if (row.pageBreak == Boolean.TRUE) {
                    filler.newPage(sectionIndex);
                }
                float cursor = filler.cursorY;
                // Spacing before a paragraph is skipped at the top of a page. A cursor of 0 stays
                // 0, while a cursor of 300 with spacing 12 becomes 312.
                if (cursor != 0.0F) {
                    filler.cursorY = cursor + spacingBefore;
                }
                float space = contentHeight - filler.cursorY;
                // The whole paragraph moves to a new page only if it does not fit and less than
                // 100 remains. With 80 left, a 200-tall row moves; with 150 left, it is split
                // instead.
                if (space < remaining && space < 100.0F) {
                    filler.newPage(sectionIndex);
                }
                // split the row into slices that fit the remaining page height
                float consumed = 0.0F;
                int emptyBreaks = 0;
                while (remaining > 0.0F) {
                    float cursorY = filler.cursorY;
                    // A negative offset shifts the row up so that the part already placed lies
                    // above the page top. For example, with cursor 0 and 500 consumed, the offset
                    // is -500.
                    float offset = cursorY - consumed;
                    float available = contentHeight - cursorY;
                    float sliceHeight;
                    if (remaining <= available) {
                        sliceHeight = remaining;
                    } else {
                        // computeTouchOffset returns a position within the row, so subtracting consumed gives
                        // the slice length.
                        sliceHeight = renderer.computeTouchOffset(consumed, available) - consumed;
                        // When nothing fits, a new page is tried. On the eleventh empty try in a
                        // row, the rest of the row is dropped.
                        if (sliceHeight < 0.001F) {
                            filler.newPage(sectionIndex);
                            if (++emptyBreaks > 10) {
                                break;
                            }
                            continue;
                        }
                        emptyBreaks = 0;
                    }
                    PageSegment segment = new PageSegment(row, offset, contentWidth, sliceHeight);
                    filler.segments.add(segment);
                    // Advances the cursor by the slice height. Spacing after is added only once
                    // the whole row has been placed.
                    float newCursor = filler.cursorY += sliceHeight;
                    consumed += sliceHeight;
                    remaining -= sliceHeight;
                    if (remaining == 0.0F) {
                        filler.cursorY = newCursor + spacingAfter;
                    }
                    // A full page starts a new one immediately, so the next slice begins at the
                    // top.
                    if (filler.cursorY >= contentHeight) {
                        filler.newPage(sectionIndex);
                    }
                }
            }
            // Each fully paged section closes its last page, so the next section starts on a fresh
            // page.
            filler.newPage(sectionIndex);
            sectionIndex++;
        }
        layout.dirty = false;
    }

    @Override
    public final int getPageCount() {
        ArrayList pageList = this.pages;
        // Returning -1 separates having no layout from having a layout with zero pages.
        return pageList == null ? -1 : pageList.size();
    }

    @Override
    public final DocumentState decode(Object source) {
        try {
            // Paths and files are read directly; only streams are copied to disk.
            if (source instanceof String) {
                String path = (String) source;
                return HwpxReader.read(new File(path));
            }
            if (source instanceof File) {
                return HwpxReader.read((File) source);
            }
            if (!(source instanceof InputStream)) {
                throw new IllegalArgumentException("Unknown source type");
            }
            InputStream stream = (InputStream) source;
            if (tempPath != null) {
                File file = new File(tempPath);
                if (file.exists()) {
                    file.delete();
                }
                tempPath = null;
            }
            // streams are copied to a temporary file so the reader can work on a file
            File file = File.createTempFile("tmp_hwpx_", ".hwpx", context.getCacheDir());
            try {
                try (FileOutputStream output = new FileOutputStream(file)) {
                    // Copies in 1024-byte chunks until read returns -1.
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = stream.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                    output.flush();
                    // tempPath is set only after a full copy and flush, so it never points at a
                    // partial file.
                    tempPath = file.getPath();
                }
            } catch (Throwable throwable) {
                // On failure, the partial file is deleted and the stream closed, with any close
                // error attached as suppressed, before the original error is rethrown.
                file.delete();
                try {
                    stream.close();
                } catch (Throwable suppressed) {
                    throwable.addSuppressed(suppressed);
                }
                throw throwable;
            }
            // The caller's stream is closed on success too, and decode then reads the copy through
            // the File branch.
            stream.close();
            return decode(file);
        } catch (Throwable undeclared) {
            // Checked reader exceptions escape unwrapped through the generic rethrow.
            throw sneakyThrow(undeclared);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable propagates as is, and the declared
        // return value is never produced.
        throw (T) thrown;
    }
}
