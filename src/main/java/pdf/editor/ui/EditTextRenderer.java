/*
 * Draws the text block being edited onto an Android canvas. It lays out lines, draws each line in
 * style segments, then adds the caret, selection, bounding highlight, handles and toolbar. Fast
 * paths reuse bitmaps stored in EditState (the undo bitmap, the overlay bitmap and neighbouring
 * tiles), but only when block ids, scale and geometry match within fixed tolerances. EditState
 * supplies the text, runs, flags and bitmaps, TextPaints supplies paints and styling, and
 * TextBoundsController supplies line layout and page-to-view mapping. Several RectF fields are
 * reused between calls, so the results that point to them change on the next call.
 */
package pdf.editor.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.caret.AdResult;
import blockmodel.TextBlock;
import blockmodel.TextRun;
import app.pdf.editor.ReadingLayoutHost;
import app.util.FieldMath;

import java.util.ArrayList;

public final class EditTextRenderer
{
    public final EditState state;
    public final TextPaints paints;
    public final TextBoundsController layout;
    /**
     * Starts at -1, which no buffer length can equal, so the first logDrawText call always logs.
     */
    public int lastTextLength;
    public final float[] pointBuffer;
    public final SelectionToolbar decorator;
    public final AdResult cursorRenderer;
    /**
     * May be null, in which case drawFrame skips drawing the selection.
     */
    public SelectionOverlay overlay;
    public final Paint bitmapPaint;
    public final RectF sourceBounds;
    public final RectF targetBounds;
    public final RectF clipBounds;
    public final RectF viewBounds;
    public final RectF scaledBounds;
    public final RectF tmpBounds;
    public final RectF auxBounds;
    
    public EditTextRenderer(final ReadingLayoutHost host, final EditState state, final TextPaints paints, final TextBoundsController layout) {
        this.lastTextLength = -1;
        this.pointBuffer = new float[2];
        // Bitmap filtering smooths the cached tiles, which are usually scaled into view rectangles
        // of a different size.
        this.bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        this.sourceBounds = new RectF();
        this.targetBounds = new RectF();
        this.auxBounds = new RectF();
        new RectF();
        this.clipBounds = new RectF();
        this.viewBounds = new RectF();
        this.scaledBounds = new RectF();
        new RectF();
        this.tmpBounds = new RectF();
        new Rect();
        this.state = state;
        this.paints = paints;
        this.layout = layout;
        this.decorator = new SelectionToolbar(host, state, paints);
        this.cursorRenderer = new AdResult(24, state, paints, layout, false);
    }
    
    // Maps rectF from the frame rectF2 into the frame rectF3 and stores the result in rectF4.
    public static void mapRect(final RectF rectF, final RectF rectF2, final RectF rectF3, final RectF rectF4) {
        // Each scale is the target frame's size over the source frame's size, for example a width
        // of 200 over 100 gives 2. A source frame of zero width or height yields an infinite or
        // NaN scale.
        final float scaleX = rectF3.width() / rectF2.width();
        final float scaleY = rectF3.height() / rectF2.height();
        rectF4.set(com.itextpdf.text.pdf.a_2.mapCoordinate(rectF.left, rectF2.left, scaleX, rectF3.left), com.itextpdf.text.pdf.a_2.mapCoordinate(rectF.top, rectF2.top, scaleY, rectF3.top), com.itextpdf.text.pdf.a_2.mapCoordinate(rectF.right, rectF2.left, scaleX, rectF3.left), com.itextpdf.text.pdf.a_2.mapCoordinate(rectF.bottom, rectF2.top, scaleY, rectF3.top));
    }
    
    /**
     * Layout runs first so that logging and text drawing see the current lines. The selection
     * overlay is drawn over the text and the highlight last, and the toolbar appears only with
     * exactly one pending item while not editing.
     */
    public final void drawFrame(final Canvas canvas, final RectF rectF, final RectF rectF2) {
        this.layout.layoutText(rectF);
        this.logDrawText(rectF);
        this.drawTextLines(canvas, rectF, false, true);
        if (this.overlay != null) {
            this.overlay.drawSelection(canvas);
        }
        this.drawHighlight(canvas, rectF2, this.state.pendingCount == 1, true);
        if (this.state.pendingCount == 1 && !this.state.textEditing) {
            this.decorator.drawToolbar(canvas, rectF2, 1);
        }
    }
    
