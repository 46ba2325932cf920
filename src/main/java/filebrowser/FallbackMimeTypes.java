package filebrowser;

import java.util.HashMap;

/**
 * MIME types of the documents the app opens, by lower-case extension, for when the platform's
 * MimeTypeMap knows no type for a file (FileSpec). Hancom files are the usual case.
 */
public final class FallbackMimeTypes {
    public static final HashMap<String, String> byExtension = new HashMap<>();

    static {
        byExtension.put("pdf", "application/pdf");
        byExtension.put("doc", "application/msword");
        byExtension.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        byExtension.put("txt", "text/plain");
        byExtension.put("xls", "application/vnd.ms-excel");
        byExtension.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        byExtension.put("csv", "text/csv");
        byExtension.put("ppt", "application/vnd.ms-powerpoint");
        byExtension.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        byExtension.put("hwp", "application/x-hwp");
        byExtension.put("hwpx", "application/hwp+zip");
        byExtension.put("odt", "application/vnd.oasis.opendocument.text");
        byExtension.put("ods", "application/vnd.oasis.opendocument.spreadsheet");
        byExtension.put("odp", "application/vnd.oasis.opendocument.presentation");
    }

    private FallbackMimeTypes() {
    }
}
