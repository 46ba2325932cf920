/*
 * Computes where the edited block, its text and the default crop or margin boxes sit on screen,
 * and changes those rectangles as the user drags, resizes or rotates. Block bounds in document
 * space become view pixels through a cached ViewTransform, and drag results are mapped back.
 * layoutText fills the shared textLines list that computeTextBounds, getCharRect and
 * findTextOffset read, so each lays out again before reading it. Gesture progress lives in
 * EditState between calls: the start rect, the summed drag offset and the captured matrix. Snap
 * guides found while dragging are written back there for drawing.
 */
package pdf.editor.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import app.dispatch.DispatchHolder;
import app.model.DelegateHolder;
import app.pdf.editor.PdfPageView;
import app.pdf.editor.ReadingLayoutHost;
import app.shape.ShapeSpec;
import app.state.CollectionUtils;
import blockmodel.TextBlock;
import blockmodel.TextStyle;
import com.facebook.appevents.n;
import geometry.MatrixUtils;
import rotation.AngleSnap;
import tabindicator.RotationHelper;
import tabindicator.SnapCandidate;
import tabindicator.SnapHelper;
import tabindicator.SnapResult;
import textlayout.MathUtils;
import transform.ViewTransform;

import java.util.ArrayList;

public final class TextBoundsController {

    public final ReadingLayoutHost host;
    public final DelegateHolder hostAdapter;
    public final EditState state;
    public final EditTextRenderer renderer;
    public final SelectionOverlay editor;
    public final TextPaints paintHelper;

    // Line layout of the edited text
    public final DispatchHolder textLines = new DispatchHolder(13);

    public final SnapHelper snapper = new SnapHelper();
    public final RotationHelper rotationHelper = new RotationHelper();

    // Cached ViewTransform — recreated only when view or scale changes
    public ViewTransform viewTransform;
    public View cachedView;
    /**
     * Holds the page width from hostAdapter, not a zoom; together with cachedView and
     * cachedEditorScale it decides when getTransform builds a new ViewTransform.
     */
    public float cachedViewScale;
    public float cachedEditorScale;

    // Bitmap extraction cache — reused while block and bounds are unchanged
    public Bitmap cachedBitmap;
    public final RectF cachedSourceRect = new RectF();
    public final RectF cachedTargetRect = new RectF();
    /**
     * -1 with an empty cachedSourceRect marks an empty cache; clearBitmap restores both.
     */
    public int cachedBlockId = -1;
    public int cachedBlockType = -1;

    public final int[] location = new int[2];

    /**
     * Builds one TextPaints and hands it, with the state and this controller, to both the renderer
     * and the selection overlay, so the three share paint settings and bounds logic.
     */
    public TextBoundsController(ReadingLayoutHost host, DelegateHolder adapter, EditState state) {
        this.host = host;
        this.hostAdapter = adapter;
        this.state = state;
        this.paintHelper = new TextPaints(host);

        this.renderer = new EditTextRenderer(host, state, paintHelper, this);
        this.editor = new SelectionOverlay(host, state, paintHelper, this);
        // Linked only after both exist, because each constructor already takes this controller and
        // the overlay cannot reach the renderer any earlier.
        this.renderer.overlay = editor;
    }

    // ===================== Bounds computation =====================

    public final RectF getEditBounds() {
        // With no text block selected, the default crop rect, stored as fractions of the view, is
        // mapped to pixels and grown to fit the text. For a text block edited in fit-to-text mode,
        // the padded block rect is returned alone while a composing rect exists, and is otherwise
        // merged with the edit and control rects. Plain editing grows the block rect to fit its
        // text; with no editing the block rect is returned as is.
        TextBlock block = state.selectedBlock;
        if (block == null || !block.isText()) {
            RectF defaultBounds = toViewCoords(state.defaultCropRect);
            return computeTextBounds(defaultBounds);
        }

        RectF parentBounds = getBlockRect(state.selectedBlock);

        // fillBlockRect adds a minimum line height and 2dp of padding here, which getBlockRect
        // does not.
        if (state.textEditing && state.fitToText) {
            RectF textRect = new RectF();
            fillBlockRect(state.selectedBlock, textRect);
            if (state.textEditing && state.fitToText && !state.composingRect.isEmpty()) {
                return textRect;
            }
            return unionWithBlocks(parentBounds, textRect);
        }

        if (state.textEditing) {
            return computeTextBounds(parentBounds);
        }

        return parentBounds;
    }

    /**
     * Makes the same choice as getEditBounds for a block and rect the caller already holds, except
     * that plain editing grows the rect by 2dp on each side (a negative inset widens it). Every
     * other case returns the caller's fallback unchanged.
     */
    public final RectF getFrameBounds(TextBlock block, RectF blockRect, RectF fallback) {
        if (block != null && block.isText()) {
            if (state.textEditing) {
                if (state.fitToText) {
                    if (state.textEditing && state.fitToText && !state.composingRect.isEmpty()) {
                        return fallback;
                    }
                    return unionWithBlocks(blockRect, fallback);
                }
                RectF bounds = computeTextBounds(blockRect);
                float padding = -(paintHelper.density() * 2.0f);
                bounds.inset(padding, padding);
                return bounds;
            }
        }
        return fallback;
    }

    /**
     * Keeps the left, right and top of rect and sets a bottom that fits the laid-out text, at
     * least one control height tall, then keeps the result inside the view. The paint takes the
     * block's style at the current zoom, or is reset for the view when no text block is selected,
     * before layout, so line metrics use the right font.
     */
    public final RectF computeTextBounds(RectF rect) {
        RectF result = new RectF(rect);
        // A rect that fails n.isUsable comes back as a plain copy with no layout run, leaving
        // textLines as the previous layout left it.
        if (!n.isUsable(rect)) return result;

        if (state.selectedBlock != null && state.selectedBlock.isText()) {
            paintHelper.applyBlockStyle(state.selectedBlock, getScale());
        } else {
            paintHelper.resetTextPaint(getDisplayedView2());
        }

        layoutText(rect);
        ArrayList<BoundsHolder> layoutLines = (ArrayList<BoundsHolder>) textLines.first;

        float density = paintHelper.density();
        float contentPadding = 2.0f * density;
        Paint.FontMetrics fm = paintHelper.textPaint.getFontMetrics();
        float measuredLineHeight = fm.descent - fm.ascent;
        // The control height is the larger of 16dp and one line plus 2dp of padding above and
        // below. Example: density 2 and an ascent-to-descent height of 30px give max(32, 30 + 8) =
        // 38px.
        float controlToHeight = Math.max(16.0f * density, measuredLineHeight + 2.0f * contentPadding);
        float mostTop = rect.top;
        float fitBottom;
        // With no lines, only the control minimum applies. Example at density 2: top 100, control
        // height 38 and last line bottom 180 give bottom max(138, 184) = 184.
        if (layoutLines.size() == 0) {
            fitBottom = mostTop;
        } else {
            BoundsHolder lastLine = (BoundsHolder) CollectionUtils.getAt(1, layoutLines);
            fitBottom = lastLine.bottom + contentPadding;
        }
        result.bottom = Math.max(mostTop + controlToHeight, fitBottom);

        // Clamping sets the top first, then the bottom, then pulls the top up again if the bottom
        // clamp left less than a control height. If the view is shorter than that, the top stops
        // at the view's top and the rect stays short.
        RectF viewRect = getViewRect();
        if (result.top < viewRect.top) result.top = viewRect.top;
        if (result.bottom < result.top + controlToHeight) {
            result.bottom = result.top + controlToHeight;
        }
        if (result.bottom > viewRect.bottom) result.bottom = viewRect.bottom;
        if (result.bottom < result.top + controlToHeight) {
            result.top = Math.max(viewRect.top, result.bottom - controlToHeight);
        }

        return result;
    }

