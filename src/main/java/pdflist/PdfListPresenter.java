package pdflist;

import java.util.ArrayList;

import app.filelist.FileListAdapter;
import app.filelist.PdfFileItem;

/** Holds a loaded list of PDF files; DispatchRunnable kind 25 hands it to the list's adapter on the main thread. */
public final class PdfListPresenter {
    public ArrayList<PdfFileItem> files = new ArrayList<>();

    public void applyList(FileListAdapter adapter) {
        adapter.setItems(files);
    }
}
