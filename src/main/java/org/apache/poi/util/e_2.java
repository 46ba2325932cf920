package org.apache.poi.util;

import java.util.function.Supplier;

public final class e_2 implements Supplier {
    public final int[] c;
    public final String[] d;
    public final Supplier b;
    // Picks which helper get() calls
    public final int a;

    /**
     * The arrays are stored without copying, so changes made to them before get() are seen by the
     * helper.
     */
    public e_2(Supplier supplier, int[] indices, String[] names, int i) {
        this.a = i;
        this.b = supplier;
        this.c = indices;
        this.d = names;
    }

    @Override
    public final Object get() {
        // Codes 0 and 1 pick helpers c and d. Every other value uses a.
        switch (this.a) {
            case 0:
                return GenericRecordUtil.getBitsAsString(this.b, this.c, this.d).get();
            case 1:
                return GenericRecordUtil.getEnumBitsAsString(this.b, this.c, this.d).get();
            default:
                return GenericRecordUtil.getBitsAsString(this.b, this.c, this.d).get();
        }
    }
}
