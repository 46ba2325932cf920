/*
 * Lays out and draws a table-like grid described by a ChartModel. prepare must run first: it reads
 * column widths and cell spans from the model's settings, places cells in row-major order,
 * measures each cell's paragraphs with FlowNode and fills weights, cells, rowHeights, totalHeight
 * and width. computeTouchOffset, computeStart and computeExtent only read those fields. onDraw
 * decodes position modes from the record's flag bits and draws through a DispatchHandler.
 * drawStroke and drawDashes render a border as a single patterned line or as several parallel
 * lines.
 */
package app.richtext.render;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import app.annotation.PageBlock;

import app.annotation.AnnotationState;

import app.bitmap.PageBounds;

import app.bitmap.TextMeasureCache;

import app.core.CommonUtils;

import app.dispatch.DispatchHandler;

import app.dispatch2.MiscUtils;

import app.dots.DotsState;

import app.layout.FlowNode;

import bitfield.BitFlags;

import chart.ChartModel;

import hwpvalues.HwpNumber;

import com.facebook.appevents.n;
import com.facebook.TableInfo;

import doc.model.DocumentState;

import doc.render.RenderUtil;

import records.GsoRecord;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import model.copy.Settings;
import model.copy.ModelState;

import model.copy.StateList;

import render.latex.LayoutMetrics;

import androidx.core.util.Pair;

import matrix.MatrixUtils;

public final class DashedLineLayout extends AbstractMeasure {
    /**
     * Column widths in layout units; set by prepare and summing to width whenever the grid has
     * columns.
     */
    public float[] weights;
    /**
     * rows × columns grid; slots covered by a span hold their own LayoutCell marked spanned, and
     * slots left after the cells run out stay null.
     */
    public LayoutCell[][] cells;
    /**
     * One height per grid row, indexed like cells; empty when the grid is empty.
     */
    public float[] rowHeights;
    /**
     * totalHeight is the sum of rowHeights; width is the record's real4 times the page width.
     */
    public float totalHeight, width;

    // Draws parallel lines of the given widths, centered on the segment and separated by a fixed gap.
    public static void drawDashes(Canvas canvas, Paint paint, float startX, float startY, float endX, float endY, float[] lineWidths) {
        // An empty width array draws nothing and leaves the paint untouched.
        if (lineWidths.length == 0) {
            return;
        }
        float sum = 0.0f;
        for (float lineWidth : lineWidths) {
            sum += lineWidth;
        }
        int length = lineWidths.length;
        float gap = 3.0f;
        // Band thickness: widths {2, 4} give sum 6 plus one gap of 3, total 9, so shift starts at
        // -4.5 and the band spans -4.5 to 4.5 around the segment.
        float total = (sum + ((length - 1) * gap));
        // Only an exactly horizontal segment offsets lines in y; every other segment, diagonal
        // included, is offset in x.
        boolean horizontal = startY == endY;
        float shift = (-total) / 2.0f;
        for (float lineWidth : lineWidths) {
            paint.setStrokeWidth(lineWidth);
            if (horizontal) {
                float half = lineWidth / 2.0f;
                // Each line is centered half its width past the shift; with {2, 4} the centers
                // fall at -3.5 and 2.5.
                canvas.drawLine(startX, (startY + shift) + half, endX, endY + shift + half, paint);
            } else {
                float half = lineWidth / 2.0f;
                canvas.drawLine(startX + shift + half, startY, endX + shift + half, endY, paint);
            }
            shift += lineWidth + gap;
        }
    }

