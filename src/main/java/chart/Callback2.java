package chart;

/**
 * Kinds of the controls of an HWP document body, each with its control id: four characters packed
 * into a number, first character highest, as the HWP format writes them.
 */
public enum Callback2 {
    Table('t', 'b', 'l', ' '),
    Gso('g', 's', 'o', ' '),
    SectionDefine('s', 'e', 'c', 'd'),
    ColumnDefine('c', 'o', 'l', 'd'),
    Footnote('f', 'n', ' ', ' '),
    Endnote('e', 'n', ' ', ' '),
    AutoNumber('a', 't', 'n', 'o'),
    NewNumber('n', 'w', 'n', 'o'),
    PageHide('p', 'g', 'h', 'd'),
    PageNumberPosition('p', 'g', 'n', 'p'),
    IndexMark('i', 'd', 'x', 'm'),
    AdditionalText('t', 'd', 'u', 't'),
    OverlappingLetter('t', 'c', 'p', 's');

    public final long id;

    Callback2(char a, char b, char c, char d) {
        this.id = ((long) a << 24) | ((long) b << 16) | ((long) c << 8) | d;
    }
}
