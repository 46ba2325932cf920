package viewmodels;

import android.app.Application;
import android.database.Cursor;
import android.os.Environment;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;
import androidx.sqlite.db.SimpleSQLiteQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.pdf.model.DocumentRecord;
import com.briteto.pdfreader.pdfviewer.database.DocumentDatabase;
import documentdao.DocumentDao;

/**
 * Activity-scoped view model shared by a BaseActivity and its file fragments. refresh() scans
 * external storage once and posts the PDF, word, sheet and slide files to the lists the search tabs
 * observe. getDocument and updateDocument read and write a record of the document table.
 */
public class SharedViewModel extends AndroidViewModel {
    public final MutableLiveData<ArrayList<DocumentRecord>> pdfFiles = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<DocumentRecord>> docs = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<DocumentRecord>> xlsFiles = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<DocumentRecord>> pptFiles = new MutableLiveData<>();
    /** Every document of the scan, all kinds together: the list of the search screen (search.SearchFragment). */
    public final MutableLiveData<ArrayList<DocumentRecord>> fileData = new MutableLiveData<>();
    /** Every document a home screen's own folder scan found (MainActivityV2 posts it, its tabs read it). */
    public final MutableLiveData<ArrayList<java.io.File>> files = new MutableLiveData<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public SharedViewModel(Application application) {
        super(application);
    }

    /** The document table, built once for the process as TypedDelegate kind 21 builds it. */
    public DocumentDao documentDao() {
        synchronized (DocumentDatabase.class) {
            if (DocumentDatabase.instance == null) {
                DocumentDatabase.instance = Room.databaseBuilder(getApplication(), DocumentDatabase.class, "document.db")
                        .allowMainThreadQueries().build();
            }
            return DocumentDatabase.instance.documentDao();
        }
    }

    /** The table's record of the file at path, or null when it has none. */
    public DocumentRecord getDocument(String path) {
        DocumentDao dao = documentDao();
        try (Cursor cursor = dao.database.query(new SimpleSQLiteQuery("SELECT * FROM document WHERE path = ?", new Object[] { path }))) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DocumentRecord record = new DocumentRecord();
            record.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            record.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
            record.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            record.timeCreate = cursor.getLong(cursor.getColumnIndexOrThrow("timeCreate"));
            record.timeAccess = cursor.getLong(cursor.getColumnIndexOrThrow("timeAccess"));
            record.starred = cursor.getInt(cursor.getColumnIndexOrThrow("isFavorite")) != 0;
            record.isRecent = cursor.getInt(cursor.getColumnIndexOrThrow("isRecent")) != 0;
            record.isExist = cursor.getInt(cursor.getColumnIndexOrThrow("isExist")) != 0;
            record.isLock = cursor.getInt(cursor.getColumnIndexOrThrow("isLock")) != 0;
            record.thumbLock = cursor.getInt(cursor.getColumnIndexOrThrow("thumbLock"));
            return record;
        }
    }

    /** Writes the record over the row of its id. */
    public void updateDocument(DocumentRecord record) {
        DocumentDao dao = documentDao();
        dao.database.runInTransaction(() -> dao.insertAdapter.insert(record));
    }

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
            ArrayList<DocumentRecord> all = new ArrayList<>(pdf);
            all.addAll(word);
            all.addAll(sheet);
            all.addAll(slides);
            fileData.postValue(all);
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
