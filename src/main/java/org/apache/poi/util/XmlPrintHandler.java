/*
 * Routes a print request to one of fourteen GenericRecordXmlWriter print methods chosen by the
 * code, returning that method's boolean. The writer arrives as an argument rather than a field, so
 * one instance serves any writer and holds no state besides the code.
 */
package org.apache.poi.util;

public final class XmlPrintHandler implements GenericRecordXmlWriter.GenericRecordHandler {
    // Picks which writer method print() calls
    public final int kind;

    /**
     * The code is final and unchecked, so an out-of-range value silently picks the default branch.
     */
    public XmlPrintHandler(int i) {
        this.kind = i;
    }

    @Override
    public final boolean print(GenericRecordXmlWriter genericRecordXmlWriter, String str, Object obj) {
        // Name and value go through unchanged; codes 0 to 12 each name one method, and 13 plus
        // every other code falls to printBufferedImage.
        switch (this.kind) {
            case 0:
                return genericRecordXmlWriter.printArray(str, obj);
            case 1:
                return genericRecordXmlWriter.printNumber(str, obj);
            case 2:
                return genericRecordXmlWriter.printBoolean(str, obj);
            case 3:
                return genericRecordXmlWriter.printList(str, obj);
            case 4:
                return genericRecordXmlWriter.printAnnotatedFlag(str, obj);
            case 5:
                return genericRecordXmlWriter.printBytes(str, obj);
            case 6:
                return genericRecordXmlWriter.printPoint(str, obj);
            case 7:
                return genericRecordXmlWriter.printDimension(str, obj);
            case 8:
                return genericRecordXmlWriter.printRectangle(str, obj);
            case 9:
                return genericRecordXmlWriter.printPath(str, obj);
            case 10:
                return genericRecordXmlWriter.printObject(str, obj);
            case 11:
                return genericRecordXmlWriter.printAffineTransform(str, obj);
            case 12:
                return genericRecordXmlWriter.printColor(str, obj);
            default:
                return genericRecordXmlWriter.printBufferedImage(str, obj);
        }
    }
}
