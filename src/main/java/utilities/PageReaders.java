package utilities;

import app.crypto.stream.EncryptedStream;
import sectionparts.PageBorderFill;

/** Reads the page records of an HWP section define control. */
public final class PageReaders {
    private PageReaders() {
    }

    /** Reads a PAGE_BORDER_FILL record whose header the reader holds. */
    public static void readPageBorderFill(PageBorderFill fill, EncryptedStream reader) {
        fill.attributes = reader.readLong();
        fill.left = reader.readUnsignedShort();
        fill.right = reader.readUnsignedShort();
        fill.top = reader.readUnsignedShort();
        fill.bottom = reader.readUnsignedShort();
        fill.borderFillId = reader.readUnsignedShort();
        reader.skipRemaining();
    }
}
