/*
 * Defines a fixed set of document formats, each a display name paired with its file extensions,
 * built once in the static initializer. A helper flattens chosen formats into one array of
 * distinct extension strings. The documents group merges only the pdf, word, excel and powerpoint
 * extensions, so the e-book and Hancom formats stay outside it.
 */
package filebrowser;

import java.util.Arrays;

public abstract class DocumentFormats {
    public static final FormatGroup documents;
    public static final FormatType azw;
    public static final FormatType djvu;
    public static final FormatType fb2;
    public static final FormatType mobi;
    public static final FormatType epub;
    public static final FormatType hancomWord;
    public static final FormatType powerpoint;
    public static final FormatType excel;
    public static final FormatType word;
    public static final FormatType pdf;

    static {
        pdf = new FormatType("Adobe PDF Format", new Extension(".pdf"));
        word = new FormatType("Microsoft Word", new Extension(".doc"), new Extension(".docx"));
        excel = new FormatType("Microsoft Excel", new Extension(".xls"), new Extension(".xlsx"));
        powerpoint = new FormatType("Microsoft PowerPoint", new Extension(".ppt"), new Extension(".pptx"));
        hancomWord = new FormatType("Hancom Word", new Extension(".hwp"), new Extension(".hwpx"));
        epub = new FormatType("EPUB", new Extension(".epub"));
        mobi = new FormatType("MOBI", new Extension(".mobi"));
        fb2 = new FormatType("FB2", new Extension(".fb2"));
        azw = new FormatType("AZW", new Extension(".azw"), new Extension(".azw3"));
        djvu = new FormatType("DJVU", new Extension(".djvu"), new Extension(".djvu"));
        // This must run after its four members are assigned, because FormatGroup reads their
        // extensions arrays in its constructor; moved earlier, it would read null fields.
        documents = new FormatGroup("DOCUMENTS", pdf, word, excel, powerpoint);
    }

    public static String[] extensionsOf(FormatType... formatTypes) {
        // Empty input returns an empty array. distinct keeps the first occurrence in order, so
        // extensionsOf(word, documents) gives [".doc", ".docx", ".pdf", ".xls", ".xlsx", ".ppt",
        // ".pptx"].
        return formatTypes.length == 0
                ? new String[0]
                : Arrays.stream(formatTypes)
                .flatMap(ft -> Arrays.stream(ft.extensions))
                .map(e -> e.extension)
                .distinct()
                .toArray(String[]::new);
    }
}
