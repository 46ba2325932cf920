/*
 * Holds seven nullable integer values and duplicates them; clone delegates to copy, which returns
 * a new IntValues whose seven fields refer to the same Integer objects as this one.
 */
package layout;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class IntValues extends HWPXObject {
    public Integer value1;
    public Integer value2;
    public Integer value3;
    public Integer value4;
    public Integer value5;
    public Integer value6;
    public Integer value7;

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final IntValues copy(){
        IntValues shape = new IntValues();
        shape.value1 = value1;
        shape.value2 = value2;
        shape.value3 = value3;
        shape.value4 = value4;
        shape.value5 = value5;
        shape.value6 = value6;
        shape.value7 = value7;
        return shape;
    }
}
