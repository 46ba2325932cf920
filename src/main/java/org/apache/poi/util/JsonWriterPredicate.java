/*
 * Wraps two GenericRecordJsonWriter calls as a Predicate and returns the writer's boolean result.
 * Code 0 treats each element as a map entry and writes it as a named property, while any other
 * code writes the element as a GenericRecord value with a null name.
 */
package org.apache.poi.util;

import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.poi.common.usermodel.GenericRecord;

public final class JsonWriterPredicate implements Predicate {
    public final GenericRecordJsonWriter writer;
    // Picks which check test() runs
    public final int kind;

    public JsonWriterPredicate(GenericRecordJsonWriter genericRecordJsonWriter, int i) {
        this.kind = i;
        this.writer = genericRecordJsonWriter;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return this.writer.writeProp((String) ((Map.Entry) obj).getKey(), (Supplier) ((Map.Entry) obj).getValue());
            default:
                return this.writer.writeValue(null, (GenericRecord) obj);
        }
    }
}
