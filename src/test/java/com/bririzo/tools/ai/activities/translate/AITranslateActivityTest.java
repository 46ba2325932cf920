package com.bririzo.tools.ai.activities.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.bririzo.tools.ai.view.ErrorDialog;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity;
import java.io.File;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * AI translation of a PDF from a folder's file: the picked language opens the translate screen. The AI server is
 * offline here, so the translation fails and the screen shows its error dialog.
 */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AITranslateActivityTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    /** The app builds its settings store once a process; the next test runs in the same process. */
    @After
    public void dropSettings() {
        app.print.SettingsStore.instance = null;
    }

    private File pdf() throws Exception {
        File file = dir.newFile("letter.pdf");
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage();
            document.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(document, page)) {
                text.beginText();
                text.setFont(PDType1Font.HELVETICA, 14);
                text.newLineAtOffset(72, 700);
                text.showText("Hello world");
                text.endText();
            }
            document.save(file);
        }
        return file;
    }

    private static void tap(AppShell shell, String what) throws Exception {
        Thread.sleep(350);
        assertTrue(what, shell.tap(what));
        shell.settle();
    }

    @Test
    public void aPickedLanguageOpensTheTranslationWhichFailsWithTheErrorDialog() throws Exception {
        File pdf = pdf();
        AppShell shell = new AppShell();
        shell.launch();
        shell.current().startActivity(new Intent(shell.current(), FolderActivity.class));
        shell.settle();
        FragmentActivity folder = (FragmentActivity) shell.current();
        assertTrue(String.valueOf(folder), folder instanceof FolderActivity);

        // What the language sheet hands on for a folder's file (ConvertResultConsumer) once French is picked.
        new app.alltools.CallbackDispatcher(folder, pdf, 0).onTranslate("fr", "French", null);
        shell.settle();

        AITranslateActivity translate = (AITranslateActivity) shell.current();
        assertEquals("fr", translate.getIntent().getStringExtra("country_code"));
        assertEquals(pdf.getPath(), translate.getIntent().getStringExtra("file_path"));
        Thread.sleep(1000);
        shell.settle();
        ErrorDialog error = (ErrorDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertNotNull(shell.find("Something went wrong"));
        tap(shell, "tvCancel");
        assertFalse(error.isShowing());
        assertTrue(String.valueOf(shell.current()), shell.current() instanceof FolderActivity);
    }
}
