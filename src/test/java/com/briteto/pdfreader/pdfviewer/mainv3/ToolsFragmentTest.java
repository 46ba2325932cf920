package com.briteto.pdfreader.pdfviewer.mainv3;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.briteto.pdfreader.pdfviewer.tools.activities.DocumentPickActivity;
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The tools screen of the main screen's Discover tab (its "All tools"): its tool tiles, a tool that first asks for a PDF, and a premium tool behind the purchase screen. */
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
    public void summarizeWithoutPremiumOpensThePurchaseScreen() throws Exception {
        AppShell shell = discoverTab();
        tap(shell, "layoutSummarizePdf");
        assertTrue(String.valueOf(shell.current()), shell.current() instanceof V4PurchaseActivity);
    }
}
