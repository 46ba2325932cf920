/*
 * Lays out and draws a table. prepare reads the row and column counts and the cell records, sizes
 * the columns from preferred widths, and places the cells in a grid, with placeholders for merged
 * cells. It then measures each cell's paragraphs to get row heights and the total height.
 * computeTouchOffset walks those row heights to decide how much of the table fits in the space
 * that remains. onDraw works out the table's position, and drawBorderLine and drawSegments paint
 * single, dashed or multi-stroke border lines. prepare must run first, because the other methods
 * read width, height and rowHeights.
 */
package app.table.layout;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import borders.BorderSpec;

import app.annotation.AnnotationState;
import app.annotation.PageBlock;

import render.latex.LayoutMetrics;


import app.dispatch.DispatchHandler;

import paragraph.ParagraphNode;

import content.SubList;

import app.state.TaggedDispatcher;

import java.util.ArrayList;
import java.util.Arrays;

import app.richtext.render.AbstractMeasure;

import app.bitmap.PageBounds;
import app.bitmap.TextMeasureCache;

import render.factory.TableRenderer;

import hwpx.model.ObjectListContainer;
import hwpx.model.StyleRecord;

import app.render.RenderUtils;

import hwpx.model.BorderStyle;

import hwpx.inset.Margins;

import hwpx.shape.TableObject;

import android.util.Pair;

import util.MathUtils;

public final class TableGridLayout extends AbstractMeasure {
    /**
     * Row-major grid [rowCount][colCount] built by prepare. Anchor cells hold their record,
     * positions covered by a merge hold spanned copies, and positions after the last record stay
     * null.
     */
    public TableCell[][] cells;
    /**
     * Scaled width of each column; the entries add up to width, whether they were split
     * proportionally or evenly.
     */
    public float[] columnWidths;
    /**
     * Sum of rowHeights, set at the end of prepare and returned by computeStart.
     */
    public float height;
    /**
     * Final height of each grid row, including any share added for a taller merged cell; null
     * until prepare runs.
     */
    public float[] rowHeights;
    /**
     * Scaled table width set by prepare and returned by computeExtent.
     */
    public float width;

    public TableGridLayout(final TextMeasureCache cache, final Object model, final Object context, final int offset, final int limit) {
        super(cache, model, context, offset, limit);
    }

    // Draws parallel strokes of the given widths, 3 units apart and centred on the line.
    public static void drawSegments(final Canvas canvas, final Paint paint, final float startX, final float startY, final float endX, final float endY, final float[] array) {
        // An empty width array draws nothing and leaves the paint untouched; otherwise the paint
        // keeps the last stroke width afterwards.
        if (array.length != 0) {
            float total = 0.0f;
            for (int length = array.length, i = 0; i < length; ++i) {
                total += array[i];
            }
            // Thickness of the whole band: every stroke plus a 3-unit gap between neighbours, e.g.
            // widths {2, 4} give 2 + 4 + 3 = 9.
            final float extent = total + (array.length - 1) * 3.0f;
            int horizontal;
            // Equal start and end y is treated as a horizontal line, so its strokes stack
            // vertically; any other line is treated as vertical and its strokes stack sideways.
            if (startY == endY) {
                horizontal = 1;
            }
            else {
                horizontal = 0;
            }
            // Starts at the band's near edge, half the extent before the line, so the band ends up
            // centred on the given line.
            float shift = -extent / 2.0f;
            for (int length = array.length, i = 0; i < length; ++i) {
                final float width = array[i];
                paint.setStrokeWidth(width);
                if (horizontal != 0) {
                    // Each stroke's centre sits half its own width past the current edge. For {2,
                    // 4}: the first centre is -4.5 + 1 = -3.5, then shift becomes -4.5 + 2 + 3 =
                    // 0.5, and the second centre is 0.5 + 2 = 2.5.
                    final float half = width / 2.0f;
                    canvas.drawLine(startX, startY + shift + half, endX, endY + shift + half, paint);
                }
                else {
                    final float half = width / 2.0f;
                    canvas.drawLine(startX + shift + half, startY, endX + shift + half, endY, paint);
                }
                shift += array[i] + 3.0f;
            }
        }
    }

