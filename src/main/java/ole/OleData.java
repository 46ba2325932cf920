package ole;

import bitfield.BitFlags;
import props.Property;

/**
 * The OLE part of an HWP OLE shape: its kind, property bits and flags, the id of the binary item
 * that holds the object (its preview is drawn from that item), and the stored payload bytes.
 */
public final class OleData {
    public int kind;
    public final Property property = new Property();
    public final BitFlags flags;
    public int id;
    public byte[] payload;
    public Object source;

    public OleData(int flagsKind, byte kind) {
        this.flags = new BitFlags(flagsKind);
        this.kind = kind;
    }
}