    @Override
    public final Float computeTouchOffset(float offset, float available) {
        // No space left means no progress: the offset is returned as is.
        if (available <= 0) {
            return Float.valueOf(offset);
        }
        float[] heights = this.rowHeights;
        if (heights != null && heights.length != 0) {
            float before = 0.0f;
            int row = 0;
            int length = heights.length;
            // Finds the row containing offset, keeping that row's top in before; e.g. heights {10,
            // 20, 30} and offset 15 stop at row 1 with before 10.
            for (int i = 0; i < length; i++) {
                float after = this.rowHeights[i] + before;
                if (after > offset) {
                    row = i;
                    break;
                } else {
                    // An offset at or past the bottom of the last row leaves nothing to place.
                    if (i == length - 1) {
                        return Float.valueOf(offset);
                    }
                }
                before = after;
            }
            float pageHeight = this.state.bounds.getContentHeight();
            // The unplaced part of the current row: 20 - (15 - 10) = 15 in the example above.
            float remaining = this.rowHeights[row] - (offset - before);
            if (remaining <= 0) {
                return Float.valueOf(offset);
            }
            // A row taller than a whole page can never fit, so it is split by consuming all
            // available space.
            if (remaining > pageHeight) {
                return Float.valueOf(offset + available);
            }
            // A row remainder that fits a page but not the space left is pushed to the next page
            // by returning the offset.
            if (remaining > available) {
                return Float.valueOf(offset);
            }
            // Following rows are added while they fit; remaining becomes the height taken from
            // offset.
            for (int i = row + 1; i < length; i++) {
                float next = this.rowHeights[i] + remaining;
                if (next > available) {
                    if (this.rowHeights[i] > pageHeight) {
                        return Float.valueOf(offset + available);
                    }
                    // If more than half a page would stay empty, the overflowing row is split
                    // instead; e.g. available 100, page 120, remaining 30 and a next row of 80
                    // give 70 > 60, so offset + 100.
                    if (available - remaining > pageHeight / 2.0f) {
                        return Float.valueOf(offset + available);
                    }
                    // Otherwise the break falls after the last row that fits completely.
                    return Float.valueOf(offset + remaining);
                }
                remaining = next;
            }
            // All remaining rows fit in the available space.
            return Float.valueOf(offset + remaining);
        }
        return Float.valueOf(offset);
    }

