package app.filelist;

import com.briteto.pdfreader.pdfviewer.R;


import kotlin.enums.EnumEntries;

/**
 * Enum class values to be used for file type classification filters
 *
 */
public enum FileType {
    /**
     * Declaration order sets the ordinals and the order of getEntries. The constructor takes the
     * title before the extensions.
     */
    ALL(R.color.colorTabAll, R.color.colorTextAll, mu.bruno.lib.R.string.all, ""),
    /**
     * Extensions are lowercase, have no dot and are separated by commas. ALL has an empty list.
     */
    PDF(R.color.colorTabPDFV2, R.color.colorTextPDF, R.string.pdf, "pdf"),
    WORD(R.color.colorTabWord, R.color.colorTextWord, R.string.word, "doc,docx"),
    EXCEL(R.color.colorTabExcel, R.color.colorTextExcel, R.string.excel, "xlsx,xls"),
    PPT(R.color.colorTabPPT, R.color.colorTextPPT, R.string.ppt, "ppt,pptx"),
    HWP(R.color.colorTabHwp, R.color.colorTextHwp, R.string.hwp, "hwp,hwpx"),
    /**
     * Comma splitting gives both "fb2.zip" and "zip", so a matcher that only compares the last
     * suffix would see zip archives and fb2.zip files alike.
     */
    EBOOK(R.color.colorTabEbook, R.color.colorTextEbook, R.string.ebook, "txt,log,epub,fb2,fb2.zip,djvu,rtf,html,htm,mht,mhtml,mobi,azw,azw3,azw4,prc,cbz,cbr,tiff,odt,xps,zip,md");

    /**
     * Built once from values(), so it keeps the declaration order.
     */
    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int colorBackground;
    private final int colorForeground;
    private final String extensions;
    private final int title;

    /**
     * Getter method to retrieve colorBackground property
     *
     * @return the colorBackground value
     */
    public final int getColorBackground() {
        return this.colorBackground;
    }

    /**
     * Getter method to retrieve colorForeground property
     *
     * @return the colorForeground value
     */
    public final int getColorForeground() {
        return this.colorForeground;
    }

    /**
     * Getter method to retrieve extensions property
     *
     * @return the extensions value
     */
    public final String getExtensions() {
        return this.extensions;
    }

    /**
     * Getter method to retrieve title property
     *
     * @return the title value
     */
    public final int getTitle() {
        return this.title;
    }

    FileType(int colorBackground, int colorForeground, int title, String extensions) {
        this.colorBackground = colorBackground;
        this.colorForeground = colorForeground;
        this.title = title;
        this.extensions = extensions;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
