/*
 * Models an OLE shape holding OleData. copy makes a new OleShape, runs Shape.copyFrom, then copies
 * kind, property value, flag bits, source and id into the copy's own OleData.
 */
package shape;

import bitfield.BitFlags;
import chart.BodyElement;
import ole.OleData;
import props.Property;
import records.GsoRecord;

public final class OleShape extends Shape {
    public final OleData oleData;

    public OleShape(GsoRecord rec) {
        super(rec);
        this.styles.stamp = ShapeType.OLE.typeId;
        this.oleData = new OleData(4, (byte) 0);
    }

    @Override
    public final BodyElement copy() {
        OleShape dst = new OleShape(new GsoRecord());
        dst.copyFrom(this);
        OleData dstOle = dst.oleData;
        Object defLeft = dstOle.source;
        OleData src = this.oleData;
        Object srcLeft = src.source;
        dstOle.kind = src.kind;
        dstOle.property.value = src.property.value;
        dstOle.flags.bits = src.flags.bits;
        // source is assigned by reference, so both shapes point to the same object.
        dstOle.source = src.source;
        dstOle.id = src.id;
        byte[] srcPayload = src.payload;
        // The payload is cloned so the copy owns a separate byte array; a null payload stays null.
        if (srcPayload != null) {
            dstOle.payload = srcPayload.clone();
        } else {
            dstOle.payload = null;
        }
        return dst;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}