    /**
     * Returns true only when the saved undo bitmap was drawn in place of live text. Every mismatch
     * in block, size, scale or bitmap state returns false, so the caller draws normally.
     */
    public final boolean drawCachedBitmap(final Canvas canvas, final RectF rectF) {
        final TextBlock selectedBlock = this.state.selectedBlock;
        final RectF undoBounds = this.state.undoBounds;
        if (selectedBlock == null || !selectedBlock.isEditable()) {
            return false;
        }
        if (this.state.textCache == null) {
            return false;
        }
        if (this.state.undoBlockId != selectedBlock.blockIndex || this.state.undoBlockType != selectedBlock.type) {
            return false;
        }
        final RectF computeBounds = this.computeBounds();
        if (computeBounds.isEmpty()) {
            return false;
        }
        final RectF blockBounds = selectedBlock.bounds;
        // Bounds that already match the computed bounds within 0.35 in both width and height need
        // no cached redraw. For example, widths of 100 and 100.2 return false here.
        if (Math.abs(blockBounds.width() - computeBounds.width()) <= 0.35f && Math.abs(blockBounds.height() - computeBounds.height()) <= 0.35f) {
            return false;
        }
        if (Math.abs(this.state.cachedWidth - blockBounds.width()) > 20.0f) {
            return false;
        }
        // With the check above, the cached width must lie within 6 units of the block width: 100
        // against 105 passes, and 100 against 107 fails.
        if (!(Math.abs(this.state.cachedWidth - blockBounds.width()) <= 6.0f)) {
            return false;
        }
        if (this.state.undoBitmap == null || this.state.undoBitmap.isRecycled() || undoBounds.isEmpty()) {
            return false;
        }
        final float scale = this.layout.getScale();
        final RectF viewRect = this.layout.toViewRect(undoBounds);
        // The bitmap was captured at a given scale. It is used only while sameScale accepts the
        // current scale and while coversRect confirms that its size covers viewRect.
        if (!com.facebook.appevents.EditorViewHelpers.sameScale(this.state.undoScale, scale)) {
            return false;
        }
        if (!com.facebook.appevents.EditorViewHelpers.coversRect(this.state.undoBitmap.getWidth(), this.state.undoBitmap.getHeight(), viewRect)) {
            return false;
        }
        // The position is rounded to whole pixels, so the unscaled bitmap is not resampled at a
        // fractional offset.
        canvas.drawBitmap(this.state.undoBitmap, (float)Math.round(viewRect.left), (float)Math.round(viewRect.top), this.paints.pageBitmapPaint);
        // Copying leaves the caller's rectangle untouched while the highlight grows to cover both
        // it and the bitmap.
        final RectF rectF2 = new RectF(rectF);
        rectF2.union(viewRect);
        this.drawHighlight(canvas, rectF2, this.state.pendingCount == 1, true);
        if (this.state.pendingCount == 1 && !this.state.textEditing) {
            this.decorator.drawToolbar(canvas, rectF2, 1);
        }
        return true;
    }
    
    /**
     * Logs only when the buffer length changes, so an edit that keeps the length, such as
     * replacing one character, is not logged.
     */
    public final void logDrawText(final RectF rectF) {
        if (this.lastTextLength == this.state.textBuffer.length()) {
            return;
        }
        this.lastTextLength = this.state.textBuffer.length();
        com.facebook.appevents.ViewerHelpers.log("drawTextBlock textLen=" + this.state.textBuffer.length() + " lines=" + ((ArrayList) this.layout.textLines.first).size() + " caret=" + this.state.caret + " editing=" + this.state.textEditing + " rect=" + rectF.toShortString());
    }
    
