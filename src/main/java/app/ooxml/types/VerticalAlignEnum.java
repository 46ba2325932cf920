/*
 * Enumerates three alignment strings, baseline, superscript and subscript, numbered 1 to 3 in a
 * shared Table. readResolve maps a deserialized copy back to the table's instance with the same
 * number.
 */
package app.ooxml.types;

import org.apache.xmlbeans.StringEnumAbstractBase;

public final class VerticalAlignEnum extends StringEnumAbstractBase {

    private static final long serialVersionUID = 1L;

    private Object readResolve() {
        return (VerticalAlignEnum) table.forInt(intValue());
    }

    public VerticalAlignEnum(String s, int i) {
        super(s, i);
    }

    public static final Table table = new Table(
            new VerticalAlignEnum[]{
                    new VerticalAlignEnum("baseline", 1),
                    new VerticalAlignEnum("superscript", 2),
                    new VerticalAlignEnum("subscript", 3),
            });
}