    /**
     * Given offset, a distance from the table's top, and available space, returns where the
     * covered part ends. It prefers row boundaries and cuts inside a row only when that row is
     * taller than the page content height, or when stopping at a boundary would leave more than
     * half a page unused.
     */
    @Override
    public final Float computeTouchOffset(final float offset, final float available) {
        // With no space at all, nothing is consumed and the offset comes back unchanged.
        if (available <= 0.0f) {
            return offset;
        }
        final float[] rowHeights = this.rowHeights;
        // Before prepare, or for a table with no rows, the offset is returned unchanged.
        if (rowHeights != null && rowHeights.length != 0) {
            final int length = rowHeights.length;
            int row = 0;
            float rowTop = 0.0f;
            int index = 0;
            // Finds the first row whose bottom lies below offset; rowTop ends as that row's top
            // edge. An offset at or past the last row's bottom returns unchanged.
            while (index < length) {
                final float rowBottom = this.rowHeights[index] + rowTop;
                if (rowBottom > offset) {
                    row = index;
                    break;
                }
                if (index == length - 1) {
                    return offset;
                }
                ++index;
                rowTop = rowBottom;
            }
            final float pageHeight = state.bounds.getContentHeight();
            // The part of the current row still below offset, e.g. rows {100, 200, 300} with
            // offset 50 leave 100 - (50 - 0) = 50.
            final float remaining = this.rowHeights[row] - (offset - rowTop);
            if (remaining <= 0.0f) {
                return offset;
            }
            // A remainder taller than a whole page can never fit on one page, so all available
            // space is used and the row is cut.
            if (remaining > pageHeight) {
                return offset + available;
            }
            // A remainder that is short enough for a page but too tall for the space left consumes
            // nothing, so the row moves on whole.
            if (remaining > available) {
                return offset;
            }
            // Adds following rows while they fit. With rows {100, 200, 300}, offset 50, available
            // 250 and page height 800: fitted goes 50 → 250, row 2 would reach 550, and the result
            // is 50 + 250 = 300, the bottom of row 1.
            float fitted = remaining;
            for (int i = row + 1; i < length; ++i) {
                final float rowHeight = this.rowHeights[i];
                final float next = fitted + rowHeight;
                if (next > available) {
                    // The first row that doesn't fit gets cut at the available space if it is
                    // taller than a page, or if stopping here would waste more than half a page;
                    // otherwise the result stops at its top.
                    if (rowHeight > pageHeight) {
                        return offset + available;
                    }
                    if (available - fitted > pageHeight / 2.0f) {
                        return offset + available;
                    }
                    break;
                }
                fitted = next;
            }
            // Reached after a break, or when every remaining row fits; either way the result is a
            // row boundary.
            return offset + fitted;
        }
        return offset;
    }

    /**
     * The end is visible exactly when RenderUtils.isBordered accepts the table's border style.
     */
    @Override
    public final boolean isEndVisible(final TextMeasureCache cache, final Object o) {
        return RenderUtils.isBordered(((TableObject) o).borderStyle);
    }

    /**
     * True if the table is treated as a character or does not affect line spacing, and also either
     * has wrapType 4 or has a zero horizontal or zero vertical offset. Because of the ==
     * Boolean.TRUE tests, a null flag counts as false.
     */
    @Override
    public final boolean isStartVisible(final TextMeasureCache cache, final Object o) {
        final TableObject spec = (TableObject) o;
        final BorderStyle position = spec.borderStyle;
        final boolean treatAsChar = position.treatAsChar == Boolean.TRUE;
        final boolean affectsLineSpacing = position.affectLineSpacing == Boolean.TRUE;
        final boolean wrapped = spec.wrapType == 4;
        return (treatAsChar || !affectsLineSpacing) && (wrapped || position.horzOffset.longValue() == 0L || spec.borderStyle.vertOffset.longValue() == 0L);
    }