    /**
     * The edit and control rects are held in document space, so each is mapped to view pixels
     * before it is compared or merged.
     */
    public final RectF unionWithBlocks(RectF cropRect, RectF textBounds) {
        float density = paintHelper.density();
        float padding = 2.0f * density;
        RectF result = new RectF(textBounds);

        // An edit rect that passes n.isUsable replaces the text bounds rather than joining them, and the
        // control rect is then unioned in. Both get 2dp of padding. If the result fails n.isUsable, the
        // crop rect is returned instead.
        if (state.editRectValid) {
            RectF erev = getTransform().toView(state.editRect);
            if (n.isUsable(erev)) {
                erev.inset(-padding, -padding);
                result.set(erev);
            }
        }

        if (state.ctrlRectValid) {
            RectF ctrev = getTransform().toView(state.ctrlRect);
            if (n.isUsable(ctrev)) {
                ctrev.inset(-padding, -padding);
                result.union(ctrev);
            }
        }

        if (!n.isUsable(result)) return cropRect;
        return result;
    }

    /**
     * Rebuilds textLines for the current text buffer inside rect's width, adding one entry per
     * visual line with its character range, left offset and baseline. Hard breaks at '\n' start
     * new lines, and long runs are cut with Paint.breakText at the rect width. Alignment from the
     * block style applies only when not editing; while editing, and for any alignment outside 1 to
     * 3, mode 0 is used.
     */
    public final void layoutText(RectF rect) {
        Paint paint = paintHelper.textPaint;
        Paint metricsPaint = paintHelper.textPaint;
        String text = state.textBuffer.toString();
        TextBlock block = state.selectedBlock;
        float lineHeight;
        // The line step comes from the style's line height at the current zoom, else from the
        // font's ascent-to-descent height plus 5%.
        if (block != null && block.style != null && block.style.lineHeight > 0.0f) {
            lineHeight = block.style.lineHeight * getScale();
        } else {
            Paint.FontMetrics fontMetrics = metricsPaint.getFontMetrics();
            lineHeight = (fontMetrics.descent - fontMetrics.ascent) * 1.05f;
        }
        float dSpacingMult = metricsPaint.getTextSize();
        int align;
        if (!state.textEditing && block != null && block.style != null) {
            align = block.style.alignment;
        } else {
            align = 0;
        }

        ArrayList<BoundsHolder> lines = (ArrayList<BoundsHolder>) textLines.first;
        lines.clear();

        // Width is floored at 1px so breakText always gets a positive limit, even for a collapsed
        // rect.
        float maxWidth = Math.max(1.0f, rect.width());
        Paint.FontMetrics lineMetrics = paint.getFontMetrics();
        float lineStep;
        if (lineHeight <= 0.0f) {
            lineStep = (lineMetrics.descent - lineMetrics.ascent) * 1.05f;
        } else {
            lineStep = lineHeight;
        }

        float dSpacingAdd = lineStep;
        float baseline = rect.top + dSpacingMult;
        int length = text.length();
        int alignMode;
        if (align == 1 || align == 2 || align == 3) {
            alignMode = align;
        } else {
            alignMode = 0;
        }
        // Empty text still gets one zero-length line at offset 0, so caret lookups have a line to
        // land on.
        if (length == 0) {
            float emptyLeft = DispatchHolder.alignOffset(maxWidth, 0.0f, alignMode, rect);
            textLines.addLineMetrics(0, 0, emptyLeft, baseline, lineMetrics);
            return;
        }

        float[] measuredWidth = (float[]) textLines.second;
        int lineStart = 0;
        while (lineStart < length) {
            int lineBreak = text.indexOf('\n', lineStart);
            if (lineBreak < 0) lineBreak = length;
            // A '\n' right at lineStart (text that opens with '\n', or two in a row) yields an
            // empty line and steps past it. Example: "\n\nx" gives empty lines at 0 and 1, then
            // "x" at 2.
            if (lineStart == lineBreak) {
                float emptyLeft = DispatchHolder.alignOffset(maxWidth, 0.0f, alignMode, rect);
                textLines.addLineMetrics(lineStart, lineStart, emptyLeft, baseline, lineMetrics);
                baseline += dSpacingAdd;
                lineStart = lineBreak + 1;
                continue;
            }

            int pageStart = lineStart;
            while (pageStart < lineBreak) {
                int charCount = paint.breakText(text, pageStart, lineBreak, true, maxWidth, measuredWidth);
                // Forcing at least one character keeps the loop advancing when even a single glyph
                // is wider than maxWidth.
                if (charCount <= 0) charCount = 1;
                int pageEnd = Math.min(lineBreak, pageStart + charCount);

                // Prefer wrapping after a space, tab or hyphen
                if (pageEnd < lineBreak) {
                    int wrapPos = -1;
                    // The scan stops above pageStart, so a break is never placed at the line start
                    // and no wrapped line comes out empty. With no space, tab or hyphen, the hard
                    // breakText cut stays. Example: "ab cdef" cut after "ab cd" becomes "ab " and
                    // "cdef".
                    for (int i = pageEnd - 1; i > pageStart; i--) {
                        char wc = text.charAt(i);
                        if (wc == ' ' || wc == '\t' || wc == '-') {
                            wrapPos = i + 1;
                            break;
                        }
                    }
                    if (wrapPos > pageStart) {
                        pageEnd = wrapPos;
                    }
                }

                float lineLeft;
                float lineWidth;
                lineWidth = paint.measureText(text, pageStart, pageEnd);
                lineLeft = DispatchHolder.alignOffset(maxWidth, lineWidth, alignMode, rect);
                textLines.addLineMetrics(pageStart, pageEnd, lineLeft, baseline, lineMetrics);
                baseline += dSpacingAdd;
                pageStart = pageEnd;
            }

            // Steps over the '\n' that ended this paragraph. When that newline is the last
            // character, an extra empty line is added so a caret after it sits on its own line.
            // Example: "ab\n" yields lines [0,2) and [3,3).
            if (pageStart == lineBreak && lineBreak < length && text.charAt(lineBreak) == '\n') {
                pageStart = lineBreak + 1;
                if (pageStart == length) {
                    float emptyLeft = DispatchHolder.alignOffset(maxWidth, 0.0f, alignMode, rect);
                    textLines.addLineMetrics(pageStart, pageStart, emptyLeft, baseline, lineMetrics);
                }
            }
            lineStart = pageStart;
        }
    }

