package support;

import app.crypto.stream.EncryptedStream;
import app.util.FieldMath;
import sectionparts.SectionListHeader;

/** Reads the list headers of an HWP section define control. */
public final class SupportUtils {
    private SupportUtils() {
    }

    /** Reads a LIST_HEADER record whose header the reader holds, then the paragraphs of the list. */
    public static void readSectionListHeader(SectionListHeader header, EncryptedStream reader) {
        header.paragraphCount = reader.readInt();
        header.property = reader.readLong();
        header.textWidth = reader.readLong();
        header.textHeight = reader.readLong();
        reader.skipRemaining();
        FieldMath.parseParagraphs(header.paragraphs, reader);
    }
}
