// Stand-in for the legacy office viewer engine (com.evtavo.office: wp/ss/pg views, not in the first commit):
// a whole document engine is not rebuilt here, so a file opens with no document view and no pages, and the
// app takes its error path.

package com.evtavo.office.system;

import java.util.Locale;

public final class FileKit {
    private static final FileKit INSTANCE = new FileKit();

    private FileKit() {
    }

    public static FileKit instance() {
        return INSTANCE;
    }

    /** Whether the engine reads this kind of file, by its extension. */
    public boolean isSupport(String fileName) {
        String name = fileName.toLowerCase(Locale.ROOT);
        return name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".xls") || name.endsWith(".xlsx")
                || name.endsWith(".ppt") || name.endsWith(".pptx") || name.endsWith(".txt");
    }
}