    /**
     * Each BoundsHolder gives page and block as start and end offsets into the text, left as the
     * starting x, and right as the y passed to drawText. A line whose page exceeds its block, or
     * whose block lies past the text end, is skipped.
     */
    public final void drawTextLines(final Canvas canvas, final RectF rectF, final boolean keepControlRect, final boolean drawCaret) {
        canvas.save();
        canvas.clipRect(rectF);
        final ArrayList lines = (ArrayList) this.layout.textLines.first;
        final TextRun[] imageBlocks = this.state.imageBlocks;
        final float scale = this.layout.getScale();
        final String string = this.state.textBuffer.toString();
        for (int i = 0; i < lines.size(); ++i) {
            final BoundsHolder boundsHolder = (BoundsHolder) lines.get(i);
            if (boundsHolder.page <= boundsHolder.block && boundsHolder.block <= string.length()) {
                if (imageBlocks != null && imageBlocks.length != 0) {
                    float left = boundsHolder.left;
                    int runEnd;
                    for (int page = boundsHolder.page; page < boundsHolder.block; page = runEnd) {
                        TextRun selectedBlock = null;
                        for (int j = 0; j < imageBlocks.length; ++j) {
                            if (page >= imageBlocks[j].start && page < imageBlocks[j].end) {
                                selectedBlock = imageBlocks[j];
                                break;
                            }
                        }
                        final int block = boundsHolder.block;
                        // A segment ends at the run end, the next run start or the line end,
                        // whichever comes first.
                        if (selectedBlock == null || (runEnd = selectedBlock.end) >= block) {
                            runEnd = block;
                        }
                        if (selectedBlock == null) {
                            for (int j = 0; j < imageBlocks.length; ++j) {
                                if (imageBlocks[j].start > page && imageBlocks[j].start < runEnd) {
                                    runEnd = imageBlocks[j].start;
                                }
                            }
                        }
                        // If no later limit lies ahead, the segment takes the rest of the line, so
                        // page always advances.
                        if (runEnd <= page) {
                            runEnd = block;
                        }
                        if (selectedBlock != null) {
                            while (page < runEnd) {
                                // Each segment is drawn in pieces split at nextCharBoundary. A
                                // boundary that does not advance takes the rest of the segment, so
                                // the loop always ends. The measured width moves left so that each
                                // piece starts where the previous one ended.
                                final int boundary = TextPaints.nextCharBoundary(page, runEnd, string);
                                final int next = boundary <= page ? runEnd : boundary;
                                this.paints.applyRunStyle(selectedBlock, scale, string, page, next);
                                canvas.drawText(string, page, next, left, boundsHolder.right, this.paints.textPaint);
                                left += this.paints.textPaint.measureText(string, page, next);
                                page = next;
                            }
                        }
                        else {
                            while (page < runEnd) {
                                final int boundary = TextPaints.nextCharBoundary(page, runEnd, string);
                                final int next = boundary <= page ? runEnd : boundary;
                                this.paints.applyTextStyle(this.state.selectedBlock, scale, string, page, next);
                                canvas.drawText(string, page, next, left, boundsHolder.right, this.paints.textPaint);
                                left += this.paints.textPaint.measureText(string, page, next);
                                page = next;
                            }
                        }
                    }
                }
                else {
                    float left2 = boundsHolder.left;
                    int page2 = boundsHolder.page;
                    while (page2 < boundsHolder.block) {
                        int next = TextPaints.nextCharBoundary(page2, boundsHolder.block, string);
                        if (next <= page2) {
                            next = boundsHolder.block;
                        }
                        this.paints.applyTextStyle(this.state.selectedBlock, scale, string, page2, next);
                        canvas.drawText(string, page2, next, left2, boundsHolder.right, this.paints.textPaint);
                        left2 += this.paints.textPaint.measureText(string, page2, next);
                        page2 = next;
                    }
                }
            }
        }
        // cursorRenderer.drawCaret runs only when drawCaret is set, editing is on and textState
        // has a selection, and the text is laid out again for rectF afterwards.
        if (drawCaret && this.state.textEditing && this.state.textState.hasSelection()) {
            this.cursorRenderer.drawCaret(canvas);
            this.layout.layoutText(rectF);
        }
        if (this.state.textEditing && this.state.caretVisible && !this.state.textState.isEmpty()) {
            RectF ctrlRect;
            // In ctrl mode the stored ctrlRect is mapped to view coordinates, unless
            // keepControlRect forces the rectangle computed by cursorRenderer.
            if (!keepControlRect && this.state.ctrlMode) {
                ctrlRect = this.layout.toViewRect(this.state.ctrlRect);
            }
            else {
                ctrlRect = this.cursorRenderer.caretRectFor(rectF);
            }
            this.cursorRenderer.drawCaretAt(canvas, ctrlRect);
        }
        // Pairs with the save at the start and removes the line clip.
        canvas.restore();
    }
    
