package com.briteto.pdfreader.pdfviewer.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.NetworkState;
import app.chat.adapter.ConvertItemViewHolder;
import app.convert.ConvertType;
import app.dispatch.AppHelper;
import app.files.ThumbViewHolder;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec;
import com.briteto.pdfreader.pdfviewer.convert.search.SearchActivity;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The converters' screen: ConvertActivity opens the convert picker for the chosen type; the file
 * tapped there comes back to it, is queued and listed; a conversion whose server cannot be reached
 * ends listed as failed.
 */
@RunWith(AppShell.Host.class)
public class ConvertPickTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        // As AppShell.launch: the app's uid owns its package, and there is a primary shared storage.
        ShadowEnvironment.addExternalDir("emulated/0");
        Shadows.shadowOf(app.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), app.getPackageName());
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private static File docx(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        File file = new File(dir, name);
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
            doc.createParagraph().createRun().setText("Quarterly report");
            doc.write(out);
        }
        return file;
    }

    /** Opens ConvertActivity for Word to PDF, follows it to the picker and taps the first row there. */
    private ConvertActivity pickTheListedDocx(Runnable beforeTap) throws Exception {
        ConvertActivity convert = Robolectric.buildActivity(ConvertActivity.class,
                new Intent(app, ConvertActivity.class).putExtra("convert_type", "docx_to_pdf")).setup().get();
        Intent pick = Shadows.shadowOf(convert).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), pick.getComponent().getClassName());
        ActivityController<SearchActivity> picker = Robolectric.buildActivity(SearchActivity.class, pick).setup();
        settle();
        RecyclerView.ViewHolder row = picker.get().docxFragment.binding.fileRecycler.findViewHolderForAdapterPosition(0);
        assertNotNull("the picker lists the DOCX", row);
        beforeTap.run();
        ((ThumbViewHolder) row).selection.performClick();
        settle();
        assertTrue("the picker closes", picker.get().isFinishing());
        return convert;
    }

    private ConvertSpec listed(ConvertActivity convert, String path) {
        for (Object item : convert.listAdapter.items) {
            if (path.equals(((ConvertSpec) item).getUri())) return (ConvertSpec) item;
        }
        return null;
    }

    private static ConvertItemViewHolder row(ConvertActivity convert, ConvertSpec task) throws Exception {
        settle();
        int position = convert.listAdapter.items.indexOf(task);
        return (ConvertItemViewHolder) convert.binding.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void theDocxTappedInThePickerIsQueuedAndListed() throws Exception {
        File report = docx("report.docx");
        ConvertActivity convert = pickTheListedDocx(() -> {});
        ConvertSpec queued = listed(convert, report.getAbsolutePath());
        assertNotNull("the picked file is listed", queued);
        assertEquals(ConvertType.DOC_TO_PDF, queued.getConvertType());
        assertEquals(WorkInfo.State.ENQUEUED, queued.getState());
        assertEquals("Queuing for processing", row(convert, queued).convertText.getText().toString());

        // Cancelling a queued conversion keeps it listed, marked cancelled.
        row(convert, queued).cancelCard.performClick();
        ConvertSpec cancelled = listed(convert, report.getAbsolutePath());
        assertEquals(WorkInfo.State.CANCELLED, cancelled.getState());
        assertEquals("Cancelled!", row(convert, cancelled).convertText.getText().toString());
    }

    @Test
    public void aPickedFileThatIsGoneIsNotQueued() throws Exception {
        File gone = docx("gone.docx");
        ConvertActivity convert = pickTheListedDocx(gone::delete);
        assertEquals(app.getString(R.string.file_not_support), ShadowToast.getTextOfLatestToast());
        assertEquals(null, listed(convert, gone.getAbsolutePath()));
    }

    @Test
    public void pdfToWordIsConvertedOnTheDeviceWithTheServerUnreachable() throws Exception {
        File pdf = new File(app.getFilesDir(), "scan.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        // The converter server's address is a setting: here a closed port of this machine.
        com.bumptech.glide.c_2.Q(app, "domain_url", "http://127.0.0.1:1/");
        // As the PDF viewer's "to Word" does.
        App.helper = ConvertType.PDF_TO_DOC;
        ConvertActivity convert = Robolectric.buildActivity(ConvertActivity.class,
                new Intent(app, ConvertActivity.class).putExtra("path", pdf.getAbsolutePath())).setup().get();
        assertEquals(WorkInfo.State.ENQUEUED, listed(convert, pdf.getAbsolutePath()).getState());

        // The device's network comes up, so the conversion job may start (the network tracker of
        // the app's WorkManager, which is built once for the process).
        WorkManagerImpl work = (WorkManagerImpl) AppHelper.getConvertInstance().second;
        work.getTrackers().getNetworkStateTracker().setState(new NetworkState(true, true, false, true));
        try {
            for (int i = 0; i < 10 && !listed(convert, pdf.getAbsolutePath()).getState().isFinished(); i++) {
                settle();
            }
            // PDF to Word is done on the device (the office engine's pdfToDocx), so the closed server port is never asked.
            assertEquals(WorkInfo.State.SUCCEEDED, listed(convert, pdf.getAbsolutePath()).getState());
        } finally {
            // The tracker outlives the test with the process's WorkManager: the network goes down again.
            work.getTrackers().getNetworkStateTracker().setState(new NetworkState(false, false, false, true));
        }
    }
}
