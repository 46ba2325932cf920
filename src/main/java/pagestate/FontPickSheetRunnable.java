package pagestate;

/**
 * The last opened page as PdfHistoryDatabase.loadLastPage reads it: the file path first, the
 * page number second and the page count third.
 */
public final class FontPickSheetRunnable {
    public final String first;
    public final Integer second;
    public final Integer third;

    public FontPickSheetRunnable(String first, Integer second, Integer third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
