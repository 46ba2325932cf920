/*
 * Receives progress as done out of total, with phase as an int code.
 */
package com.sysafen.ezteditor.core.engine;

public interface PdfProgressListener {
    void onProgress(int done, int total, int phase);

}