    /**
     * Writes the smallest top and largest bottom of the text bounds across the line's style
     * segments into array[0] and array[1]. For example, segments with top and bottom values of -12
     * / 3 and -15 / 2 give -15 and 3. Unlike drawTextLines, a segment outside any run extends to
     * min.
     */
    public final boolean measureLineHeight(final BoundsHolder boundsHolder, final float scale, final float[] array) {
        final String string = this.state.textBuffer.toString();
        // Clamping to the buffer length stops offsets left over from longer text from being
        // measured; an empty range returns false without touching array.
        final int min = Math.min(boundsHolder.block, string.length());
        if (boundsHolder.page >= min) {
            return false;
        }
        final TextRun[] imageBlocks = this.state.imageBlocks;
        final Rect rect = new Rect();
        float top = 0.0f;
        float bottom = 0.0f;
        boolean measured = false;
        int page = boundsHolder.page;
        while (page < min) {
            TextRun selectedBlock = null;
            if (imageBlocks != null && imageBlocks.length > 0) {
                for (int j = 0; j < imageBlocks.length; ++j) {
                    if (page >= imageBlocks[j].start && page < imageBlocks[j].end) {
                        selectedBlock = imageBlocks[j];
                        break;
                    }
                }
            }
            int end;
            if (selectedBlock == null || (end = selectedBlock.end) >= min) {
                end = min;
            }
            if (end <= page) {
                end = min;
            }
            if (selectedBlock != null) {
                this.paints.applyRunStyle(selectedBlock, scale, string, page, end);
            }
            else {
                this.paints.applyTextStyle(this.state.selectedBlock, scale, string, page, end);
            }
            this.paints.textPaint.getTextBounds(string, page, end, rect);
            if (!measured || rect.top < top) {
                top = (float)rect.top;
            }
            if (!measured || rect.bottom > bottom) {
                bottom = (float)rect.bottom;
            }
            page = end;
            measured = true;
        }
        if (!measured) {
            return false;
        }
        array[0] = top;
        array[1] = bottom;
        return true;
    }
    
    /**
     * Returns the shared clipBounds field, so a caller that keeps the result across another call
     * must copy it, as drawTile does into viewBounds.
     */
    public final RectF computeBounds() {
        final RectF baseRect = this.state.baseRect;
        final RectF previewRect = this.state.previewBounds;
        final boolean dragActive = this.state.dragging;
        FieldMath.resolveBounds(baseRect, previewRect, dragActive, this.clipBounds);
        return this.clipBounds;
    }
    
