package org.apache.poi.util;

import java.util.function.Supplier;

public final class BitsAsStringSupplier implements Supplier {
    public final int[] masks;
    public final String[] names;
    public final Supplier flags;
    // Picks which helper get() calls
    public final int kind;

    /**
     * The arrays are stored without copying, so changes made to them before get() are seen by the
     * helper.
     */
    public BitsAsStringSupplier(Supplier supplier, int[] indices, String[] names, int i) {
        this.kind = i;
        this.flags = supplier;
        this.masks = indices;
        this.names = names;
    }

    @Override
    public final Object get() {
        // Codes 0 and 1 pick helpers c and d. Every other value uses a.
        switch (this.kind) {
            case 0:
                return GenericRecordUtil.getBitsAsString(this.flags, this.masks, this.names).get();
            case 1:
                return GenericRecordUtil.getEnumBitsAsString(this.flags, this.masks, this.names).get();
            default:
                return GenericRecordUtil.getBitsAsString(this.flags, this.masks, this.names).get();
        }
    }
}
