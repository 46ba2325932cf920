package listener;

import androidx.lifecycle.Observer;

import com.briteto.pdfreader.pdfviewer.MainActivityV2;

import java.io.File;
import java.util.ArrayList;

import documents.DocumentListFragment;

/** Kind 1: each new scan result of MainActivityV2 goes to its four file tabs, each keeping its type. */
public final class FilesObserver implements Observer<ArrayList<File>> {
    public final MainActivityV2 activity;
    public final int kind;

    public FilesObserver(MainActivityV2 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onChanged(ArrayList<File> files) {
        for (DocumentListFragment tab : activity.fragments) {
            tab.setFiles(files);
        }
    }
}
