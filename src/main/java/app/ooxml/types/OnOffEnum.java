/*
 * Two-value string enum, "on" as 1 and "off" as 2, kept in one shared Table. readResolve swaps a
 * deserialized copy for the table's instance with the same number.
 */
package app.ooxml.types;

import org.apache.xmlbeans.StringEnumAbstractBase;

public final class OnOffEnum extends StringEnumAbstractBase {

    private static final long serialVersionUID = 1L;

    private Object readResolve() {
        return (OnOffEnum) table.forInt(intValue());
    }

    public OnOffEnum(String s, int i) {
        super(s, i);
    }

    public static final Table table = new Table(
            new OnOffEnum[]{
                    new OnOffEnum("on", 1),
                    new OnOffEnum("off", 2),
            });
}