    /**
     * Returns true when a bitmap was drawn. The stored overlay bitmap is reused when it belongs to
     * this block and its rendered left and top lie within 1 unit of the current bounds. Otherwise
     * a bitmap is extracted, and its sourceBounds are mapped from the viewBounds frame into the
     * block's bounds.
     */
    public final boolean drawTile(final Canvas canvas, final TextBlock textBlock) {
        final RectF computeBounds = this.computeBounds();
        this.viewBounds.set(computeBounds);
        if (this.viewBounds.isEmpty() || this.viewBounds.width() <= 0.0f || this.viewBounds.height() <= 0.0f) {
            return false;
        }
        final RectF blockBounds = textBlock.bounds;
        final RectF previewRect = this.state.previewBounds;
        final RectF renderedBounds = this.state.renderedBounds;
        RectF rectF;
        // The preview bounds, when set, are the target frame; otherwise the computed bounds are.
        if (previewRect.isEmpty()) {
            rectF = this.viewBounds;
        }
        else {
            rectF = this.state.previewBounds;
        }
        this.scaledBounds.set(rectF);
        // While dragging, if any edge has moved more than 0.35 away from the block bounds, a ghost
        // copy is also drawn at the moved position.
        final boolean dragged = this.state.dragging && blockBounds != null && !this.scaledBounds.isEmpty() && !blockBounds.isEmpty() && (Math.abs(blockBounds.left - this.scaledBounds.left) > 0.35f || Math.abs(blockBounds.top - this.scaledBounds.top) > 0.35f || Math.abs(blockBounds.right - this.scaledBounds.right) > 0.35f || Math.abs(blockBounds.bottom - this.scaledBounds.bottom) > 0.35f);
        if (this.state.overlayBitmap != null && !this.state.overlayBitmap.isRecycled() && this.state.renderedBlockId == textBlock.blockIndex && this.state.renderedBlockType == textBlock.type && !renderedBounds.isEmpty() && Math.abs(renderedBounds.left - this.viewBounds.left) < 1.0f && Math.abs(renderedBounds.top - this.viewBounds.top) < 1.0f) {
            final RectF viewRect = this.layout.toViewRect(blockBounds);
            if (com.facebook.appevents.n.isUsable(viewRect)) {
                if (dragged) {
                    final RectF viewRect2 = this.layout.toViewRect(this.scaledBounds);
                    if (com.facebook.appevents.n.isUsable(viewRect2)) {
                        // The ghost is drawn before the copy at the block's own position, so that
                        // copy lies on top where the two overlap.
                        canvas.drawBitmap(this.state.overlayBitmap, (Rect)null, viewRect2, this.paints.ghostBitmapPaint);
                        this.drawNeighborTiles(canvas, textBlock, viewRect2);
                    }
                }
                canvas.drawBitmap(this.state.overlayBitmap, (Rect)null, viewRect, this.bitmapPaint);
                this.drawNeighborTiles(canvas, textBlock, viewRect);
                return true;
            }
        }
        final Bitmap extractBitmap = this.layout.extractBitmap(textBlock, this.viewBounds, this.sourceBounds);
        if (extractBitmap == null || this.sourceBounds.isEmpty()) {
            return false;
        }
        final RectF rectF2 = new RectF();
        mapRect(this.sourceBounds, this.viewBounds, blockBounds, rectF2);
        final RectF viewRect3 = this.layout.toViewRect(rectF2);
        if (com.facebook.appevents.n.isUsable(viewRect3)) {
            if (dragged) {
                final RectF rectF3 = new RectF();
                mapRect(this.sourceBounds, this.viewBounds, this.scaledBounds, rectF3);
                final RectF viewRect4 = this.layout.toViewRect(rectF3);
                if (com.facebook.appevents.n.isUsable(viewRect4)) {
                    canvas.drawBitmap(extractBitmap, (Rect)null, viewRect4, this.paints.ghostBitmapPaint);
                    this.drawNeighborTiles(canvas, textBlock, viewRect4);
                }
            }
            canvas.drawBitmap(extractBitmap, (Rect)null, viewRect3, this.paints.overlayBitmapPaint);
            this.drawNeighborTiles(canvas, textBlock, viewRect3);
            return true;
        }
        return false;
    }
    