    /**
     * Builds cells, columnWidths, rowHeights, width and height in that order. Row heights depend
     * on column widths, because every cell's paragraphs are laid out at the width of the columns
     * it spans.
     */
    @Override
    public final void prepare(final TextMeasureCache cache, final Object o) {
        final TableObject spec = (TableObject) o;
        // The stored table width comes from idRange.start; multiplied by getScale() it becomes
        // width.
        final float tableWidth = spec.idRange.start.longValue();
        final float width = this.getScale() * tableWidth;
        this.width = width;
        final short rowCount = spec.rowCount;
        final short colCount = spec.colCount;
        final Pair layoutPair;
        // A table with zero (or negative) rows or columns gets an empty grid and no column widths,
        // which leads to empty rowHeights and a height of 0.
        if (rowCount > 0 && colCount > 0) {
            final ArrayList<Object> list = new ArrayList<>();
            // Flattens the records of all rows into one list in row order; the grid is filled from
            // this list one record per free position.
            for (final Object row : spec.rows) {
                MathUtils.addAll(list, ((ObjectListContainer) row).records);
            }
            // Each column takes the preferred width of its first single-column cell.
            final long[] columnSizes = new long[colCount];
            // -1 marks a column that has no size yet. Records whose colAddr lies outside
            // 0..colCount-1, or that span several columns, never set a size.
            Arrays.fill(columnSizes, -1L);
            for (final Object item : list) {
                final StyleRecord record = (StyleRecord) item;
                final short column = record.cellAddress.colAddr;
                if (column >= 0 && column < colCount && record.cellSpan.colSpan.shortValue() == 1 && columnSizes[column] == -1L) {
                    columnSizes[column] = record.cellSize.preferredWidth;
                }
            }
            // Columns that no single-column record sized add zero width.
            for (int i = 0; i < colCount; ++i) {
                if (columnSizes[i] == -1L) {
                    columnSizes[i] = 0L;
                }
            }
            long total = 0L;
            for (int i = 0; i < colCount; ++i) {
                total += columnSizes[i];
            }
            final float totalSize = total;
            final float[] widths = new float[colCount];
            // Widths are proportional shares: preferred sizes {3000, 1000} and width 400 give 300
            // and 100.
            if (totalSize > 0.0f) {
                for (int i = 0; i < colCount; ++i) {
                    widths[i] = columnSizes[i] / totalSize * width;
                }
            }
            else {
                // If every preferred width is zero, the columns share width evenly, e.g. 400 over
                // 4 columns gives 100 each.
                Arrays.fill(widths, width / colCount);
            }
            final TableCell[][] grid = new TableCell[rowCount][colCount];
            // next walks the flat record list. Positions are filled row by row, left to right, and
            // any position already claimed by an earlier merged cell is skipped.
            int next = 0;
            for (int row = 0; row < rowCount; ++row) {
                for (int col = 0; col < colCount; ++col) {
                    if (grid[row][col] == null) {
                        // Once the records run out, every later position stays null; each
                        // remaining row breaks at its first empty position.
                        if (next >= list.size()) {
                            break;
                        }
                        final StyleRecord record = (StyleRecord) list.get(next);
                        grid[row][col] = new TableCell(record);
                        final short rowSpan = record.cellSpan.rowSpan;
                        // For a merge, a record's own colAddr is not consulted; the record is
                        // anchored wherever the fill order has reached.
                        final short colSpan = record.cellSpan.colSpan;
                        // Positions covered by a merged cell hold placeholders marked as spanned.
                        if (rowSpan > 1 || colSpan > 1) {
                            for (int rowOffset = 0; rowOffset < rowSpan; ++rowOffset) {
                                for (int colOffset = 0; colOffset < colSpan; ++colOffset) {
                                    if (rowOffset != 0 || colOffset != 0) {
                                        final int targetRow = row + rowOffset;
                                        final int targetCol = col + colOffset;
                                        // Parts of a span that reach past the grid edge are
                                        // dropped.
                                        if (targetRow < rowCount && targetCol < colCount) {
                                            final TableCell spannedCell = new TableCell(record);
                                            spannedCell.spanned = true;
                                            grid[targetRow][targetCol] = spannedCell;
                                        }
                                    }
                                }
                            }
                        }
                        // Only an anchor uses up a record from the list; placeholders do not.
                        ++next;
                    }
                }
            }
            layoutPair = new Pair(grid, widths);
        }
        else {
            layoutPair = new Pair(new TableCell[0][], new float[0]);
        }
        final TableCell[][] cells = (TableCell[][]) layoutPair.first;
        this.cells = cells;
        final float[] columnWidths = (float[]) layoutPair.second;
        this.columnWidths = columnWidths;
        final float scale = this.getScale();
        final int length = cells.length;
        float[] heights;
        if (length == 0) {
            heights = new float[0];
        }
        else {
            // All grid rows are allocated with colCount entries, so the first row's length holds
            // for every row.
            final int columns = cells[0].length;
            for (final TableCell[] rowCells : cells) {
                for (int col = 0; col < columns; ++col) {
                    final TableCell tableCell = rowCells[col];
                    if (tableCell != null) {
                        final StyleRecord record = tableCell.cell;
                        // Only anchor cells are measured; placeholders and null positions keep
                        // height 0.
                        if (!tableCell.spanned) {
                            final short colSpan = record.cellSpan.colSpan;
                            float cellWidth = 0.0f;
                            // The cell's width is the sum of the columns it spans, cut off at the
                            // last column, e.g. colSpan 2 at column 1 over widths {100, 150, 150}
                            // gives 300.
                            for (int i = 0; i < colSpan; ++i) {
                                final int index = col + i;
                                if (index < columnWidths.length) {
                                    cellWidth += columnWidths[index];
                                }
                            }
                            final Margins margin = record.cellMargin;
                            float left;
                            float right;
                            float top;
                            float bottom;
                            // Margins are scaled like the widths; a record without margins uses
                            // none on any side.
                            if (margin != null) {
                                left = margin.left.longValue() * scale;
                                right = record.cellMargin.right.longValue() * scale;
                                top = record.cellMargin.top.longValue() * scale;
                                bottom = record.cellMargin.bottom.longValue() * scale;
                            }
                            else {
                                bottom = 0.0f;
                                right = 0.0f;
                                top = 0.0f;
                                left = 0.0f;
                            }
                            // Text is laid out within the cell width minus the side margins,
                            // floored at 0 so that wide margins cannot make it negative.
                            final float maxWidth = Math.max(0.0f, cellWidth - left - right);
                            final SubList group = record.paragraphs;
                            float contentHeight;
                            if (group == null) {
                                contentHeight = 0.0f;
                            }
                            else {
                                contentHeight = 0.0f;
                                // Each paragraph is laid out unpaginated at maxWidth by its own
                                // TableRenderer. Its height counts as the larger of
                                // TaggedDispatcher.computeOffset and the measured height, and
                                // these heights add up down the cell.
                                for (final Object entry : group.paragraphs) {
                                    final ParagraphNode paragraph = (ParagraphNode) entry;
                                    final int stateIndex = this.state.index;
                                    final TextMeasureCache measureCache = this.page;
                                    final PageBlock layoutBox = new TableRenderer(measureCache, paragraph, stateIndex);
                                    final AnnotationState boxState = layoutBox.state;
                                    boxState.paginated = false;
                                    boxState.width = maxWidth;
                                    layoutBox.ensureLayout();
                                    contentHeight = Math.max(TaggedDispatcher.computeOffset(measureCache, paragraph), boxState.measuredHeight) + contentHeight;
                                }
                            }
                            // Preferred heights of 5000 or more are ignored.
                            tableCell.height = Math.max(record.cellSize.preferredHeight.longValue() < 5000L ? record.cellSize.preferredHeight.longValue() * scale : 0.0f, contentHeight + top + bottom);
                        }
                    }
                }
            }
            // A row is as tall as its tallest cell whose record spans a single row. Cells with a
            // rowSpan above 1, and their placeholders, are left out here and handled below.
            heights = new float[length];
            for (int row = 0; row < length; ++row) {
                float rowHeight = 0.0f;
                for (int col = 0; col < columns; ++col) {
                    final TableCell tableCell = cells[row][col];
                    if (tableCell != null && tableCell.cell.cellSpan.rowSpan.shortValue() == 1) {
                        rowHeight = Math.max(rowHeight, tableCell.height);
                    }
                }
                heights[row] = rowHeight;
            }
        }
        // Rows under a taller merged cell share the missing height evenly.
        final int rowTotal = cells.length;
        // Cells are visited row by row, so a later merged cell sees heights already raised by
        // earlier ones.
        if (rowTotal != 0) {
            final int colTotal = cells[0].length;
            for (int row = 0; row < rowTotal; ++row) {
                for (int col = 0; col < colTotal; ++col) {
                    final TableCell tableCell = cells[row][col];
                    if (tableCell != null) {
                        if (!tableCell.spanned) {
                            final short rowSpan = tableCell.cell.cellSpan.rowSpan;
                            if (rowSpan > 1) {
                                float spannedHeight = 0.0f;
                                // Adds up the rows a merged cell covers, stopping at the last row.
                                // E.g. a rowSpan 2 cell 120 tall over rows of 40 and 50 adds (120
                                // - 90) / 2 = 15 to each, giving 55 and 65.
                                for (int i = 0; i < rowSpan && row + i < rowTotal; ++i) {
                                    spannedHeight += heights[row + i];
                                }
                                final float cellHeight = tableCell.height;
                                if (cellHeight > spannedHeight) {
                                    final float extra = (cellHeight - spannedHeight) / rowSpan;
                                    for (int i = 0; i < rowSpan && row + i < rowTotal; ++i) {
                                        heights[row + i] += extra;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        this.rowHeights = heights;
        // height is reset and then summed, so calling prepare again does not add to the old total.
        this.height = 0.0f;
        for (final float rowHeight : heights) {
            this.height += rowHeight;
        }
    }

    /**
     * Returns the scaled width from prepare, or 0 before it runs.
     */
    @Override
    public final float computeExtent(final Object o) {
        return this.width;
    }

    /**
     * Resolves the table's position from the border style's reference frame, alignment and offsets
     * within the page bounds. It then calls drawTranslated with that point and a DispatchHandler
     * built from this layout and the canvas.
     */
    @Override
    public final void onDraw(final TextMeasureCache cache, final Object o, final Canvas canvas) {
        final TableObject model = (TableObject) this.model;
        final float scale = this.getScale();
        final AnnotationState state = this.state;
        final float boxWidth = state.measuredWidth;
        // The horizontal offset in model units, scaled to drawing units.
        final float horzOffset = model.borderStyle.horzOffset.longValue() * scale;
        final float frameWidth = this.getBaseOffset();
        final float horizontalInset = state.horizontalInset;
        final BorderStyle position = model.borderStyle;
        final int horzRelTo = position.horzRelTo;
        final int horzAlign = position.horzAlign;
        final PageBounds bounds = state.bounds;
        final float x = RenderUtils.resolveOffsetWithPadding(horzRelTo, horzAlign, bounds.left, bounds.getContentWidth(), boxWidth, horzOffset, frameWidth, horizontalInset, horizontalInset);
        // offsetX shifts the resolved x; the resolved y is used without any matching shift.
        final float drawX = state.offsetX + x;
        final float scale2 = this.getScale();
        final float measuredHeight = state.measuredHeight;
        float vertOffset;
        // The horizontal offset always applies; the vertical one is dropped when
        // isFloating() holds.
        if (this.isFloating()) {
            vertOffset = 0.0f;
        }
        else {
            vertOffset = scale2 * model.borderStyle.vertOffset.longValue();
        }
        final float frameHeight = this.getTotalSize();
        final float verticalInset = state.verticalInset;
        final BorderStyle verticalPosition = model.borderStyle;
        final int vertRelTo = verticalPosition.vertRelTo;
        final int vertAlign = verticalPosition.vertAlign;
        // Vertical placement uses the page's top edge and content height, the measured height, and
        // the total size from getTotalSize().
        final float y = RenderUtils.resolveOffset(vertRelTo, vertAlign, bounds.top, bounds.getContentHeight(), measuredHeight, vertOffset, frameHeight, verticalInset);
        com.bumptech.glide.c_2.drawTranslated(canvas, drawX, y, new DispatchHandler(this, canvas, 28));
    }

    /**
     * Returns the total row height from prepare, 0 before it runs.
     */
    @Override
    public final float computeStart(final TextMeasureCache textMeasureCache, final Object o) {
        return this.height;
    }

    /**
     * Draws one border line from its spec. A raw type of 1 returns before the paint is touched;
     * otherwise the line takes the spec's color and its scaled thickness.
     */
    public final void drawBorderLine(final Canvas canvas, final Paint paint, final float startX, final float startY, final float endX, final float endY, final BorderSpec borderSpec) {
        final int type = borderSpec.type;
        if (type == 1) {
            return;
        }
        // The thickness text is parsed, turned into a stroke width, and scaled, so a stroke of 2
        // at scale 1 stays 2.
        final float baseWidth = RenderUtils.strokeWidth(MathUtils.parseLineWidth(borderSpec.thickness));
        final float strokeWidth = this.getScale() * baseWidth;
        int color;
        try {
            // Color.parseColor throws on text it cannot read, which is why the call is wrapped.
            color = Color.parseColor(borderSpec.color);
        }
        catch (final Exception ex) {
            // An unparsable color leaves the line transparent.
            color = 0;
        }
        paint.setColor(color);
        // Clears any dash pattern left on the shared paint by an earlier line.
        paint.setPathEffect(null);
        final float fullWidth = strokeWidth * 1.0f;
        final float halfWidth = fullWidth / 2.0f;
        // Ordinals 8 to 11 draw a band of parallel strokes using half and full widths. E.g. stroke
        // 2 with ordinal 9 draws strokes 1 and 2 with a 3-unit gap, making a band 6 wide.
        switch (LayoutMetrics.ordinal(type)) {
            case 8: {
                drawSegments(canvas, paint, startX, startY, endX, endY, new float[] { halfWidth, halfWidth });
                return;
            }
            case 9: {
                drawSegments(canvas, paint, startX, startY, endX, endY, new float[] { halfWidth, fullWidth });
                return;
            }
            case 10: {
                drawSegments(canvas, paint, startX, startY, endX, endY, new float[] { fullWidth, halfWidth });
                return;
            }
            case 11: {
                drawSegments(canvas, paint, startX, startY, endX, endY, new float[] { halfWidth, fullWidth, halfWidth });
                return;
            }
            default: {
                // All other ordinals draw one stroke at full width, with a dash pattern in
                // multiples of that width. E.g. stroke 2 with ordinal 6 gives dashes 12 on and 4
                // off.
                paint.setStrokeWidth(strokeWidth);
                switch (LayoutMetrics.ordinal(borderSpec.type)) {
                    default: {
                        paint.setPathEffect(null);
                        break;
                    }
                    case 6: {
                        paint.setPathEffect(new DashPathEffect(new float[] { 6.0f * strokeWidth, strokeWidth * 2.0f }, 0.0f));
                        break;
                    }
                    case 7: {
                        paint.setPathEffect(new DashPathEffect(new float[] { strokeWidth, 3.0f * strokeWidth }, 0.0f));
                        break;
                    }
                    case 5: {
                        paint.setPathEffect(new DashPathEffect(new float[] { 4.0f * strokeWidth, strokeWidth, strokeWidth, strokeWidth, strokeWidth, strokeWidth }, 0.0f));
                        break;
                    }
                    case 4: {
                        paint.setPathEffect(new DashPathEffect(new float[] { 4.0f * strokeWidth, strokeWidth, strokeWidth, strokeWidth }, 0.0f));
                        break;
                    }
                    case 3: {
                        paint.setPathEffect(new DashPathEffect(new float[] { 4.0f * strokeWidth, strokeWidth * 2.0f }, 0.0f));
                        break;
                    }
                    case 2: {
                        paint.setPathEffect(new DashPathEffect(new float[] { strokeWidth, 2.0f * strokeWidth }, 0.0f));
                        break;
                    }
                    // Ordinal 1 keeps the paint without a dash pattern, so the line is solid.
                    case 1: {
                        break;
                    }
                }
                canvas.drawLine(startX, startY, endX, endY, paint);
            }
        }
    }
}
