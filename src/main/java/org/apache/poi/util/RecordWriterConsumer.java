/*
 * Wraps record-writer calls as a Consumer, choosing the call by code. Codes 0 to 2 cast the writer
 * to GenericRecordXmlWriter and any other code casts it to GenericRecordJsonWriter, so a writer of
 * the wrong type fails with ClassCastException on the first accept, not at construction.
 */
package org.apache.poi.util;

import java.io.Closeable;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.poi.common.usermodel.GenericRecord;

public final class RecordWriterConsumer implements Consumer {
    public final Closeable writer;
    // Picks which write action accept() runs
    public final int kind;

    public RecordWriterConsumer(Closeable closeable, int i) {
        this.kind = i;
        this.writer = closeable;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((GenericRecordXmlWriter) this.writer).write((GenericRecord) obj);
                return;
            case 1:
                ((GenericRecordXmlWriter) this.writer).writeProp((Map.Entry) obj);
                return;
            // Code 2 writes each element under the fixed name "item".
            case 2:
                ((GenericRecordXmlWriter) this.writer).writeValue("item", obj);
                return;
            default:
                ((GenericRecordJsonWriter) this.writer).writeValue(null, obj);
                return;
        }
    }
}
