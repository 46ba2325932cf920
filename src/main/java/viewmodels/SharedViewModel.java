package viewmodels;

import android.os.Environment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.pdf.model.DocumentRecord;

/**
 * Activity-scoped view model shared by a BaseActivity and its file fragments. refresh() scans
 * external storage once and posts the PDF, word, sheet and slide files to the lists the search tabs
 * observe.
 */
public class SharedViewModel extends ViewModel {
    public final MutableLiveData<ArrayList<DocumentRecord>> pdfFiles = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<DocumentRecord>> docs = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<DocumentRecord>> xlsFiles = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<DocumentRecord>> pptFiles = new MutableLiveData<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void refresh() {
        executor.execute(() -> {
            ArrayList<DocumentRecord> pdf = new ArrayList<>();
            ArrayList<DocumentRecord> word = new ArrayList<>();
            ArrayList<DocumentRecord> sheet = new ArrayList<>();
            ArrayList<DocumentRecord> slides = new ArrayList<>();
            scan(Environment.getExternalStorageDirectory(), pdf, word, sheet, slides);
            pdfFiles.postValue(pdf);
            docs.postValue(word);
            xlsFiles.postValue(sheet);
            pptFiles.postValue(slides);
        });
    }

    private static void scan(File dir, ArrayList<DocumentRecord> pdf, ArrayList<DocumentRecord> word,
            ArrayList<DocumentRecord> sheet, ArrayList<DocumentRecord> slides) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.isHidden()) {
                    scan(file, pdf, word, sheet, slides);
                }
                continue;
            }
            String name = file.getName().toLowerCase(Locale.ROOT);
            ArrayList<DocumentRecord> target = name.endsWith(".pdf") ? pdf
                    : name.endsWith(".doc") || name.endsWith(".docx") ? word
                    : name.endsWith(".xls") || name.endsWith(".xlsx") ? sheet
                    : name.endsWith(".ppt") || name.endsWith(".pptx") ? slides : null;
            if (target != null) {
                DocumentRecord record = new DocumentRecord();
                record.path = file.getAbsolutePath();
                record.name = file.getName();
                record.size = file.length();
                record.lastModified = file.lastModified();
                target.add(record);
            }
        }
    }

    @Override
    protected void onCleared() {
        executor.shutdown();
    }
}
