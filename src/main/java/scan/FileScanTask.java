package scan;

import com.briteto.pdfreader.pdfviewer.MainActivityV2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import app.filelist.FileType;

/**
 * Kind 22: MainActivityV2's document scan. Walks each root (hidden folders skipped) and returns
 * every PDF, Word, Excel and PowerPoint file found, by the extensions of those file types.
 */
public final class FileScanTask implements java.util.concurrent.Callable<ArrayList<File>> {
    public final int kind;
    public final MainActivityV2 activity;
    public final Collection<File> roots;

    public FileScanTask(int kind, MainActivityV2 activity, Collection<File> roots) {
        this.kind = kind;
        this.activity = activity;
        this.roots = roots;
    }

    @Override
    public final ArrayList<File> call() {
        ArrayList<File> found = new ArrayList<>();
        for (File root : roots) {
            scan(root, found);
        }
        return found;
    }

    private static void scan(File dir, ArrayList<File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                scan(child, found);
            } else if (typeOf(child) != null) {
                found.add(child);
            }
        }
    }

    /** The home tab a file belongs on (PDF, WORD, EXCEL or PPT), or null for any other file. */
    public static FileType typeOf(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String extension = name.substring(dot + 1);
        for (FileType type : new FileType[]{FileType.PDF, FileType.WORD, FileType.EXCEL, FileType.PPT}) {
            for (String known : type.getExtensions().split(",")) {
                if (known.equals(extension)) {
                    return type;
                }
            }
        }
        return null;
    }
}
