package app.blocks.io;

import app.crypto.stream.EncryptedStream;
import app.state.AnnotationManager;

import holders.ValueHolder;

import java.util.ArrayList;

/**
 * Reads the fill info of an HWP shape component (after its line info) into a fill block
 * (AnnotationManager kind 8): primary holds the fill type bits (1 solid, 2 image, 4 gradient),
 * secondary the values of each part in the order read (solid: background colour, pattern colour,
 * pattern type; gradient: type, angle, centre x, centre y, blur, colours; image: fill type,
 * brightness, contrast, effect, bin item id). The reader ends after the fill.
 */
public final class BlockReader {
    private BlockReader() {
    }

    public static void readInto(AnnotationManager block, EncryptedStream reader) {
        long type = reader.readLong();
        ((ValueHolder) block.primary).value = type;
        ArrayList<Object> values = new ArrayList<>();
        block.secondary = values;
        if ((type & 1) != 0) {
            values.add(reader.readLong());
            values.add(reader.readLong());
            values.add(reader.readInt());
        }
        if ((type & 4) != 0) {
            values.add(reader.readInt());
            values.add(reader.readInt());
            values.add(reader.readInt());
            values.add(reader.readInt());
            values.add(reader.readInt());
            int colorCount = reader.readInt();
            if (colorCount > 2) {
                for (int i = 0; i < colorCount; i++) {
                    reader.readInt();
                }
            }
            for (int i = 0; i < colorCount; i++) {
                values.add(reader.readLong());
            }
        }
        if ((type & 2) != 0) {
            values.add(reader.readByte());
            values.add(reader.readByte());
            values.add(reader.readByte());
            values.add(reader.readByte());
            values.add(reader.readUnsignedShort());
        }
        long extraSize = reader.readLong();
        if (extraSize > 0) {
            reader.readFully(new byte[(int) extraSize]);
        }
    }
}
