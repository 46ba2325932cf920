package com.briteto.pdfreader.pdfviewer.mainv3;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.briteto.pdfreader.pdfviewer.tools.activities.DocumentPickActivity;
import com.briteto.pdfreader.pdfviewer.tools.activities.PdfEngineToolsErrorTest;
import com.briteto.pdfreader.pdfviewer.v4.activities.PDFSummarizeActivity;
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseNoAdsActivity;
import filebrowser.FileSpec;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The tools screen of the main screen's Discover tab (its "All tools"): its tool tiles, a tool that first asks for a PDF, and summarize, which asks for a PDF and its pages and then offers an unpaid user the AI upgrade. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsFragmentTest {

    private static AppShell discoverTab() throws Exception {
        AppShell shell = new AppShell();
        shell.launch();
        shell.tap("English");
        shell.tap("Done");
        shell.settle();
        // The premium offer opens over the main screen; its close button leaves it.
        tap(shell, "img_back");
        tap(shell, "discoverFragment");
        tap(shell, "layout_all_tools"); // the Discover screen's "All tools"
        return shell;
    }

    /** Taps as a user would: ViewUtils.singleClick ignores a tap within 300 ms of the last. */
    private static void tap(AppShell shell, String what) throws Exception {
        Thread.sleep(350);
        assertTrue(what, shell.tap(what));
        shell.settle();
    }

    /**
     * The app builds its settings store once a process (App.attachBaseContext); Robolectric runs the
     * next test in the same process, so the language picked here is dropped with it.
     */
    @After
    public void dropSettings() {
        app.print.SettingsStore.instance = null;
    }

    @Test
    public void mergeTileAsksForThePdfsToMerge() throws Exception {
        AppShell shell = discoverTab();
        for (String tile : new String[] {"layoutMergePdf", "layoutSplitPdf", "layoutAddWatermark", "layoutLockPdf", "layoutImageToPdf"}) {
            assertNotNull(tile, shell.find(tile));
        }
        tap(shell, "layoutMergePdf");
        assertTrue(String.valueOf(shell.current()), shell.current() instanceof DocumentPickActivity);
    }

    @Test
    public void summarizeOfAPickedPageOffersAnUnpaidUserTheAiUpgrade() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppShell shell = discoverTab();
        Activity allTools = shell.current();
        tap(shell, "layoutSummarizePdf");
        Activity picker = shell.current();
        assertTrue(String.valueOf(picker), picker instanceof DocumentPickActivity);
        // The picker hands the tapped PDF back.
        Intent pick = picker.getIntent();
        picker.finish();
        shell.settle();
        ArrayList<FileSpec> picked = new ArrayList<>();
        picked.add(PdfEngineToolsErrorTest.pdf("notes.pdf", 1));
        Shadows.shadowOf(allTools).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("key_result", picked));
        shell.settle();
        assertTrue(String.valueOf(shell.current()), shell.current() instanceof PDFSummarizeActivity);
        // The pages are read on the app's threads.
        for (int i = 0; i < 100 && shell.find("tvPageNumber") == null; i++) shell.settle();
        tap(shell, "1");
        tap(shell, "Summarize");
        // No summary for an unpaid user: the AI offer (premium, or an ad), whose upgrade opens the purchase screen.
        assertNotNull(shell.find(app.getString(R.string.ai_summarize)));
        assertNotNull(shell.find("try_ai_assistant"));
        tap(shell, "upgrade_pdf_pro");
        assertTrue(String.valueOf(shell.current()), shell.current() instanceof V4PurchaseNoAdsActivity);
    }
}
