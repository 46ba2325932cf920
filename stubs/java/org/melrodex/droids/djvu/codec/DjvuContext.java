// Stand-in for the DjVu codec context (native DjVuLibre, not served): holds no native state.
package org.melrodex.droids.djvu.codec;

public class DjvuContext {
    private boolean freed;

    /** Releases the context; a freed context opens no more documents. */
    public void freeContext() {
        freed = true;
    }

    boolean isFreed() {
        return freed;
    }
}