    /**
     * Draws only when the active type matches this block's type. It finds the block in dataList by
     * index and type, then, for each later block, takes the first matching tag in bitmapTags. The
     * bitmap and rectangle at that same position in bitmaps and bitmapKeys are then used, so the
     * three lists must stay aligned. Later blocks are matched by blockIndex alone.
     */
    public final void drawNeighborTiles(final Canvas canvas, final TextBlock textBlock, final RectF rectF) {
        final int blockType = textBlock.type.ordinal();
        final int activeType = this.state.activeType;
        final ArrayList bitmapTags = this.state.bitmapTags;
        final ArrayList dataList = this.state.dataList;
        if (activeType != blockType) {
            return;
        }
        int startIndex = -1;
        for (int i = 0; i < dataList.size(); ++i) {
            final TextBlock textBlock2 = (TextBlock) dataList.get(i);
            if (textBlock2 != null) {
                if (textBlock2.blockIndex == textBlock.blockIndex) {
                    if (textBlock2.type.ordinal() == blockType) {
                        startIndex = i;
                        break;
                    }
                }
            }
        }
        if (startIndex < 0) {
            return;
        }
        for (int j = startIndex + 1; j < dataList.size(); ++j) {
            final TextBlock textBlock3 = (TextBlock) dataList.get(j);
            if (textBlock3 != null) {
                for (int k = 0; k < bitmapTags.size(); ++k) {
                    if (((Integer) bitmapTags.get(k)).intValue() == textBlock3.blockIndex) {
                        final Bitmap bitmap = (Bitmap) this.state.bitmaps.get(k);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            final RectF viewRect = this.layout.toViewRect((RectF) this.state.bitmapKeys.get(k));
                            // Tiles that miss the block's rectangle are skipped, and those that
                            // hit it are clipped to it, so no neighbour paints outside the moved
                            // block.
                            if (com.facebook.appevents.n.isUsable(viewRect) && RectF.intersects(viewRect, rectF)) {
                                canvas.save();
                                canvas.clipRect(rectF);
                                canvas.drawBitmap(bitmap, (Rect)null, viewRect, this.bitmapPaint);
                                canvas.restore();
                            }
                        }
                        // Stops at the first matching tag even if its bitmap is null or recycled,
                        // so later duplicate tags are never consulted.
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Draws nothing while state.changed is set. A selected block gets a solid stroke and up to 8
     * handles, each one shown only if isHandleShown allows it. A handle's radius is 4 times the
     * density, so a density of 2.5 gives 10 pixels; fill is drawn before stroke to outline each
     * dot.
     */
    public final void drawHighlight(final Canvas canvas, final RectF rectF, final boolean selected, final boolean showHandles) {
        if (this.state.changed) {
            return;
        }
        final Paint paint = selected ? this.paints.selectionStrokePaint : this.paints.dashedBorderPaint;
        canvas.drawRect(rectF, paint);
        if (selected && showHandles) {
            final float radius = this.paints.density() * 4.0f;
            for (int i = 0; i < 8; ++i) {
                if (com.facebook.appevents.n.isHandleShown(rectF, i, this.paints.density())) {
                    final float[] anchorPoint = com.facebook.appevents.n.handlePoint(i, rectF);
                    canvas.drawCircle(anchorPoint[0], anchorPoint[1], radius, this.paints.selectionFillPaint);
                    canvas.drawCircle(anchorPoint[0], anchorPoint[1], radius, this.paints.selectionStrokePaint);
                }
            }
        }
    }
    
    /**
     * Draws a stem from handle point 1 to a knob 28 times the density above the top centre; with a
     * density of 2 and a top of 100, the knob sits at y 44.
     */
    public final void drawCaretHandle(final Canvas canvas, final RectF rectF) {
        if (this.state.changed) {
            return;
        }
        final float[] anchorPoint = com.facebook.appevents.n.handlePoint(1, rectF);
        final float density = this.paints.density();
        final Paint selectionStrokePaint = this.paints.selectionStrokePaint;
        final float[] handlePoint = { rectF.centerX(), rectF.top - density * 28.0f };
        final float radius = this.paints.density() * 4.0f;
        canvas.drawLine(anchorPoint[0], anchorPoint[1], handlePoint[0], handlePoint[1], selectionStrokePaint);
        canvas.drawCircle(handlePoint[0], handlePoint[1], radius, this.paints.selectionFillPaint);
        canvas.drawCircle(handlePoint[0], handlePoint[1], radius, selectionStrokePaint);
    }
}