    // ===================== Interaction =====================

    public final void dragSelection(float dx, float dy) {
        // Applies one drag step to whatever the gesture holds: the multi-selection, the selected
        // block (move, edge or corner resize, or rotation through handle 8 for images) or, with
        // nothing selected, the default crop or margin rect. Block drags start each step from the
        // rect captured at the first step plus the summed dragX/dragY, not from the previous
        // result, so clamping and snapping do not build up. A view with zero width or height is
        // skipped, since the crop path divides by its size.
        View target = getDisplayedView2();
        if (target == null || target.getWidth() == 0 || target.getHeight() == 0) return;

        float density = paintHelper.density();
        RectF parentView = getViewRect();
        RectF targetBaseline = state.baseRect;
        RectF baseRect = state.tmpRect;
        Matrix start = state.viewMatrix;
        Matrix inverseStart = state.inverseMatrix;

        // Deltas are summed in state, so dragX and dragY hold the total offset since the gesture
        // began.
        state.dragX += dx;
        state.dragY += dy;

        // The group moves only when no handle is held; handle -1 drags the whole selection.
        if (state.isMultiSelect() && state.dragHandle == -1) {
            ArrayList<TextBlock> dataList = state.dataList;
            ArrayList<RectF> startRects = state.pendingStack;
            ArrayList<TextBlock> selectedBlocks = state.selectedBlocks;
            // Start rects are captured once per gesture, and again if the selection count no
            // longer matches the saved list, so each block keeps its own start position.
            if (targetBaseline.isEmpty() || startRects.size() != selectedBlocks.size()) {
                targetBaseline.set(baseRect);
                startRects.clear();
                for (int i = 0; i < selectedBlocks.size(); i++) {
                    TextBlock item = selectedBlocks.get(i);
                    startRects.add(item == null ? null : new RectF(item.bounds));
                }
            }
            // If the lists are still empty or mismatched after capture there is no group rect to
            // move, so the step is dropped.
            if (targetBaseline.isEmpty() || startRects.size() != selectedBlocks.size()) return;
            RectF moved = getTransform().toView(targetBaseline);
            moved.offset(state.dragX, state.dragY);
            n.moveInside(moved, parentView);
            ArrayList<RectF> others = new ArrayList<>();
            // Snap targets are the blocks outside the selection, so the group never snaps to its
            // own members.
            for (int i = 0; i < dataList.size(); i++) {
                TextBlock item = dataList.get(i);
                if (item == null || selectedBlocks.contains(item)) continue;
                RectF otherRect = getBlockRect(item);
                if (n.isUsable(otherRect)) others.add(otherRect);
            }
            SnapResult sm = SnapHelper.snapToEdges(moved, parentView, others, density);
            moved.set(sm.rect);
            applySnapResult(sm);

            // Move every selected block by the group's document-space offset
            RectF movedDoc = getTransform().toDocument(moved);
            float dx2 = movedDoc.left - targetBaseline.left;
            float dy2 = movedDoc.top - targetBaseline.top;
            ArrayList<TextBlock> allDocs = new ArrayList<>(selectedBlocks);
            for (int i = 0; i < allDocs.size(); i++) {
                TextBlock item = allDocs.get(i);
                RectF start2 = startRects.get(i);
                if (item == null || start2 == null) continue;
                RectF trev = item.bounds;
                trev.set(start2);
                trev.offset(dx2, dy2);
            }
            // The moved blocks are passed to state.selectBlocks as a new list copied from the
            // selection.
            state.selectBlocks(allDocs);
            return;
        }

        TextBlock block = state.selectedBlock;
        if (block != null) {
            getBlockRect(block);
            // The block's document bounds become the gesture's start rect on the first step only.
            if (targetBaseline.isEmpty()) {
                targetBaseline.set(state.selectedBlock.bounds);
            }
            RectF work;
            if (state.dragHandle == -1) {
                work = getTransform().toView(targetBaseline);
                work.offset(state.dragX, state.dragY);
                n.moveInside(work, parentView);
                ArrayList<RectF> others = collectOtherBounds(state.selectedBlock);
                SnapResult sm = SnapHelper.snapToEdges(work, parentView, others, density);
                work.set(sm.rect);
                applySnapResult(sm);
            } else {
                // Image rotation. The start matrix, the shape, the starting rotation read from the
                // matrix and the angle from the block centre to the pivot point are captured once
                // per gesture, guarded by rotationCaptured.
                if (state.selectedBlock.isImage() && state.dragHandle == 8) {
                    TextBlock rotated = state.selectedBlock;
                    RectF brev = rotated.bounds;
                    if (!rotated.isImage()) return;
                    if (targetBaseline.isEmpty()) {
                        targetBaseline.set(brev);
                    }
                    if (!state.rotationCaptured) {
                        Matrix source = rotated.matrix != null ? new Matrix(rotated.matrix) : MatrixUtils.matrixForRect(targetBaseline);
                        start.set(source);
                        inverseStart.set(source);
                        state.textStyle = rotated.shape;
                        float[] values = new float[9];
                        source.getValues(values);
                        // atan2(skewY, scaleX) gives the rotation the matrix already carries; a
                        // block without a matrix gets one from MatrixUtils.matrixForRect for its
                        // start rect.
                        state.startRotation = MatrixUtils.normalizeAngle((float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X])));
                        RectF currentView = getTransform().toView(targetBaseline);
                        float centerX = state.pivotX;
                        float centerY = state.pivotY;
                        float contentAngle = (float) Math.toDegrees(Math.atan2(centerY - currentView.centerY(), centerX - currentView.centerX()));
                        state.startAngle = MatrixUtils.normalizeAngle(contentAngle);
                        state.rotationCaptured = true;
                    }
                    RectF currentView = getTransform().toView(targetBaseline);
                    float cx = state.rotateStartX + dx;
                    float cy = state.rotateStartY + dy;
                    float pivotCx = currentView.centerX();
                    float pivotCy = currentView.centerY();
                    float currentAngle = (float) Math.toDegrees(Math.atan2(cy - pivotCy, cx - pivotCx));
                    float currentNormAngle = MatrixUtils.normalizeAngle(currentAngle);
                    // The change in pointer angle is wrapped into -180..180, so crossing the ±180
                    // line does not turn the block the long way. Example: a raw difference of 350
                    // becomes -10.
                    float deltaAngle = currentNormAngle - state.startAngle;
                    deltaAngle %= 360f;
                    if (deltaAngle > 180f) deltaAngle -= 360f;
                    else if (deltaAngle < -180f) deltaAngle += 360f;
                    float candidateAngle = state.startRotation + deltaAngle;

                    // Snap to 15° steps; multiples of 45° catch from a little farther away
                    float normalized = MatrixUtils.normalizeAngle(candidateAngle);
                    // Example: 47° rounds to 45°, a 2° gap inside the 3° range for multiples of
                    // 45, so it snaps. 33° rounds to 30°, a 3° gap over the 2° range, so it stays
                    // at 33°, while 48° still snaps to 45°.
                    float snapped = MatrixUtils.normalizeAngle(Math.round(normalized / 15.0f) * 15.0f);
                    float difference = Math.abs(normalized - snapped) % 360.0f;
                    float remainder = snapped % 45.0f;
                    float snapRange = !(Math.abs(remainder) < 0.001f) && !(Math.abs(remainder - 45.0f) < 0.001f) ? 2.0f : 3.0f;
                    // A gap over 180° comes from angles on either side of the wrap point, so 360
                    // minus the gap is the true distance.
                    AngleSnap angleSnap = (difference > 180.0f ? 360.0f - difference : difference) <= snapRange
                            ? new AngleSnap(snapped) : new AngleSnap(normalized);

                    // The chosen angle becomes a wrapped change from the start rotation, applied
                    // about the start rect's centre to a copy of the captured start matrix, so
                    // repeated steps do not compound.
                    float mDelta = angleSnap.degrees - state.startRotation;
                    mDelta %= 360f;
                    if (mDelta > 180f) mDelta -= 360f;
                    else if (mDelta < -180f) mDelta += 360f;
                    float centerXStatic = targetBaseline.centerX();
                    float centerYStatic = targetBaseline.centerY();
                    Matrix ma = new Matrix(start == null ? new Matrix() : start);
                    ma.postRotate(mDelta, centerXStatic, centerYStatic);
                    inverseStart.set(ma);
                    rotated.matrix = new Matrix(ma);
                    // With an enabled shape spec, the bounds return to the start rect and the
                    // shape is rebuilt from the captured shape's bounds and the new matrix.
                    // Otherwise the bounds become the matrix's bounding box when n.isUsable
                    // accepts it.
                    if (isRotated(rotated)) {
                        brev.set(targetBaseline);
                        ShapeSpec captured = state.textStyle;
                        rotated.shape = captured.withRect(captured.bounds, ma);
                        state.resetDragState();
                        return;
                    }
                    RectF mTransformedBrev = MatrixUtils.transformedBounds(ma);
                    if (n.isUsable(mTransformedBrev)) {
                        brev.set(mTransformedBrev);
                    }
                    state.resetDragState();
                    return;
                }

                // The resize path: any handle other than -1, and other than 8 on an image, moves
                // edges or corners of the start rect by the summed drag.
                if (targetBaseline.isEmpty()) {
                    targetBaseline.set(state.selectedBlock.bounds);
                }
                RectF currentView = getTransform().toView(targetBaseline);
                work = new RectF(currentView);
                if (state.selectedBlock.isImage()) {
                    int handle = state.dragHandle;
                    float dxHandle = state.dragX;
                    float dyHandle = state.dragY;
                    // An image corner moves two edges, then n.restoreAspect and n.shrinkToFit run
                    // against the unmoved rect. Non-corner handles and non-image blocks go through
                    // n.dragEdges.
                    if (n.isCorner(handle)) {
                        RectF startRect = new RectF(work);
                        if (n.movesLeft(handle)) work.left += dxHandle;
                        if (n.movesRight(handle)) work.right += dxHandle;
                        if (n.movesTop(handle)) work.top += dyHandle;
                        if (n.movesBottom(handle)) work.bottom += dyHandle;
                        n.restoreAspect(work, startRect, handle);
                        n.shrinkToFit(work, startRect, handle, parentView);
                    } else {
                        n.dragEdges(work, handle, dxHandle, dyHandle, density, parentView);
                    }
                } else {
                    n.dragEdges(work, state.dragHandle, state.dragX, state.dragY, density, parentView);
                }
                // Only the edges a handle moves may snap: handles 0, 7 and 6 move the left edge,
                // 2, 3 and 4 the right, 0, 1 and 2 the top, and 6, 5 and 4 the bottom. Handle 0,
                // for example, snaps left and top.
                boolean snapLeftEdge = state.dragHandle == 0 || state.dragHandle == 7 || state.dragHandle == 6;
                boolean snapRightEdge = state.dragHandle == 2 || state.dragHandle == 3 || state.dragHandle == 4;
                boolean snapTopEdge = state.dragHandle == 0 || state.dragHandle == 1 || state.dragHandle == 2;
                boolean snapBottomEdge = state.dragHandle == 6 || state.dragHandle == 5 || state.dragHandle == 4;
                SnapResult snapResult = computeSnap(work, parentView, density,
                        snapLeftEdge, snapRightEdge, snapTopEdge, snapBottomEdge);
                // A corner snapped on both axes keeps only the closer snap
                if (state.selectedBlock.isImage() && n.isCorner(state.dragHandle)
                        && snapResult.hasHorizontalSnap && snapResult.hasVerticalSnap) {
                    int handle = state.dragHandle;
                    // Each axis measures the gap from its moved edge to its snap position. Ties go
                    // to the horizontal snap, and the snap is recomputed with only the winning
                    // axis enabled.
                    float edgeX = handle == 0 || handle == 7 || handle == 6 ? work.left : work.right;
                    float xDistance = Math.abs(edgeX - snapResult.horizontalSnapPosition);
                    handle = state.dragHandle;
                    float edgeY = handle == 0 || handle == 1 || handle == 2 ? work.top : work.bottom;
                    float yDistance = Math.abs(edgeY - snapResult.verticalSnapPosition);
                    boolean preferHorizontal = xDistance <= yDistance;
                    handle = state.dragHandle;
                    snapResult = preferHorizontal
                            ? computeSnap(work, parentView, density,
                            handle == 0 || handle == 7 || handle == 6,
                            handle == 2 || handle == 3 || handle == 4,
                            false, false)
                            : computeSnap(work, parentView, density,
                            false, false,
                            handle == 0 || handle == 1 || handle == 2,
                            handle == 6 || handle == 5 || handle == 4);
                }
                work.set(snapResult.rect);
                // After an image corner snaps, the snapped size sets one dimension and the other
                // is derived from the value n.aspectRatio returns for the start rect. The rect is
                // then resized anchored to the start rect and passed through n.shrinkToFit.
                // Example: a ratio of 2 and a snapped width of 120 give height 60.
                if (state.selectedBlock.isImage() && n.isCorner(state.dragHandle)) {
                    if (snapResult.hasHorizontalSnap || snapResult.hasVerticalSnap) {
                        // For this shape handle, the snapped axis drives the other one through the
                        // ratio n.aspectRatio gives for the start rect, so only one dimension comes from the
                        // snap. The 0.0001 floor keeps the derived size from collapsing to zero.
                        if (snapResult.hasHorizontalSnap) {
                            int handle = state.dragHandle;
                            float ratio = n.aspectRatio(currentView);
                            float width = Math.max(0.0001f, work.width());
                            float height = width / ratio;
                            n.resizeAnchored(work, currentView, handle, width, height);
                        } else {
                            int handle = state.dragHandle;
                            float ratio = n.aspectRatio(currentView);
                            float height = Math.max(0.0001f, work.height());
                            float width = ratio * height;
                            n.resizeAnchored(work, currentView, handle, width, height);
                        }
                        n.shrinkToFit(work, currentView, state.dragHandle, parentView);
                    }
                }
                // Guides are stored whatever the result, so a step that does not snap clears the
                // previous guides through NaN positions.
                applySnapResult(snapResult);
            }

