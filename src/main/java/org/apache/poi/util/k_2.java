package org.apache.poi.util;

import java.io.Closeable;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.poi.common.usermodel.GenericRecord;

/**
 * Consumer bound to a writer held as a Closeable. The code decides which writer type that field is
 * cast to.
 */
public final class k_2 implements Consumer {
    public final Closeable b;
    // Picks which write action accept() runs
    public final int a;

    public k_2(Closeable closeable, int i) {
        this.a = i;
        this.b = closeable;
    }

    @Override
    public final void accept(Object obj) {
        // Codes 0 to 2 need an XML writer, and any other code needs a JSON writer. A mismatched
        // pair throws ClassCastException on the first accept.
        switch (this.a) {
            case 0:
                ((GenericRecordXmlWriter) this.b).write((GenericRecord) obj);
                return;
            case 1:
                ((GenericRecordXmlWriter) this.b).writeProp((Map.Entry) obj);
                return;
            case 2:
                ((GenericRecordXmlWriter) this.b).writeValue("item", obj);
                return;
            default:
                ((GenericRecordJsonWriter) this.b).writeValue(null, obj);
                return;
        }
    }
}
