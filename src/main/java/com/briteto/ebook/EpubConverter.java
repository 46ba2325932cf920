package com.briteto.ebook;

import java.io.File;

/**
 * This class is used to convert the file to epub format
 */
public final class EpubConverter extends androidx.lifecycle.ViewModel {

    public volatile boolean stopped;

    /**
     * The native call gets the name without an extension, while the returned path adds .epub. An
     * exception gives a ConversionCallback with an empty path.
     */
    public static ConversionCallback convertToEpubFile(String egoImagePath, String egoBaseDocumentPath, String egoDocname2) {
        try {
            LibMobi.convertToEpub(egoImagePath, new File(egoBaseDocumentPath, "" + egoDocname2).getPath());
            File egoTempFile = new File(egoBaseDocumentPath,egoDocname2+".epub");
            return new ConversionCallback(egoTempFile.getPath(), 2);
        } catch (Exception egoException) {
            egoException.printStackTrace();
        }
        return new ConversionCallback("", 2);
    }

    /** Writes the book as an EPUB in the cache's "Book" folder and hands its path to listener, unless stopped. */
    public final void convert(MuPdfBaseActivity activity, File file, ConversionCallback listener) {
        File dir = new File(activity.getCacheDir(), "Book");
        dir.mkdirs();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        ConversionCallback result = convertToEpubFile(file.getPath(), dir.getPath(), dot > 0 ? name.substring(0, dot) : name);
        if (!stopped) {
            listener.onResult((String) result.target);
        }
    }

    @Override
    public final void onCleared() {
        stopped = true;
    }
}