    @Override
    public final void prepare(TextMeasureCache bitmap, Object obj) {
        Pair grid;
        ChartModel chartModel = (ChartModel) obj;
        // The table width is the record's real4 scaled by the page width; it is the total that
        // column weights share.
        float width = ((GsoRecord) chartModel.record).real4 * getPageWidth();
        this.width = width;
        TableInfo gridSize = chartModel.settings;
        // Missing settings or a zero row or column count give an empty grid, so rowHeights is
        // empty and totalHeight is 0.
        if (gridSize == null) {
            grid = new Pair(new LayoutCell[0][], new float[0]);
        } else {
            int rows = gridSize.rowCount;
            int columns = gridSize.columnCount;
            if (rows == 0 || columns == 0) {
                grid = new Pair(new LayoutCell[0][], new float[0]);
            } else {
                // Cells from all entries are flattened in order; placement below consumes them in
                // this order.
                ArrayList allCells = new ArrayList();
                Iterator it = chartModel.entries.iterator();
                while (it.hasNext()) {
                    allCells.addAll(((StateList) it.next()).items);
                }
                // Column widths come from cells spanning a single column; unset columns count as zero.
                long[] rawWidths = new long[columns];
                // -1 marks a column with no width yet, so only the first single-column cell naming
                // a column sets it; out-of-range column indexes are ignored.
                Arrays.fill(rawWidths, -1L);
                Iterator cellIterator = allCells.iterator();
                while (cellIterator.hasNext()) {
                    ModelState entry = (ModelState) cellIterator.next();
                    Settings props = entry.settings;
                    int column = props.mode;
                    if (props.style == 1 && column >= 0 && column < columns && rawWidths[column] == -1) {
                        rawWidths[column] = props.color;
                    }
                }
                for (int i = 0; i < columns; i++) {
                    if (rawWidths[i] == -1) {
                        rawWidths[i] = 0;
                    }
                }
                long sum = 0;
                for (int i = 0; i < columns; i++) {
                    sum += rawWidths[i];
                }
                float total = (float) sum;
                float[] columnWeights = new float[columns];
                // Raw widths are scaled to the table width, e.g. {100, 300} with width 200 give
                // {50, 150}; if all are zero each column gets width / columns.
                if (total > 0.0f) {
                    for (int i = 0; i < columns; i++) {
                        columnWeights[i] = (rawWidths[i] / total) * width;
                    }
                } else {
                    Arrays.fill(columnWeights, width / columns);
                }
                // Place cells row by row, marking the slots covered by row and column spans.
                LayoutCell[][] layoutCells = (LayoutCell[][]) Array.newInstance(LayoutCell.class, rows, columns);
                int next = 0;
                for (int row = 0; row < rows; row++) {
                    for (int column = 0; column < columns; column++) {
                        // Each free slot takes the next cell; slots already filled by a span are
                        // skipped, and cells beyond the grid's capacity are never placed.
                        if (layoutCells[row][column] == null && next < allCells.size()) {
                            ModelState entry = (ModelState) allCells.get(next);
                            LayoutCell layoutCell = new LayoutCell(entry);
                            layoutCells[row][column] = layoutCell;
                            Settings props = entry.settings;
                            int rowSpan = props.size;
                            int colSpan = props.style;
                            // size is the row span and style the column span; every covered slot
                            // except the anchor gets a spanned copy sharing the same entry, and
                            // parts reaching past the grid are dropped.
                            if (rowSpan > 1 || colSpan > 1) {
                                for (int rowOffset = 0; rowOffset < rowSpan; rowOffset++) {
                                    for (int columnOffset = 0; columnOffset < colSpan; columnOffset++) {
                                        if (rowOffset != 0 || columnOffset != 0) {
                                            int spanRow = row + rowOffset;
                                            int spanColumn = column + columnOffset;
                                            if (spanRow < rows && spanColumn < columns) {
                                                layoutCells[spanRow][spanColumn] = new LayoutCell(entry);
                                                layoutCells[spanRow][spanColumn].spanned = true;
                                            }
                                        }
                                    }
                                }
                            }
                            // The cell index advances only when a cell is placed, not for skipped
                            // slots.
                            next++;
                        }
                    }
                }
                grid = new Pair(layoutCells, columnWeights);
            }
        }
        LayoutCell[][] gridCells = (LayoutCell[][]) grid.first;
        this.cells = gridCells;
        float[] columnWidths = (float[]) grid.second;
        this.weights = columnWidths;
        float pageWidth = getPageWidth();
        int rowCount = gridCells.length;
        float[] heights = new float[rowCount];
        if (rowCount != 0) {
            // All rows have the same length because the grid was allocated as rows × columns.
            int columnCount = gridCells[0].length;
            for (LayoutCell[] rowCells : gridCells) {
                for (int column = 0; column < columnCount; column++) {
                    LayoutCell cell = rowCells[column];
                    if (cell != null) {
                        ModelState entry = cell.entry;
                        // Only anchor cells are measured; spanned copies keep size 0.
                        if (!cell.spanned) {
                            Settings props = entry.settings;
                            float available = 0.0f;
                            // The cell's width is the sum of the columns it spans, cut off at the
                            // last column.
                            for (int i = 0; i < props.style; i++) {
                                int index = column + i;
                                if (index < columnWidths.length) {
                                    available += columnWidths[index];
                                }
                            }
                            // Margins are stored per cell and scaled by the page width like every
                            // other length here.
                            float marginLeft = props.spacing * pageWidth;
                            float marginRight = props.alignment * pageWidth;
                            float marginTop = props.scale * pageWidth;
                            float marginBottom = props.offset * pageWidth;
                            DocumentState[] paragraphs = (DocumentState[]) entry.styles.items.toArray(DocumentState.EMPTY);
                            // Margins wider than the cell give a content width of 0 rather than a
                            // negative one.
                            float maxWidth = Math.max(0.0f, (available - marginLeft) - marginRight);
                            float contentHeight = 0.0f;
                            for (DocumentState paragraph : paragraphs) {
                                // Each paragraph gets a fresh FlowNode with automatic width off,
                                // so ensureLayout wraps it at the fixed cell content width.
                                PageBlock layout = new FlowNode(bitmap, paragraph, state.index);
                                AnnotationState layoutState = layout.state;
                                layoutState.autoWidth = false;
                                layoutState.width = maxWidth;
                                layout.ensureLayout();
                                // Each paragraph contributes the larger of its segment height and
                                // its measured layout height.
                                contentHeight += Math.max(n.segmentsHeight(bitmap, paragraph), layoutState.measuredHeight);
                            }
                            long height = props.weight;
                            // A weight below 5000 is a minimum height scaled by the page width,
                            // e.g. 100 at page width 0.5 gives 50, which beats content 30 plus
                            // margins 10; 5000 or more sets no minimum.
                            cell.size = Math.max(height < 5000 ? height * pageWidth : 0.0f, contentHeight + marginTop + marginBottom);
                        }
                    }
                }
            }
            for (int row = 0; row < rowCount; row++) {
                float rowHeight = 0.0f;
                for (int column = 0; column < columnCount; column++) {
                    LayoutCell cell = gridCells[row][column];
                    if (cell != null) {
                        Settings props = cell.entry.settings;
                        // Only cells spanning one row set a row's height; taller multi-row cells
                        // are handled after all base heights are known.
                        if (props.size == 1) {
                            rowHeight = Math.max(rowHeight, cell.size);
                        }
                    }
                }
                heights[row] = rowHeight;
            }
            // Rows covered by a taller spanning cell share the missing height equally.
            int spanRows = gridCells.length;
            if (spanRows != 0) {
                int spanColumns = gridCells[0].length;
                for (int row = 0; row < spanRows; row++) {
                    for (int column = 0; column < spanColumns; column++) {
                        LayoutCell cell = gridCells[row][column];
                        if (cell != null && !cell.spanned) {
                            ModelState entry = cell.entry;
                            Settings props = entry.settings;
                            int rowSpan = props.size;
                            if (rowSpan > 1) {
                                float spannedHeight = 0.0f;
                                // The rows the cell covers are summed, stopping at the grid's last
                                // row.
                                for (int i = 0; i < rowSpan && row + i < heights.length; i++) {
                                    spannedHeight += heights[row + i];
                                }
                                float size = cell.size;
                                if (size > spannedHeight) {
                                    // The shortfall is split over the full row span, e.g. size 90
                                    // over rows 20 and 30 adds 20 to each; rows are processed
                                    // top-down, so later spans see heights already raised.
                                    float share = (size - spannedHeight) / rowSpan;
                                    for (int i = 0; i < rowSpan && row + i < heights.length; i++) {
                                        heights[row + i] += share;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // These results are what computeTouchOffset and computeStart read later.
        this.rowHeights = heights;
        this.totalHeight = 0.0f;
        for (float height : heights) {
            this.totalHeight = height + this.totalHeight;
        }
    }

    @Override
    public final void onDraw(TextMeasureCache bitmap, Object o, Canvas canvas) {
        // The draw position comes from the block's own model, not from the o argument.
        ChartModel chart = (ChartModel) model;
        BitFlags flags = ((GsoRecord) chart.record).real1;
        float pageWidth=getPageWidth();
        AnnotationState state=this.state;
        float left=state.left;
        PageBounds bounds=state.bounds;
        float position=((GsoRecord) chart.record).real3 * pageWidth;
        float extentBeforeAnchor = getBaseOffset();
        float leftInset = state.horizontalInset;
        int kind = flags.decodeKind();
        // Bits 10 to 12 of the flags select the horizontal mode; the first of five modes whose
        // zero-based byte matches wins, and 1 is the default.
        byte horizontalCode = (byte) (int) MatrixUtils.extractBits(10, 12, flags.bits);
        int horizontalMode = 1;
        for (int mode : LayoutMetrics.values(5)) {
            if (CommonUtils.toZeroBasedByte(mode) == horizontalCode) {
                horizontalMode = mode;
                break;
            }
        }
        // The horizontal inset is passed for both inset parameters, and state.offsetX shifts the
        // result.
        float x=RenderUtil.computeRight(kind, horizontalMode, bounds.left, bounds.getContentWidth(), left, position, extentBeforeAnchor, leftInset,leftInset)+state.offsetX;

        BitFlags verticalFlags = ((GsoRecord) chart.record).real1;
        float pageWidth2=getPageWidth();
        float height=state.height;
        // A floating block ignores the record's vertical position and passes 0.
        float verticalPosition = isFloating() ? 0 : ((GsoRecord) chart.record).real2 * pageWidth2;
        float extent = getTotalSize();
        float top=state.top;
        int alignment = verticalFlags.decodeAlignment();
        // Bits 5 to 7 select the vertical mode, matched the same way as the horizontal one.
        byte verticalCode = (byte) (int) MatrixUtils.extractBits(5, 7, verticalFlags.bits);
        int verticalMode = 1;
        for (int mode : LayoutMetrics.values(5)) {
            if (CommonUtils.toZeroBasedByte(mode) == verticalCode) {
                verticalMode = mode;
                break;
            }
        }

        float y= RenderUtil.computeLeft(alignment, verticalMode, bounds.top, bounds.getContentHeight(), height, verticalPosition, extent, top);

        // The computed x and y are passed to drawTranslated together with a DispatchHandler built
        // from this block and the canvas.
        com.bumptech.glide.c_2.drawTranslated(canvas, x, y, new DispatchHandler(this, canvas, 6));
    }

    @Override
    public final float computeStart(TextMeasureCache bitmap, Object obj) {
        ChartModel chartModel = (ChartModel) obj;
        // Returns the height found by prepare; obj is only cast, so a model of another type
        // throws.
        return this.totalHeight;
    }

    @Override
    public final boolean isStartVisible(TextMeasureCache bitmap, Object obj) {
        GsoRecord record = (GsoRecord) ((ChartModel) obj).record;
        // Bit 0 and bit 14 of the record's flags take part in the result below.
        boolean bit0Set = MatrixUtils.isBitSet(0, record.real1.bits);
        BitFlags flags = record.real1;
        boolean bit14Set = MatrixUtils.isBitSet(14, flags.bits);
        // Bits 21 to 23 hold the code matched against the modes below.
        byte wrapCode = (byte) (int) MatrixUtils.extractBits(21, 23, flags.bits);
        // Map the 3-bit code to its mode; mode 1 when no code matches.
        int wrapMode = 1;
        for (int mode : LayoutMetrics.values(4)) {
            int code;
            if (mode == 1) {
                code = 0;
            } else if (mode == 2) {
                code = 1;
            } else if (mode == 3) {
                code = 2;
            } else if (mode == 4) {
                code = 3;
            } else {
                throw null;
            }
            if (code == wrapCode) {
                wrapMode = mode;
                break;
            }
        }
        // True when bit 0 is set or bit 14 is clear, and also the wrap mode is 2 (code 1) or the
        // record's real3 or real2 is zero.
        return (bit0Set || !bit14Set) && (wrapMode == 2 || record.real3 == 0 || record.real2 == 0);
    }

    @Override
    public final boolean isEndVisible(TextMeasureCache bitmap, Object obj) {
        return RenderUtil.isLineVisible((GsoRecord) ((ChartModel) obj).record);
    }

    @Override
    public final float computeExtent(Object obj) {
        ChartModel chartModel = (ChartModel) obj;
        // The width set by prepare; the argument is only cast.
        return this.width;
    }

    public final void drawStroke(Canvas canvas, Paint paint, float startX, float startY, float endX, float endY, DotsState border) {
        // A border whose count is 1 draws nothing.
        if (border.count == 1) {
            return;
        }
        // The border's length nibble is turned into twips and scaled by the page width to give the
        // stroke width.
        float strokeWidth = RenderUtil.indexToTwips(MiscUtils.toNibbleValue(border.length)) * getPageWidth();
        paint.setColor(RenderUtil.toColor((HwpNumber) border.data));
        // Clears any dash pattern from an earlier call, so solid styles really draw solid.
        paint.setPathEffect(null);
        float full = strokeWidth * 1.0f;
        float half = full / 2.0f;
        int style = border.count;
        // Ordinals 8 to 11 draw two or three parallel lines of half or full width, e.g. stroke 4
        // with ordinal 11 gives lines {2, 4, 2} and a band 14 wide.
        switch (LayoutMetrics.ordinal(style)) {
            case 8:
                drawDashes(canvas, paint, startX, startY, endX, endY, new float[]{half, half});
                return;
            case 9:
                drawDashes(canvas, paint, startX, startY, endX, endY, new float[]{half, full});
                return;
            case 10:
                drawDashes(canvas, paint, startX, startY, endX, endY, new float[]{full, half});
                return;
            case 11:
                drawDashes(canvas, paint, startX, startY, endX, endY, new float[]{half, full, half});
                return;
            default:
                paint.setStrokeWidth(strokeWidth);
                // The other styles draw one line whose dash lengths scale with the stroke width,
                // e.g. stroke 2 with ordinal 2 gives dashes 8 and gaps 4; ordinal 1 and unknown
                // ordinals draw solid.
                switch (LayoutMetrics.ordinal(style)) {
                    case 1:
                        break;
                    case 2:
                        paint.setPathEffect(new DashPathEffect(new float[]{4.0f * strokeWidth, 2.0f * strokeWidth}, 0.0f));
                        break;
                    case 3:
                        paint.setPathEffect(new DashPathEffect(new float[]{strokeWidth, strokeWidth * 2.0f}, 0.0f));
                        break;
                    case 4:
                        paint.setPathEffect(new DashPathEffect(new float[]{4.0f * strokeWidth, strokeWidth, strokeWidth, strokeWidth}, 0.0f));
                        break;
                    case 5:
                        float dash = strokeWidth * 4.0f;
                        paint.setPathEffect(new DashPathEffect(new float[]{dash, strokeWidth, strokeWidth, strokeWidth, strokeWidth, strokeWidth}, 0.0f));
                        break;
                    case 6:
                        paint.setPathEffect(new DashPathEffect(new float[]{strokeWidth * 6.0f, strokeWidth * 2.0f}, 0.0f));
                        break;
                    case 7:
                        paint.setPathEffect(new DashPathEffect(new float[]{strokeWidth, strokeWidth * 3.0f}, 0.0f));
                        break;
                    default:
                        paint.setPathEffect(null);
                        break;
                }
                canvas.drawLine(startX, startY, endX, endY, paint);
                return;
        }
    }

    /**
     * type is passed to AbstractMeasure, which uses it to choose how computeEnd reads the model.
     */
    public DashedLineLayout(TextMeasureCache bitmap, Object copy, Object model, int layers, int type) {
        super(bitmap, copy, model, layers,type);
    }
}
