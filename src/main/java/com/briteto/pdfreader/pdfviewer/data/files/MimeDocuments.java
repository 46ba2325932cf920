package com.briteto.pdfreader.pdfviewer.data.files;

import java.util.LinkedHashSet;
import java.util.Set;

/** The MIME types that ExternalFileHelper.queryDocs asks MediaStore for, by document type. */
final class MimeDocuments {
    private MimeDocuments() {
    }

    static String[] getDocumentMimes(QueryParams.DocumentType documentType) {
        Set<String> mimes = new LinkedHashSet<>();
        if (documentType == QueryParams.DocumentType.PDF) {
            mimes.addAll(FileTypes.getKeys(9));
        } else if (documentType == QueryParams.DocumentType.PPT) {
            mimes.addAll(FileTypes.getKeys(10));
        } else if (documentType == QueryParams.DocumentType.EXCEL) {
            mimes.addAll(FileTypes.getKeys(11));
        } else if (documentType == QueryParams.DocumentType.WORD) {
            mimes.addAll(FileTypes.getKeys(12));
        } else {
            for (int type = 9; type <= 12; type++) mimes.addAll(FileTypes.getKeys(type));
        }
        return mimes.toArray(new String[0]);
    }
}
