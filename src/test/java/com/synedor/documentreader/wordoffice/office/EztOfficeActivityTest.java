package com.synedor.documentreader.wordoffice.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import com.briteto.PDFViewEditorActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.sysafen.ezteditor.PdfConvertActivity;
import com.sysafen.ezteditor.feature.convert.ConvertFragment;
import com.sysafen.ezteditor.feature.editor.EditorFragment;
import com.sysafen.ezteditor.feature.sheets.SheetsFragment;
import com.sysafen.ezteditor.feature.slides.SlidesFragment;
import com.sysafen.ezteditor.pdfengine.PdfEngineLauncher;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The office host routes each request to the screen that edits or converts it. */
@RunWith(AppShell.Host.class)
public class EztOfficeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Creates the host as Android does and commits the screen it routed to. */
    private static Activity created(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).create().get();
        ((EztOfficeActivity) activity).getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    private static Fragment screen(Activity activity) {
        return ((EztOfficeActivity) activity).getSupportFragmentManager().findFragmentById(R.id.ezt_office_host);
    }

    private Intent view(String name, String mime) {
        return new Intent(Intent.ACTION_VIEW).setClass(app, EztOfficeActivity.class)
                .setDataAndType(Uri.fromFile(new File(app.getFilesDir(), name)), mime);
    }

    /** D1-D3: a document, sheet or slide deck opens in its own editor with its uri. */
    @Test
    public void officeFilesOpenInTheirEditors() {
        Fragment doc = screen(created(EztOfficeActivity.class, view("a.docx", null)));
        assertTrue(doc instanceof EditorFragment);
        assertTrue(doc.requireArguments().getString("arg_uri").endsWith("/a.docx"));
        assertTrue(screen(created(EztOfficeActivity.class, view("b.xlsx", null))) instanceof SheetsFragment);
        // With no known extension the MIME type decides.
        assertTrue(screen(created(EztOfficeActivity.class,
                view("c", "application/vnd.openxmlformats-officedocument.presentationml.presentation"))) instanceof SlidesFragment);
    }

    /** D4: "create" from the home sheet opens an empty editor for the chosen format. */
    @Test
    public void createOpensAnEmptyEditorOfTheFormat() {
        Fragment sheet = screen(created(EztOfficeActivity.class, EztOfficeActivity.Companion.createDocumentIntent(app, "xls", "")));
        assertTrue(sheet instanceof SheetsFragment);
        assertEquals("xlsx", sheet.requireArguments().getString("arg_new_ext"));
        assertNull(sheet.requireArguments().getString("arg_uri"));
        Fragment doc = screen(created(EztOfficeActivity.class, EztOfficeActivity.Companion.createDocumentIntent(app, "", null)));
        assertEquals("docx", doc.requireArguments().getString("arg_new_ext"));
    }

    @Test
    public void pdfGoesToThePdfViewerAndUnknownFilesAreRefused() {
        Activity pdf = created(EztOfficeActivity.class, view("d.pdf", "application/pdf"));
        Intent next = Shadows.shadowOf(pdf).getNextStartedActivity();
        assertEquals(PDFViewEditorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pdf.isFinishing());

        Activity unknown = created(EztOfficeActivity.class, view("e.bin", "application/octet-stream"));
        assertTrue(unknown.isFinishing());
        assertEquals(app.getString(R.string.office_format_not_supported), ShadowToast.getTextOfLatestToast());
    }

    /** E3/E4: a PDF handed to the conversion screen, with its target, from the PDF tools. */
    @Test
    public void pdfConversionOpensTheConverterForKnownTargetsOnly() {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        PdfEngineLauncher.openConversion(host, Uri.fromFile(new File(app.getFilesDir(), "f.pdf")), PdfEngineLauncher.TARGET_EXCEL);
        Intent request = Shadows.shadowOf(host).getNextStartedActivity();
        Fragment convert = screen(created(PdfConvertActivity.class, request));
        assertTrue(convert instanceof ConvertFragment);
        assertEquals("XLSX", convert.requireArguments().getString("arg_output"));

        request.putExtra(PdfEngineLauncher.EXTRA_CONVERSION_TARGET, "visio");
        Activity refused = created(PdfConvertActivity.class, request);
        assertTrue(refused.isFinishing());
        assertEquals(app.getString(R.string.office_format_not_supported), ShadowToast.getTextOfLatestToast());
    }
}
