/*
 * Paragraph shape container: an IntHolder of attributes, a ShapeInfo and eighteen lists. Every
 * field is final, so the references never change, though the lists themselves stay mutable. No
 * clone or copy is defined, so callers duplicate it field by field.
 */
package document.style;

import com.facebook.internal.IntHolder;

import java.util.ArrayList;

public final class ParaShape {
    public final IntHolder attributes;
    public final ShapeInfo info;
    public final ArrayList elements;
    public final ArrayList elements2;
    public final ArrayList list;
    public final ArrayList values;
    public final ArrayList values10;
    public final ArrayList values11;
    public final ArrayList values12;
    public final ArrayList values13;
    public final ArrayList values14;
    public final ArrayList values15;
    public final ArrayList values2;
    public final ArrayList values3;
    public final ArrayList values4;
    public final ArrayList values5;
    public final ArrayList values6;
    public final ArrayList values7;
    public final ArrayList values8;
    public final ArrayList values9;

    /**
     * Each list starts empty and each field gets its own instance, so two ParaShape objects never
     * share a list or holder.
     */
    public ParaShape() {
        this.attributes = new IntHolder(3);
        this.info = new ShapeInfo();
        this.list = new ArrayList();
        this.elements = new ArrayList();
        this.elements2 = new ArrayList();
        this.values = new ArrayList();
        this.values2 = new ArrayList();
        this.values3 = new ArrayList();
        this.values4 = new ArrayList();
        this.values5 = new ArrayList();
        this.values6 = new ArrayList();
        this.values7 = new ArrayList();
        this.values8 = new ArrayList();
        this.values9 = new ArrayList();
        this.values10 = new ArrayList();
        this.values11 = new ArrayList();
        this.values12 = new ArrayList();
        this.values13 = new ArrayList();
        this.values14 = new ArrayList();
        this.values15 = new ArrayList();
    }
}
