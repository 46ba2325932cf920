package org.apache.poi.util;

import java.io.Serializable;
import java.util.function.Supplier;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.store.Cursor;

public final class f_2 implements Supplier {
    public final int b;
    public final Object c;
    public final Serializable d;
    // 0 for the enum form, 1 for the cursor form
    public final int a;

    /**
     * Enum form: the int, the values array and the enum go to GenericRecordUtil.safeEnum unchanged.
     */
    public f_2(int value, Enum[] values, Enum enumValue) {
        this.a = 0;
        this.b = value;
        this.c = values;
        this.d = enumValue;
    }

    /**
     * Cursor form: c and d hold a Cursor and a QName here.
     */
    public f_2(Cursor cursor, QName qName, int i) {
        this.a = 1;
        this.c = cursor;
        this.d = qName;
        this.b = i;
    }

    @Override
    public final Object get() {
        // The casts hold only because each constructor fixes a together with the types stored in c
        // and d.
        switch (this.a) {
            case 0:
                return GenericRecordUtil.safeEnum((Enum[]) this.c, () -> this.b, (Enum) this.d).get();
            default:
                return ((Cursor) this.c)._toChild((QName) this.d, this.b);
        }
    }
}
