package com.briteto.pdfreader.pdfviewer.shell;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.briteto.pdfreader.pdfviewer.LanguageActivity;
import com.briteto.pdfreader.pdfviewer.PremiumActivity;
import com.briteto.pdfreader.pdfviewer.v3.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The start: a first run goes from the launcher through the language screen to the document tabs. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void firstRunChoosesALanguageAndReachesTheDocumentTabs() throws Exception {
        AppShell shell = new AppShell();
        assertTrue(shell.launch() instanceof LanguageActivity);
        assertTrue(shell.tap("English"));
        assertTrue(shell.tap("Done"));
        shell.settle();
        // The main screen opens with the premium offer over it.
        assertTrue(shell.current() instanceof PremiumActivity);
        shell.back();
        shell.settle();
        assertTrue(shell.current() instanceof MainActivity);
        for (String tab : new String[] {"PDF", "Word", "Excel", "PPT"}) assertNotNull(tab, shell.find(tab));
    }
}
