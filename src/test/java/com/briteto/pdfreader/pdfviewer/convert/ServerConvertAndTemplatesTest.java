package com.briteto.pdfreader.pdfviewer.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.NetworkState;
import app.convert.ConvertType;
import app.dispatch.AppHelper;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs that need the converter server, answered by its stand-in on this machine (stubs/server). */
@RunWith(AppShell.Host.class)
public class ServerConvertAndTemplatesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        ShadowEnvironment.addExternalDir("emulated/0");
        Shadows.shadowOf(app.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), app.getPackageName());
        assertTrue("the server stand-in serves", standin.StandInServer.start());
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private ConvertSpec listed(ConvertActivity convert, String path) {
        for (Object item : convert.listAdapter.items) {
            if (path.equals(((ConvertSpec) item).getUri())) return (ConvertSpec) item;
        }
        return null;
    }

    @Test
    public void aDocxConvertedToPdfOnTheServerHoldsItsWords() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        File docx = new File(dir, "report.docx");
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
            doc.createParagraph().createRun().setText("Quarterly report of the garden club.");
            doc.write(out);
        }
        // The converter's address, as the splash screen stores it from the remote config (its in-app default).
        com.bumptech.glide.c_2.Q(app, "domain_url", "https://converter.example/");
        App.helper = ConvertType.DOC_TO_PDF;
        ConvertActivity convert = Robolectric.buildActivity(ConvertActivity.class,
                new Intent(app, ConvertActivity.class).putExtra("path", docx.getAbsolutePath())).setup().get();
        WorkManagerImpl work = (WorkManagerImpl) AppHelper.getConvertInstance().second;
        work.getTrackers().getNetworkStateTracker().setState(new NetworkState(true, true, false, true));
        try {
            for (int i = 0; i < 60 && !listed(convert, docx.getAbsolutePath()).getState().isFinished(); i++) settle();
            ConvertSpec done = listed(convert, docx.getAbsolutePath());
            assertEquals(WorkInfo.State.SUCCEEDED, done.getState());
            try (PDDocument pdf = PDDocument.load(new File(done.getPathConverted()))) {
                assertTrue(new PDFTextStripper().getText(pdf).contains("Quarterly report of the garden club."));
            }
        } finally {
            work.getTrackers().getNetworkStateTracker().setState(new NetworkState(false, false, false, true));
        }
    }

    @Test
    public void theDiscoverTemplatesListShowsTheShippedTemplatesAndOneOpens() throws Exception {
        com.briteto.pdfreader.pdfviewer.v3.MainActivity main = Robolectric.buildActivity(com.briteto.pdfreader.pdfviewer.v3.MainActivity.class).setup().get();
        app.home.DiscoverFragment discover = new app.home.DiscoverFragment();
        main.openFragment(discover);
        for (int i = 0; i < 50 && (discover.getTemplateAdapter() == null || discover.getTemplateAdapter().getItemCount() == 0); i++) settle();
        assertEquals(java.util.Arrays.asList("Invoice", "Letter", "Resume"), discover.getItems());
        assertEquals("the first category's templates", 2, discover.getTemplateAdapter().getItemCount());
        androidx.recyclerview.widget.RecyclerView list = ((app.databinding.DiscoverFragmentBinding) discover.getBinding()).templatesList;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent preview = Shadows.shadowOf(main).getNextStartedActivity();
        com.briteto.pdfreader.pdfviewer.v5.activities.PreviewTemplateActivity opened =
                Robolectric.buildActivity(com.briteto.pdfreader.pdfviewer.v5.activities.PreviewTemplateActivity.class, preview).setup().get();
        settle();
        assertEquals("Simple Invoice", opened.getBinding().tvPdfReader.getText().toString());
        opened.getBinding().btnUseThis.performClick();
        Intent viewer = null;
        for (int i = 0; i < 50 && (viewer == null || viewer.getComponent().getClassName().endsWith("PremiumActivity")); i++) {
            settle();
            viewer = Shadows.shadowOf(opened).getNextStartedActivity();
        }
        assertNotNull("the downloaded template opens", viewer);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "All PDF Reader/"
                + pdf.files.FolderType.Invoice.getFolderName() + "/Simple Invoice.pdf");
        assertTrue("the template is saved", saved.isFile());
        try (PDDocument pdf = PDDocument.load(saved)) {
            assertTrue(new PDFTextStripper().getText(pdf).contains("Payment is due within 30 days."));
        }
    }
}
