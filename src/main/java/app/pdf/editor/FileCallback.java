/*
 * Callback with one method that receives a File.
 */
package app.pdf.editor;

import java.io.File;

public interface FileCallback {
    void accept2(File file);
}
