package app.pdf.editor;

import java.util.HashMap;

public final class ResultCache {

    /**
     * One process-wide instance. HashMap is unsynchronized, so use it from one thread or guard it.
     */
    public static final ResultCache shared = new ResultCache();
    public final HashMap entries;

    public ResultCache() {
        this.entries = new HashMap();
    }
}
