package app.pdf.editor;

import java.io.File;

/** The outcome of PreparePdfTask: the exported file, or the exception that stopped the export. */
public final class FileError {
    public final File file;
    public final Exception error;

    public FileError(File file, Exception error) {
        this.file = file;
        this.error = error;
    }
}
