package headerio;

import app.crypto.stream.EncryptedStream;

import records.GsoRecord;

/** Reads the common object header of an HWP gso, table, equation or form control into its record. */
public final class HeaderReader {

    private HeaderReader() {
    }

    /**
     * Attribute bits, vertical and horizontal offsets, width and height; the z-order, the four
     * outer margins and the instance id are skipped; the description, where present, is kept.
     */
    public static void readObjectHeader(GsoRecord record, EncryptedStream reader) {
        record.real1.bits = reader.readLong();
        record.real2 = reader.readLong();
        record.real3 = reader.readLong();
        record.real4 = reader.readLong();
        record.real5 = reader.readLong();
        reader.readInt();
        reader.readFully(new byte[8]);
        reader.readLong();
        if (!reader.atChunkEnd()) {
            reader.readInt();
        }
        if (!reader.atChunkEnd()) {
            record.real6.data = reader.readBinary();
        }
        if (!reader.atChunkEnd()) {
            reader.skipRemaining();
        }
    }
}
