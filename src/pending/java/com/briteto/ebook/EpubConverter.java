package com.briteto.ebook;

import java.io.File;

/**
 * This class is used to convert the file to epub format
 */
public final class EpubConverter extends androidx.lifecycle.ViewModel {

    public boolean stopped;

    /**
     * The native call gets the name without an extension, while the returned path adds .epub. An
     * exception gives a Callback2 with an empty path.
     */
    public static Callback2 convertToEpubFile(String egoImagePath, String egoBaseDocumentPath, String egoDocname2) {
        try {
            LibMobi.convertToEpub(egoImagePath, new File(egoBaseDocumentPath, "" + egoDocname2).getPath());
            File egoTempFile = new File(egoBaseDocumentPath,egoDocname2+".epub");
            return new Callback2(egoTempFile.getPath(), 2);
        } catch (Exception egoException) {
            egoException.printStackTrace();
        }
        return new Callback2("", 2);
    }

    @Override
    public final void onCleared() {
        stopped = true;
    }
}
