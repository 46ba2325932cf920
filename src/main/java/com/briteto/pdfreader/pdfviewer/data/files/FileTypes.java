package com.briteto.pdfreader.pdfviewer.data.files;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * File type codes by MIME type, as the adapters read FileSpec.filetype: 4 archive, 9 PDF,
 * 10 PowerPoint, 11 Excel, 12 Word. Directories and every other file are 0.
 */
final class FileTypes {
    private static final Map<String, Integer> byMimeType = new HashMap<>();

    static {
        put(4, "application/zip", "application/x-7z-compressed", "application/x-rar-compressed",
                "application/vnd.rar", "application/x-tar", "application/gzip");
        put(9, "application/pdf");
        put(10, "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        put(11, "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        put(12, "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
    }

    private FileTypes() {
    }

    private static void put(int type, String... mimeTypes) {
        for (String mimeType : mimeTypes) byMimeType.put(mimeType, type);
    }

    static int getTypeOfFile(String path, boolean isDirectory) {
        Integer type = byMimeType.get(MimeTypes.getMimeType(path, isDirectory));
        return type == null ? 0 : type;
    }

    /** The MIME types of one type code, for a MediaStore "mime_type IN (...)" query. */
    static Set<String> getKeys(int type) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Integer> entry : byMimeType.entrySet()) {
            if (entry.getValue() == type) keys.add(entry.getKey());
        }
        return keys;
    }
}
