package chart;

/**
 * Kinds of the controls of an HWP document body, each with its control id: four characters packed
 * into a number, first character highest, as the HWP format writes them. The body reader switches
 * on the ordinals, so the order stays.
 */
public enum ControlKind {
    Table('t', 'b', 'l', ' '),
    Gso('g', 's', 'o', ' '),
    Equation('e', 'q', 'e', 'd'),
    SectionDefine('s', 'e', 'c', 'd'),
    ColumnDefine('c', 'o', 'l', 'd'),
    Header('h', 'e', 'a', 'd'),
    Footer('f', 'o', 'o', 't'),
    Footnote('f', 'n', ' ', ' '),
    Endnote('e', 'n', ' ', ' '),
    AutoNumber('a', 't', 'n', 'o'),
    NewNumber('n', 'w', 'n', 'o'),
    PageHide('p', 'g', 'h', 'd'),
    PageAdjust('p', 'g', 'c', 't'),
    PageNumberPosition('p', 'g', 'n', 'p'),
    IndexMark('i', 'd', 'x', 'm'),
    Bookmark('b', 'o', 'k', 'm'),
    OverlappingLetter('t', 'c', 'p', 's'),
    AdditionalText('t', 'd', 'u', 't'),
    HiddenComment('t', 'c', 'm', 't'),
    Form('f', 'o', 'r', 'm'),
    FIELD_UNKNOWN('%', 'u', 'n', 'k'),
    /** Control of records.ContentRecord; last, so the ordinals above stay. */
    Content('c', 'o', 'n', 't');

    public final long id;

    ControlKind(char a, char b, char c, char d) {
        this.id = ((long) a << 24) | ((long) b << 16) | ((long) c << 8) | d;
    }

    /** Field controls have ids that start with '%'. */
    public static boolean isFieldId(long id) {
        return (id >>> 24) == '%';
    }
}