            // Results go back to document space; a rect that fails n.isUsable drops the step and
            // leaves the block unchanged.
            RectF pageBounds = getTransform().toDocument(work);
            if (!n.isUsable(pageBounds)) return;
            // Moving an image that has a matrix translates the captured start matrix by the
            // document offset rather than rewriting the bounds directly, so the matrix keeps its
            // rotation.
            if (state.selectedBlock.isImage() && state.dragHandle == -1
                    && state.selectedBlock.matrix != null) {
                TextBlock moved = state.selectedBlock;
                RectF brev = moved.bounds;
                if (moved.isImage()) {
                    Matrix startMatrix = moved.matrix;
                    if (startMatrix == null) return;
                    if (!state.rotationCaptured) {
                        start.set(startMatrix);
                        state.textStyle = moved.shape;
                        state.rotationCaptured = true;
                    }
                    Matrix sourceShape = new Matrix(start);
                    sourceShape.postTranslate(pageBounds.left - targetBaseline.left, pageBounds.top - targetBaseline.top);
                    moved.matrix = sourceShape;
                    // Shaped blocks take the moved rect as bounds and have their shape mapped from
                    // the start rect to the moved rect. Others take the matrix's bounding box, or
                    // the moved rect if that box fails n.isUsable.
                    if (isRotated(moved)) {
                        brev.set(pageBounds);
                        moved.shape = state.textStyle.mapToRect(sourceShape, targetBaseline, pageBounds);
                        return;
                    }
                    RectF tmpBounds = MatrixUtils.transformedBounds(sourceShape);
                    if (n.isUsable(tmpBounds)) brev.set(tmpBounds);
                    else brev.set(pageBounds);
                }
                return;
            }
            // Resizing a shaped image with a matrix appends the stretch from start rect to new
            // bounds (Matrix.ScaleToFit.FILL) to the captured start matrix, so the existing
            // transform is scaled rather than replaced.
            if (state.selectedBlock.isImage() && isRotated(state.selectedBlock)
                    && state.selectedBlock.matrix != null) {
                TextBlock resized = state.selectedBlock;
                if (resized.isImage() && resized.matrix != null
                        && isRotated(resized)) {
                    if (!state.rotationCaptured) {
                        start.set(resized.matrix);
                        state.textStyle = resized.shape;
                        state.rotationCaptured = true;
                    }
                    Matrix sourceDiff = new Matrix();
                    sourceDiff.setRectToRect(targetBaseline, pageBounds, Matrix.ScaleToFit.FILL);
                    Matrix mTmp2 = new Matrix(start);
                    mTmp2.postConcat(sourceDiff);
                    resized.matrix = mTmp2;
                    resized.bounds.set(pageBounds);
                    resized.shape = state.textStyle.mapToRect(mTmp2, targetBaseline, pageBounds);
                }
                return;
            }
            state.selectedBlock.bounds.set(pageBounds);
            return;
        }

        // With nothing selected, the drag edits the margin rect when sourceKind is 2 and the crop
        // rect otherwise; both are stored as fractions of the displayed view.
        RectF cropRect;
        if (state.sourceKind == 2) {
            cropRect = state.defaultMarginRect;
        } else {
            cropRect = state.defaultCropRect;
        }
        // Pixel deltas become fractions of the view size: dx 40 on a 400px-wide view moves the
        // rect by 0.1. Unlike block drags, these are the raw step deltas applied to the live rect.
        float dxCrop = dx / target.getWidth();
        float dyCrop = dy / target.getHeight();
        if (state.dragHandle == -1) {
            state.resetDragState();
            cropRect.offset(dxCrop, dyCrop);
            n.clampToUnit(cropRect);
            return;
        }

        state.resetDragState();
        if (state.sourceKind == 2) {
            int handle = state.dragHandle;
            if (!n.isCorner(handle)) {
                n.dragCropEdges(dxCrop, dyCrop, handle, cropRect);
            } else {
                RectF startRect = new RectF(cropRect);
                if (n.movesLeft(handle)) cropRect.left += dxCrop;
                if (n.movesRight(handle)) cropRect.right += dxCrop;
                if (n.movesTop(handle)) cropRect.top += dyCrop;
                if (n.movesBottom(handle)) cropRect.bottom += dyCrop;
                n.restoreAspect(cropRect, startRect, handle);
                // Corner resizes of the margin rect are held to the 0.02 to 0.98 band of the view.
                RectF pageBounds = new RectF(0.02f, 0.02f, 0.98f, 0.98f);
                n.shrinkToFit(cropRect, startRect, handle, pageBounds);
            }
        } else {
            n.dragCropEdges(dxCrop, dyCrop, state.dragHandle, cropRect);
        }
    }

    /**
     * Snaps the edges of start that the flags allow to nearby guides. If both flags on an axis are
     * set, the left edge is used over the right and the top over the bottom. The horizontal range
     * is 32dp and the vertical 24dp, with a tolerance of 5dp (density floored at 0.1). Example:
     * density 2 gives 64px, 48px and 10px.
     */
    public final SnapResult computeSnap(RectF start, RectF parent, float density,
                                        boolean snapLeft, boolean snapRight,
                                        boolean snapTop, boolean snapBottom) {
        ArrayList<RectF> others = collectOtherBounds(state.selectedBlock);
        float snapThreshold = 32.0f * density;
        float canvasLeft = density * 24.0f;
        RectF result = new RectF(start);
        // An empty parent yields no guides: the rect comes back unchanged with NaN positions,
        // which applySnapResult reads as no snap.
        if (parent.isEmpty()) {
            return new SnapResult(result, false, false, Float.NaN, Float.NaN, 0, 0);
        }
        float tolerance = Math.max(0.0f, Math.max(0.1f, density) * 5.0f);
        float horizontalRange = Math.max(0.0f, snapThreshold);
        // Candidates: the parent's edges and centre (source 0), then the other blocks' (source 1)
        SnapCandidate horizontal = new SnapCandidate();
        if (snapLeft || snapRight) {
            float edge = snapLeft ? result.left : result.right;
            SnapHelper.snapHorizontal(horizontal, result, snapLeft, snapRight, edge, parent.left, parent, tolerance, 0, horizontalRange, -1);
            SnapHelper.snapHorizontal(horizontal, result, snapLeft, snapRight, edge, parent.centerX(), parent, tolerance, 0, horizontalRange, 0);
            SnapHelper.snapHorizontal(horizontal, result, snapLeft, snapRight, edge, parent.right, parent, tolerance, 0, horizontalRange, 1);
            for (int i = 0; i < others.size(); i++) {
                RectF other = others.get(i);
                if (other != null && !other.isEmpty()) {
                    SnapHelper.snapHorizontal(horizontal, result, snapLeft, snapRight, edge, other.left, parent, tolerance, 1, horizontalRange, -1);
                    SnapHelper.snapHorizontal(horizontal, result, snapLeft, snapRight, edge, other.centerX(), parent, tolerance, 1, horizontalRange, 0);
                    SnapHelper.snapHorizontal(horizontal, result, snapLeft, snapRight, edge, other.right, parent, tolerance, 1, horizontalRange, 1);
                }
            }
        }
        float verticalRange = Math.max(0.0f, canvasLeft);
        SnapCandidate vertical = new SnapCandidate();
        if (snapTop || snapBottom) {
            float edge = snapTop ? result.top : result.bottom;
            SnapHelper.snapVertical(vertical, result, snapTop, snapBottom, edge, parent.top, parent, tolerance, 0, verticalRange, -1);
            SnapHelper.snapVertical(vertical, result, snapTop, snapBottom, edge, parent.centerY(), parent, tolerance, 0, verticalRange, 0);
            SnapHelper.snapVertical(vertical, result, snapTop, snapBottom, edge, parent.bottom, parent, tolerance, 0, verticalRange, 1);
            for (int i = 0; i < others.size(); i++) {
                RectF other = others.get(i);
                if (other != null && !other.isEmpty()) {
                    SnapHelper.snapVertical(vertical, result, snapTop, snapBottom, edge, other.top, parent, tolerance, 1, verticalRange, -1);
                    SnapHelper.snapVertical(vertical, result, snapTop, snapBottom, edge, other.centerY(), parent, tolerance, 1, verticalRange, 0);
                    SnapHelper.snapVertical(vertical, result, snapTop, snapBottom, edge, other.bottom, parent, tolerance, 1, verticalRange, 1);
                }
            }
        }
        // Only the one edge picked by the flags moves to the snap position, so the opposite edge
        // stays put and the rect changes size.
        boolean snappedX = horizontal.found;
        if (snappedX) {
            if (snapLeft) {
                result.left = horizontal.position;
            } else if (snapRight) {
                result.right = horizontal.position;
            }
        }
        boolean snappedY = vertical.found;
        if (snappedY) {
            if (snapTop) {
                result.top = vertical.position;
            } else if (snapBottom) {
                result.bottom = vertical.position;
            }
        }
        // An axis that did not snap gets a NaN position and edge code 0.
        return new SnapResult(result, snappedX, snappedY,
                snappedX ? horizontal.position : Float.NaN,
                snappedY ? vertical.position : Float.NaN,
                snappedX ? horizontal.edge : 0,
                snappedY ? vertical.edge : 0);
    }

    /**
     * Blocks are compared by identity, so only that exact instance is left out; null entries and
     * rects that fail n.isUsable are skipped too.
     */
    public final ArrayList<RectF> collectOtherBounds(TextBlock selected) {
        ArrayList<RectF> others = new ArrayList<>();
        for (int i = 0; i < state.dataList.size(); i++) {
            TextBlock item = (TextBlock) state.dataList.get(i);
            if (item == null || item == selected) continue;
            RectF otherRect = getBlockRect(item);
            if (n.isUsable(otherRect)) {
                others.add(otherRect);
            }
        }
        return others;
    }

    /**
     * NaN marks an axis with no guide. Each guide found is shifted by 2dp times its edge code.
     * Example: density 2 and edge -1 move the guide 4px toward smaller coordinates.
     */
    public final void applySnapResult(SnapResult sm) {
        float verticalPosition = sm.verticalSnapPosition;
        float horizontalPosition = sm.horizontalSnapPosition;
        state.hasHorizontalSnap = !Float.isNaN(horizontalPosition);
        state.horizontalSnap = horizontalPosition;
        state.hasVerticalSnap = !Float.isNaN(verticalPosition);
        state.verticalSnap = verticalPosition;
        float density = paintHelper.density();
        float contentPadding = density * 2.0f;
        if (state.hasHorizontalSnap) {
            state.horizontalSnap = state.horizontalSnap + sm.horizontalSnapEdge * contentPadding;
        }
        if (state.hasVerticalSnap) {
            state.verticalSnap = state.verticalSnap + sm.verticalSnapEdge * contentPadding;
        }
    }

    // True when the block carries an enabled shape spec
    public static boolean isRotated(TextBlock block) {
        if (block == null) return false;
        if (block.shape != null && block.shape.enabled) return true;
        return false;
    }

    /**
     * The margin box counts only with nothing selected, pendingCount 2 and a text source set.
     */
    public final boolean hasTopBlock() {
        return state.selectedBlock == null && state.pendingCount == 2 && state.textSource != null;
    }

    /**
     * The default text box counts only with nothing selected, pendingCount 1, and an image visible
     * or text being edited.
     */
    public final boolean hasBottomBlock() {
        return state.selectedBlock == null && state.pendingCount == 1 && (state.imageVisible || state.textEditing);
    }

    /**
     * Blocks are checked first, so a block hit wins over the default boxes. An image block gives 2
     * and any other block 1. With no block hit, a point inside the default crop box gives 1 and
     * one inside the margin box gives 2, each only when hasBottomBlock or hasTopBlock allows it
     * and the tool accepts that kind. Anything else gives 0.
     */
    public final int getBlockKindAt(float x, float y) {
        TextBlock hit = findBlockAt(x, y, null);
        if (hit != null) return hit.isImage() ? 2 : 1;
        if (hasBottomBlock() && state.tool.allowsBlockKind(1)
                && toViewCoords(state.defaultCropRect).contains(x, y)) {
            return 1;
        }
        if (hasTopBlock() && state.tool.allowsBlockKind(2)
                && toViewCoords(state.defaultMarginRect).contains(x, y)) {
            return 2;
        }
        return 0;
    }

    public final TextBlock findBlockAt(float x, float y, TextBlock mark) {
        // Hits count only when the anchor page is the page shown. An exact hit is tried first,
        // then one with rects grown by 3dp, so a near miss still finds a block but an exact hit on
        // another block wins.
        int page = hostAdapter.getCurrentPage();
        if (page < 0 || state.anchorIndex != page) return null;
        float tolerance = 3.0f * paintHelper.density();
        TextBlock exact = findBlockInRange(x, y, 0f, mark);
        if (exact != null) return exact;
        return findBlockInRange(x, y, tolerance, mark);
    }

    /**
     * Scans dataList from the last entry down, skipping kinds the tool does not allow. Without
     * notChange the first hit wins. With notChange, the hit after it in scan order wins, wrapping
     * to the first hit when notChange is the last hit or is not hit at all, so passing the last
     * result back steps through stacked blocks. Example: hits at 5, 3 and 1 with notChange at 3
     * return 1; with notChange at 1 they return 5.
     */
    public final TextBlock findBlockInRange(float x, float y, float tolerance, TextBlock notChange) {
        TextBlock start = null;
        boolean zOrder = (notChange == null);
        for (int i = state.dataList.size() - 1; i >= 0; i--) {
            TextBlock item = (TextBlock) state.dataList.get(i);
            int blockType = item == null ? 0 : (item.isImage() ? 2 : 1);
            if (!state.tool.allowsBlockKind(blockType)) continue;
            RectF view = getBlockRect(item);
            if (tolerance > 0f) {
                view.inset(-tolerance, -tolerance);
            }
            if (!view.contains(x, y)) continue;
            if (start == null) {
                start = item;
            }
            if (zOrder) return item;
            if (item == notChange) zOrder = true;
        }
        return notChange == null ? null : start;
    }

    // ===================== Cropping/Rendering =====================

    public final int findTextOffset(int mIndex, int mLateral) {
        // Moves the caret mLateral lines up or down, keeping its x position. Moving above the
        // first line gives 0 and below the last gives the text length. On the target line, the
        // caret lands before the first character whose midpoint lies right of the caret's x.
        prepareLayout();
        ArrayList<BoundsHolder> lines = (ArrayList<BoundsHolder>) textLines.first;
        Paint paint = paintHelper.textPaint;
        String src = state.textBuffer.toString();
        if (lines.size() == 0) return mIndex;
        int newLine = MathUtils.lineIndexOf(mIndex, lines);
        newLine += mLateral;
        if (newLine < 0) return 0;
        if (newLine >= lines.size()) return src.length();
        RectF oldRect = MathUtils.computeCharRect(lines, paint, src, mIndex);
        float fromX = oldRect.left;
        BoundsHolder newLineAt = lines.get(newLine);
        if (fromX <= newLineAt.left) return newLineAt.page;
        // Example: line left 10, caret x 40, characters 12px wide. Midpoints at 16, 28 and 40 are
        // not greater than 40 but 52 is, so page + 3 is returned.
        for (int offset = newLineAt.page; offset < newLineAt.block; offset++) {
            float wa = paint.measureText(src, newLineAt.page, offset);
            float wb = paint.measureText(src, newLineAt.page, offset + 1);
            float target = newLineAt.left + (wa + wb) * 0.5f;
            if (fromX < target) return offset;
        }
        return newLineAt.block;
    }

    public final RectF getCharRect(int caret) {
        // Layout runs again first, since other calls may have left textLines describing a
        // different rect or paint.
        prepareLayout();
        ArrayList<BoundsHolder> lines = (ArrayList<BoundsHolder>) textLines.first;
        Paint paint = paintHelper.textPaint;
        String text = state.textBuffer.toString();
        return MathUtils.computeCharRect(lines, paint, text, caret);
    }

    /**
     * Crops the block's area from the rendered page bitmap and writes that area, in document
     * units, into imageBounds. When block id, type and crop rect match the cache, the cached
     * bitmap is returned without a new crop. A new crop recycles the old cached bitmap, so callers
     * must not keep an earlier result across calls. Returns null without a current rendered bitmap
     * or with an empty crop.
     */
    public final Bitmap extractBitmap(TextBlock block, RectF cropRect, RectF imageBounds) {
        if (block == null) return null;
        int blockType = block.type.ordinal();
        int blockId = block.blockIndex;
        if (cropRect == null || cropRect.isEmpty()) return null;

        if (cachedBitmap != null && !cachedBitmap.isRecycled()
                && cachedBlockId == blockId
                && cachedBlockType == blockType
                && cachedSourceRect.equals(cropRect)) {
            imageBounds.set(cachedTargetRect);
            return cachedBitmap;
        }

        RectF mTmp2 = new RectF();
        Bitmap imgBm = null;
        View view = ((ReadingLayoutHost) hostAdapter.target).getDisplayedView();
        if (view instanceof PdfPageView) {
            PdfPageView pageView = (PdfPageView) view;
            if (!cropRect.isEmpty() && pageView.pageSize != null && pageView.pageScale != 0.0f) {
                Bitmap source = pageView.pageBitmap;
                // renderStamp must match the page shown and carry a sequence other than
                // Long.MIN_VALUE, so a bitmap rendered for another page is not cropped.
                if (source != null && !source.isRecycled() && pageView.renderStamp.renderedPage == pageView.page && pageView.renderStamp.renderedSequence != Long.MIN_VALUE) {
                    // Crop the page bitmap to the block, with a 2px margin, clamped to the page
                    int maxWidth = Math.min(pageView.pageBitmap.getWidth(), pageView.pageSize.x);
                    int maxHeight = Math.min(pageView.pageBitmap.getHeight(), pageView.pageSize.y);
                    // Floor and ceil, plus the 2px margin, keep partial pixels. Example: scale 2
                    // with left 10.4 and right 50.2 gives pixels 18 to 103, and imageBounds of 9
                    // to 51.5.
                    int left = Math.max(0, (int) Math.floor(cropRect.left * pageView.pageScale - 2.0f));
                    int top = Math.max(0, (int) Math.floor(cropRect.top * pageView.pageScale - 2.0f));
                    int right = Math.min(maxWidth, (int) Math.ceil(cropRect.right * pageView.pageScale + 2.0f));
                    int bottom = Math.min(maxHeight, (int) Math.ceil(cropRect.bottom * pageView.pageScale + 2.0f));
                    if (right > left && bottom > top) {
                        Bitmap cropped;
                        try {
                            cropped = Bitmap.createBitmap(pageView.pageBitmap, left, top, right - left, bottom - top);
                        } catch (RuntimeException e) {
                            cropped = null;
                        }
                        if (cropped != null) {
                            float scale = pageView.pageScale;
                            mTmp2.set(left / scale, top / scale, right / scale, bottom / scale);
                            imgBm = cropped;
                        }
                    }
                }
            }
        }
        if (imgBm == null) return null;

        if (mTmp2.isEmpty()) return null;
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = imgBm;
        cachedBlockId = blockId;
        cachedBlockType = blockType;
        cachedSourceRect.set(cropRect);
        cachedTargetRect.set(mTmp2);
        imageBounds.set(mTmp2);
        return imgBm;
    }

    /**
     * Releases the cached crop and resets the key, so the next extractBitmap always crops again.
     */
    public final void clearBitmap() {
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = null;
        cachedSourceRect.setEmpty();
        cachedTargetRect.setEmpty();
        cachedBlockId = -1;
        cachedBlockType = -1;
    }

    /**
     * Order matters: getEditBounds may itself run computeTextBounds and lay out against other
     * bounds, so the paint is set and layoutText runs last, leaving textLines matching the final
     * edit rect.
     */
    public final void prepareLayout() {
        RectF rect = getEditBounds();
        View view = getDisplayedView2();
        paintHelper.resetTextPaint(view);
        if (state.selectedBlock != null) {
            paintHelper.applyBlockStyle(state.selectedBlock, getScale());
        }
        layoutText(rect);
    }

    /**
     * Draws the margin box with a highlight, plus a toolbar when pendingCount is 2, and draws the
     * crop box as a frame sized to fit its text.
     */
    public final void draw(Canvas canvas) {
        if (hasTopBlock()) {
            RectF docRect = state.defaultMarginRect;
            RectF mRect = toViewCoords(docRect);
            boolean imageMode = renderer.state.pendingCount == 2;
            renderer.drawHighlight(canvas, mRect, imageMode, true);
            if (renderer.state.pendingCount == 2) renderer.decorator.drawToolbar(canvas, mRect, 2);
        }
        if (hasBottomBlock()) {
            RectF textCropRect = state.defaultCropRect;
            RectF mRect = computeTextBounds(toViewCoords(textCropRect));
            renderer.drawFrame(canvas, mRect, mRect);
        }
    }

    /**
     * Returns true when stored bounds changed. With no block, it resizes the default crop rect to
     * fit its text, skipping the change when the bottom moves by 1dp or less. For a fit-to-text
     * block with a valid edit rect, the block's bounds take the edit rect unless every edge is
     * already within 0.5 units.
     */
    public final boolean fitTextBounds() {
        TextBlock block = state.selectedBlock;

        if (block == null) {
            RectF rect = getEditBounds();
            if (!n.isUsable(rect)) return false;
            View view = getDisplayedView2();
            paintHelper.resetTextPaint(view);
            RectF bounds = computeTextBounds(rect);
            float gap = Math.abs(bounds.bottom - rect.bottom);
            if (gap <= 1.0f * paintHelper.density()) return false;
            View viewRef = getDisplayedView2();
            if (viewRef == null || viewRef.getWidth() == 0 || viewRef.getHeight() == 0) return false;
            RectF default4 = state.defaultCropRect;
            // Stored as fractions of the view: bounds left 60 on a view at left 20 that is 400
            // wide stores 0.1.
            default4.set(
                    (bounds.left - viewRef.getLeft()) / viewRef.getWidth(),
                    (bounds.top - viewRef.getTop()) / viewRef.getHeight(),
                    (bounds.right - viewRef.getLeft()) / viewRef.getWidth(),
                    (bounds.bottom - viewRef.getTop()) / viewRef.getHeight()
            );
            n.clampToUnit(default4);
            return true;
        }

        if (!block.isText() || !state.fitToText || !state.editRectValid) return false;
        RectF targetRect = new RectF(state.editRect);
        if (!n.isUsable(targetRect)) return false;

        RectF cur = block.bounds;
        if (Math.abs(cur.left - targetRect.left) <= 0.5f &&
                Math.abs(cur.top - targetRect.top) <= 0.5f &&
                Math.abs(cur.right - targetRect.right) <= 0.5f &&
                Math.abs(cur.bottom - targetRect.bottom) <= 0.5f) {
            return false;
        }

        block.bounds.set(targetRect);
        com.facebook.appevents.ViewerHelpers.log("fitTextBounds native page=" + targetRect.toShortString());
        return true;
    }

    // ===================== Transform and Coordinates =====================

    public final View getDisplayedView2() {
        return ((ReadingLayoutHost) hostAdapter.target).getDisplayedView();
    }

    /**
     * Returns a new RectF on each call, so callers can inset or offset it without touching the
     * block; a null block gives an empty rect.
     */
    public final RectF getBlockRect(TextBlock block) {
        if (block == null) return new RectF();
        return getTransform().toView(block.bounds);
    }

    /**
     * A text block shorter than one line is grown about its centre to one line, and then the rect
     * is padded by 2dp. Non-text blocks, and rects that fail n.isUsable, return before the
     * padding.
     */
    public final void fillBlockRect(TextBlock block, RectF rect) {
        if (block == null) {
            rect.setEmpty();
        } else {
            getTransform().toViewInto(block.bounds, rect);
        }
        if (!n.isUsable(rect) || block != null && !block.isText()) return;
        if (block != null && block.isText()) {
            TextStyle style = block.style;
            float scale = getScale();
            float minHeight = 12.0f;
            // One line is the style's line height, else its size (12 when unset or not positive)
            // times 1.2, all at the current zoom. Example: size 0 at zoom 2 gives 28.8px, so a
            // 20px rect grows by 4.4px above and below.
            float targetHeight = style != null && style.lineHeight > 0.0f
                    ? style.lineHeight * scale
                    : (style == null || !(style.size > 0.0f) ? minHeight : style.size) * 1.2f * scale;
            if (targetHeight > rect.height()) {
                float centerY = rect.centerY();
                rect.top = centerY - targetHeight / 2.0f;
                rect.bottom = centerY + targetHeight / 2.0f;
            }
        }
        float padding = 2.0f * paintHelper.density();
        rect.inset(-padding, -padding);
    }

    /**
     * Rebuilds the ViewTransform only when the displayed view, page width or editor source scale
     * changes, so repeated calls during a drag reuse one instance. Views other than PdfPageView
     * use a source scale of 1.
     */
    public final ViewTransform getTransform() {
        View view = getDisplayedView2();
        float pageWidth = hostAdapter.getPageWidth();
        View displayed = ((ReadingLayoutHost) hostAdapter.target).getDisplayedView();
        float editorScale = displayed instanceof PdfPageView
                ? ((PdfPageView) displayed).getDirectEditorSourceScale()
                : 1f;
        if (viewTransform == null
                || cachedView != view
                || cachedViewScale != pageWidth
                || cachedEditorScale != editorScale) {
            viewTransform = new ViewTransform(view, pageWidth, editorScale);
            cachedView = view;
            cachedViewScale = pageWidth;
            cachedEditorScale = editorScale;
        }
        return viewTransform;
    }

    public final float getScale() {
        return getTransform().zoom();
    }

    /**
     * Converts a point in the view's parent to document units by subtracting the view's left and
     * top, then dividing by zoom. Example: x 220, with the view at left 20 and zoom 2, gives 100.
     */
    public final PointF toLocalPoint(float x, float y) {
        ViewTransform transform = getTransform();
        float scale = transform.zoom();
        View view = (View) transform.anchorView;
        float lx = view != null ? x - view.getLeft() : x;
        float ly = view != null ? y - view.getTop() : y;
        return new PointF(lx / scale, ly / scale);
    }

    public final RectF toViewRect(RectF rectText) {
        return getTransform().toView(rectText);
    }

    /**
     * Maps a rect held in fractions of the displayed view to pixels in the view's parent. Example:
     * left 0.1 and right 0.5 on a view at left 20 that is 400 wide give 60 and 220. With no view,
     * an empty rect is returned.
     */
    public final RectF toViewCoords(RectF rect) {
        View view = getDisplayedView2();
        if (view == null) return new RectF();
        return new RectF(
                view.getLeft() + rect.left * view.getWidth(),
                view.getTop() + rect.top * view.getHeight(),
                view.getLeft() + rect.right * view.getWidth(),
                view.getTop() + rect.bottom * view.getHeight()
        );
    }

    /**
     * The displayed view's frame in its parent, used as the limit for snapping and clamping; empty
     * when there is no view.
     */
    public final RectF getViewRect() {
        View view = getDisplayedView2();
        if (view == null) return new RectF();
        return new RectF(
                view.getLeft(),
                view.getTop(),
                view.getRight(),
                view.getBottom()
        );
    }
}
