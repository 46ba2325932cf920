/*
 * Builds output files in a "Sample_PDFReader" folder under the shared public Documents or Pictures
 * directory. A name is first passed through FilesUtils.buildValidFatFilename and given a .pdf or
 * .jpg extension. It is then handed to FilesUtils.buildUniqueFile with that folder and the
 * matching MIME type.
 */
package com.briteto.pdfreader.pdfviewer.Utils.pdf;

import android.os.Environment;

import com.briteto.pdfreader.pdfviewer.data.files.FilesUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class ExternalHelper {

    public static File buildUniquePdfFile(String name) throws FileNotFoundException {
        String fileName = FilesUtils.buildValidFatFilename(name);
        fileName += ".pdf";
        return FilesUtils.buildUniqueFile(getDocumentDir(), "application/pdf", fileName);
    }

    public static File buildUniqueImageFile(String name) throws FileNotFoundException {
        String fileName = FilesUtils.buildValidFatFilename(name);
        fileName += ".jpg";
        return FilesUtils.buildUniqueFile(getPicturesDir(), "image/jpeg", fileName);
    }

    public static File getDocumentDir() {
        // The folder and any missing parents are created on first use, so callers can write into
        // the returned directory.
        File dir = new File(externalDocumentsDir(), "Sample_PDFReader");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getPicturesDir() {
        File dir = new File(externalPicturesDir(), "Sample_PDFReader");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File externalDocumentsDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
    }

    private static File externalPicturesDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private ExternalHelper() {
    }

}
