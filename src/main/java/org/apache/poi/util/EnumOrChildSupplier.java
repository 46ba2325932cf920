package org.apache.poi.util;

import java.io.Serializable;
import java.util.function.Supplier;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.store.Cursor;

public final class EnumOrChildSupplier implements Supplier {
    public final int value;
    public final Object source;
    public final Serializable key;
    // 0 for the enum form, 1 for the cursor form
    public final int kind;

    /**
     * Enum form: the int, the values array and the enum go to GenericRecordUtil.safeEnum unchanged.
     */
    public EnumOrChildSupplier(int value, Enum[] values, Enum enumValue) {
        this.kind = 0;
        this.value = value;
        this.source = values;
        this.key = enumValue;
    }

    /**
     * Cursor form: source and key hold a Cursor and a QName here.
     */
    public EnumOrChildSupplier(Cursor cursor, QName qName, int i) {
        this.kind = 1;
        this.source = cursor;
        this.key = qName;
        this.value = i;
    }

    @Override
    public final Object get() {
        // The casts hold only because each constructor fixes kind together with the types stored in
        // source and key.
        switch (this.kind) {
            case 0:
                return GenericRecordUtil.safeEnum((Enum[]) this.source, () -> this.value, (Enum) this.key).get();
            default:
                return ((Cursor) this.source)._toChild((QName) this.key, this.value);
        }
    }
}
