package com.briteto.pdfreader.pdfviewer.data.files;

import android.webkit.MimeTypeMap;

import filebrowser.FallbackMimeTypes;

/** MIME type of a file from its extension (FilesUtils, FileTypes). */
final class MimeTypes {
    private MimeTypes() {
    }

    /**
     * Null for a directory or an empty path, which FileSpec reads as a directory; the wildcard
     * type when neither the platform nor the app's own table knows the extension.
     */
    static String getMimeType(String path, boolean isDirectory) {
        if (isDirectory || path == null || path.isEmpty()) return null;
        String extension = FilesUtils.getExtensionFromPath(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) type = FallbackMimeTypes.byExtension.get(extension);
        return type != null ? type : "*/*";
    }
}
