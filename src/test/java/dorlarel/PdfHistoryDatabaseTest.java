package dorlarel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import pagestate.FontPickSheetRunnable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PdfHistoryDatabaseTest {
    @Before
    public void freshDatabase() {
        PdfHistoryDatabase.instance = null;
    }

    /** Reading resumes at the page last saved for a file; the newest file is the one to resume. */
    @Test
    public void lastOpenedPageIsRemembered() {
        PdfHistoryDatabase db = PdfHistoryDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.savePageState(3, 10, "/docs/a.pdf");
        db.savePageState(7, 9, "/docs/b.pdf");
        db.savePageState(5, 10, "/docs/a.pdf");
        assertEquals(5, db.getSavedPage("/docs/a.pdf"));
        FontPickSheetRunnable last = db.loadLastPage();
        assertEquals("/docs/a.pdf", last.first);
        assertEquals(5, (int) last.second);
        assertEquals(10, (int) last.third);
    }

    @Test
    public void invalidStatesAreNotSavedAndRemovedFilesStartAtZero() {
        PdfHistoryDatabase db = PdfHistoryDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.savePageState(-1, 10, "/docs/c.pdf");
        db.savePageState(2, 0, "/docs/c.pdf");
        assertEquals(0, db.getSavedPage("/docs/c.pdf"));
        db.savePageState(4, 8, "/docs/c.pdf");
        db.removePage("/docs/c.pdf");
        assertEquals(0, db.getSavedPage("/docs/c.pdf"));
        assertEquals("", db.loadLastPage().first);
    }
}
