/*
 * Turns a growing list of drag points into a selection of text quads. The constructor gathers a
 * record's annotation shapes per RowSpan into SelectionGroup objects and sorts their indices by
 * row, then column. Each updateSelection call consumes only newly appended points, marking groups
 * the drag came near and rows it touched. It then rebuilds the result by merging adjacent selected
 * groups into quads. Hit and pick state only grows, so one instance serves one drag.
 */
package app.selection;

import android.graphics.PointF;

import annotation.PageAnnotation;
import annotation.Quad;
import annotation.RecordGroup;
import annotation.RowSpan;
import annotation.TextRun;

import app.state.TaggedDispatcher;

import geometry.DocumentUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class DragSelectHelper {
    /**
     * One SelectionGroup per RowSpan, in record.groups order, so a group's order equals its index
     * here and in hitFlags.
     */
    public final ArrayList items;
    /**
     * Copy of the last finite point handled; the next segment starts here, even across calls.
     */
    public PointF lastPoint;
    /**
     * Count of entries of the points list already consumed.
     */
    public int lastSize;
    public final float touchRadiusSquared;

    /**
     * Parallel to items; set once a drag segment comes within the touch radius of any cell, and
     * never cleared.
     */
    public final boolean[] hitFlags;
    public TaggedDispatcher result;

    /**
     * Indices into items ordered by row, then column, the order in which runs are assembled.
     */
    public final ArrayList sortedOrder;

    /**
     * Rows, not group indices, that a drag endpoint fell inside; once non-empty, only groups in
     * these rows are selected.
     */
    public final HashSet pickedIds = new HashSet();

    public DragSelectHelper(RecordGroup record, float touchRadius) {
        this.result = TaggedDispatcher.createEmpty();
        // Non-finite radii become 0 and negatives clamp to 0; a radius of 3 gives a threshold of
        // 9.
        float radius = (!Float.isNaN(touchRadius) && !Float.isInfinite(touchRadius)) ? Math.max(0.0f, touchRadius) : 0.0f;
        this.touchRadiusSquared = radius * radius;
        ArrayList groupList = new ArrayList();
        if (record != null) {
            List groups = record.groups;
            for (int i = 0; i < groups.size(); i++) {
                RowSpan span = (RowSpan) groups.get(i);
                ArrayList shapes = new ArrayList();
                List list = record.items;
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    PageAnnotation pageAnnotation = (PageAnnotation) it2.next();
                    if (pageAnnotation.top == span.row) {
                        // Both span bounds are inclusive: with start 2 and end 5, lefts 2 through
                        // 5 are kept.
                        if (pageAnnotation.style != null && pageAnnotation.left >= span.start && pageAnnotation.left <= span.end) {
                            shapes.add(new ShapeBounds(pageAnnotation.style));
                        }
                    }
                }
                // The first TextRun on the same row supplies the group's margins.
                TextRun geometryCore = null;
                Iterator it3 = record.extras.iterator();
                while (it3.hasNext()) {
                    TextRun extra = (TextRun) it3.next();
                    if (extra.row == span.row) {
                        geometryCore = extra;
                        break;
                    }
                }
                groupList.add(new SelectionGroup(i, span.row, span.start, shapes, geometryCore));
            }
        }
        this.items = groupList;
        SelectionComparator comparator = new SelectionComparator(groupList, 0);
        ArrayList indices = new ArrayList();
        int c = 0;
        while (c < groupList.size()) {
            indices.add(Integer.valueOf(c));
            c++;
        }
        Collections.sort(indices, comparator);
        this.sortedOrder = indices;
        this.hitFlags = new boolean[groupList.size()];
    }

    public final TaggedDispatcher updateSelection(ArrayList points) {
        PointF previous;
        // Points are expected only to be appended; a null or shorter list is ignored rather than
        // replayed.
        if (points == null || points.size() < this.lastSize) {
            return this.result;
        }
        if (points.size() == this.lastSize) {
            return this.result;
        }
        int i = this.lastSize;
        while (i < points.size()) {
            PointF point = (PointF) points.get(i);
            // Null and non-finite points are skipped without moving lastPoint, so the next valid
            // point joins to the last valid one.
            if (point != null) {
                if (!Float.isNaN(point.x) && !Float.isInfinite(point.x) && !Float.isNaN(point.y) && !Float.isInfinite(point.y)) {
                    // The very first point pairs with itself, giving a zero-length segment that
                    // tests only that point.
                    if (this.lastPoint == null) {
                        previous = point;
                    } else {
                        previous = this.lastPoint;
                    }
                    for (int index = 0; index < this.items.size(); index = index + 1) {
                        SelectionGroup group = (SelectionGroup) this.items.get(index);
                        boolean wasHit = this.hitFlags[index];
                        boolean needsHit = !wasHit;
                        boolean contains = this.pickedIds.contains(Integer.valueOf(group.row));
                        boolean needsPick = !contains;
                        if (!wasHit || !contains) {
                            ArrayList shapeList = group.cells;
                            int count = shapeList.size();
                            int j = 0;
                            // Scanning stops once both flags are settled or the cells run out; a
                            // group with no cells is never hit.
                            do {
                                if (j >= count) {
                                    break;
                                }
                                float[] vertices = ((ShapeBounds) shapeList.get(j)).vertices;
                                j++;
                                float distance = 0.0f;
                                // Distance stays 0 when either segment end lies inside the quad;
                                // only otherwise is the squared distance from the segment to the
                                // four edges measured.
                                if (!DocumentUtils.quadContains(previous.x, previous.y, vertices, 0) && !DocumentUtils.quadContains(point.x, point.y, vertices, 0)) {
                                    float nearest = Float.POSITIVE_INFINITY;
                                    int k = 0;
                                    // With k = 2 the edge runs from vertices[6..7] to
                                    // vertices[4..5]; with k = 3 it closes from vertices[4..5]
                                    // back to vertices[0..1].
                                    while (k < 4) {
                                        // Edges run over the corners in the order 0, 1, 3, 2.
                                        nearest = Math.min(nearest, DocumentUtils.segmentsDistanceSquared(previous.x,
                                                previous.y,
                                                point.x,
                                                point.y,
                                                vertices[k < 2 ? k * 2 : (5 - k) * 2],
                                                vertices[(k < 2 ? k * 2 : (5 - k) * 2) + 1],
                                                vertices[(((k + 1) % 4) < 2 ? ((k + 1) % 4) * 2 : (5 - ((k + 1) % 4)) * 2)],
                                                vertices[(((k + 1) % 4) < 2 ? ((k + 1) % 4) * 2 : (5 - ((k + 1) % 4)) * 2) + 1]
                                        ));
                                        k++;
                                    }
                                    distance = nearest;
                                }
                                if (needsHit && distance <= this.touchRadiusSquared) {
                                    this.hitFlags[index] = true;
                                    needsHit = false;
                                }
                                // Picking needs a distance of exactly 0; with radius 2, a segment
                                // 1 unit from a cell hits but does not pick.
                                if (needsPick && distance <= 0.0f) {
                                    this.pickedIds.add(Integer.valueOf(group.row));
                                    needsPick = false;
                                }
                            } while (needsHit || needsPick);
                        }
                    }
                    this.lastPoint = new PointF(point.x, point.y);
                }
                i++;
            } else {
                i++;
            }
        }
        this.lastSize = points.size();
        ArrayList quadList = new ArrayList();
        ArrayList indexList = new ArrayList();
        ArrayList shapeRow = new ArrayList();
        SelectionGroup prevGroup = null;
        int lastRow = -1;
        int lastOrder = -2;
        Iterator it2 = this.sortedOrder.iterator();
        while (it2.hasNext()) {
            int intValue = ((Number) it2.next()).intValue();
            SelectionGroup group2 = (SelectionGroup) this.items.get(intValue);
            if (this.hitFlags[intValue]) {
                // Every hit group counts while no row is picked; after one is, hit groups in other
                // rows are dropped.
                if (this.pickedIds.isEmpty() || this.pickedIds.contains(Integer.valueOf(group2.row))) {
                    // A run breaks when the row changes or the order skips: orders 0, 1, 3 in one
                    // row give runs [0, 1] and [3], so two quads.
                    if (!shapeRow.isEmpty() && (group2.row != lastRow || group2.order != lastOrder + 1)) {
                        if (!shapeRow.isEmpty() && prevGroup != null) {
                            // The run's quad uses the margins of its first group, held in
                            // prevGroup.
                            quadList.add(com.bumptech.glide.c_2.coveringQuad(shapeRow, prevGroup.marginLeft, prevGroup.marginTop, prevGroup.marginRight, prevGroup.marginBottom));
                        }
                        shapeRow.clear();
                        prevGroup = null;
                    }
                    if (prevGroup == null) {
                        prevGroup = group2;
                    }
                    Iterator it3 = group2.cells.iterator();
                    while (it3.hasNext()) {
                        shapeRow.add(((ShapeBounds) it3.next()).shape);
                    }
                    indexList.add(Integer.valueOf(group2.order));
                    lastOrder = group2.order;
                    lastRow = group2.row;
                }
            }
        }
        if (!shapeRow.isEmpty() && prevGroup != null) {
            quadList.add(com.bumptech.glide.c_2.coveringQuad(shapeRow, prevGroup.marginLeft, prevGroup.marginTop, prevGroup.marginRight, prevGroup.marginBottom));
        }
        TaggedDispatcher selection;
        if (quadList.isEmpty()) {
            selection = TaggedDispatcher.createEmpty();
        } else {
            Quad[] quads = (Quad[]) quadList.toArray(new Quad[0]);
            int[] orders = new int[indexList.size()];
            for (int k = 0; k < indexList.size(); k++) {
                orders[k] = (Integer) indexList.get(k);
            }
            selection = new TaggedDispatcher(quads);
        }
        this.result = selection;
        return selection;
    }
}
