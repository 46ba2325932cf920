/*
 * A ContentNode holding a list of StyleRecord entries. copy and clone both build a new container
 * with a copy of each record, in order, and then apply copyFrom for the base node state.
 */
package hwpx.model;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import node.ContentNode;

import java.util.ArrayList;

public class ObjectListContainer extends ContentNode {

    /**
     * Every element must be a StyleRecord, because copying casts each one.
     */
    public final ArrayList records = new ArrayList<>();

    @Override
    public final HWPXObject copy() {
        ObjectListContainer objectListContainer = new ObjectListContainer();
        ArrayList arrayList = this.records;
        int size = arrayList.size();
        int index = 0;
        while (index < size) {
            Object obj = arrayList.get(index);
            index++;
            // Each record goes through StyleRecord.copy, so the two containers never share a
            // StyleRecord instance.
            objectListContainer.records.add(((StyleRecord) obj).copy());
        }
        objectListContainer.copyFrom(this);
        return objectListContainer;
    }

    @Override
    public final Object clone() {
        ObjectListContainer objectListContainer = new ObjectListContainer();
        ArrayList arrayList = this.records;
        int size = arrayList.size();
        int index = 0;
        while (index < size) {
            Object obj = arrayList.get(index);
            index++;
            objectListContainer.records.add(((StyleRecord) obj).copy());
        }
        objectListContainer.copyFrom(this);
        return objectListContainer;
    }
}
