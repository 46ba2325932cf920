/*
 * Control record with an int column value, a marker list and a DotsState. copyFrom takes over the
 * value, rebuilds the list to the source's length and hands the extra state to DotsState.copyFrom.
 */
package records;

import com.facebook.internal.IntHolder;

import chart.ControlKind;

import app.dots.DotsState;

import document.marker.Marker;

import java.util.ArrayList;

public final class ColumnDefineRecord extends ControlRecord {
    public final IntHolder columns = new IntHolder(4);
    public final ArrayList<Marker> items = new ArrayList<>();
    public final DotsState extra = new DotsState();

    public ColumnDefineRecord() {
        super(ControlKind.ColumnDefine.id);
    }

    @Override
    public final void copyFrom(ControlRecord source) {
        ColumnDefineRecord other = (ColumnDefineRecord) source;
        // Copies only the int value; this record keeps its own IntHolder.
        this.columns.value = other.columns.value;
        // Existing items are replaced by the source items.
        this.items.clear();
        ArrayList<Marker> sourceItems = other.items;
        int size = sourceItems.size();
        // Each source item is matched by a fresh, empty marker.
        for (int i = 0; i < size; i++) {
            this.items.add(new Marker());
        }
        // DotsState copies its own state, so this record keeps its own DotsState object.
        this.extra.copyFrom(other.extra);
    }
}
