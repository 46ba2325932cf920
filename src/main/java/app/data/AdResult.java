package app.data;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import app.pdf.model.ReaderSettings;
import com.briteto.pdfreader.pdfviewer.model.FilePDF;

/**
 * Room access to the reading records of AppDatabase ("bookmark.db"), which the unfinished-reading
 * reminders read and flag as notified.
 */
@Dao
public interface AdResult {
    @Query("SELECT * FROM ReaderSettings")
    List<ReaderSettings> getAll();

    @Update
    void update(ReaderSettings record);

    void insertDocument(FilePDF record);
}
