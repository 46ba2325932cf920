package mixed;

import app.crypto.stream.EncryptedStream;
import sectionparts.NoteShape;

/** Reads records of an HWP section define control. */
public final class MixedHelpers {
    private MixedHelpers() {
    }

    /** Reads a FOOTNOTE_SHAPE record whose header the reader holds. */
    public static void readNoteShape(NoteShape shape, EncryptedStream reader) {
        shape.attributes = reader.readLong();
        shape.userSymbol = reader.readUnsignedShort();
        shape.prefix = reader.readUnsignedShort();
        shape.suffix = reader.readUnsignedShort();
        shape.startNumber = reader.readUnsignedShort();
        shape.dividerLength = reader.readLong();
        shape.dividerMarginTop = reader.readUnsignedShort();
        shape.dividerMarginBottom = reader.readUnsignedShort();
        shape.noteSpacing = reader.readUnsignedShort();
        shape.dividerType = reader.readByteAsShort();
        shape.dividerThickness = reader.readByteAsShort();
        shape.dividerColor = reader.readLong();
        reader.skipRemaining();
    }
}
