package com.briteto.pdfreader.pdfviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** A Word file handed over by another app opens in the office viewer screen, whose search reports what it finds. */
@RunWith(AppShell.Host.class)
public class AppActivityHandleTest {
    private static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void viewedWordFileOpensAndSearchReportsMissingText() throws Exception {
        File file = new File(app.getFilesDir(), "letter.docx");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {0x50, 0x4B, 0x03, 0x04});
        }
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), DOCX);
        ResolveInfo handler = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(AppActivityHandle.class.getName(), handler.activityInfo.name);

        Activity screen = Robolectric.buildActivity(AppActivityHandle.class, view).setup().get();
        for (int i = 0; i < 30; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(screen.isFinishing());
        // One bar: its buttons side by side; the search field shows only once search is tapped, in the bar's place.
        android.view.View back = screen.findViewById(R.id.img_icon_back), menu = screen.findViewById(R.id.img_menu);
        assertEquals(back.getTop(), menu.getTop());
        assertTrue(menu.getLeft() > back.getRight());
        EditText search = screen.findViewById(R.id.searchText);
        assertFalse(search.isShown());
        screen.findViewById(R.id.img_search).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(search.isShown());
        assertFalse(back.isShown());
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(app.getString(R.string.enter_text_to_search), ShadowToast.getTextOfLatestToast());
        // The viewer's document holds no such text (the office engine's stand-in lays out nothing).
        search.setText("cat");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(app.getString(R.string.content_not_found), ShadowToast.getTextOfLatestToast());
    }

    /** Leaving a viewed Word file checks the default handler with the shipped template: here the app itself, so no set-as-default sheet. */
    @Test
    public void leavingAViewedWordFileFindsTheAppAsItsDefaultHandler() throws Exception {
        File file = new File(app.getFilesDir(), "letter.docx");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {0x50, 0x4B, 0x03, 0x04});
        }
        AppActivityHandle screen = Robolectric.buildActivity(AppActivityHandle.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), DOCX)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen.onMyBackPress();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("set_as_default"));
        try (org.apache.poi.xwpf.usermodel.XWPFDocument template = new org.apache.poi.xwpf.usermodel.XWPFDocument(
                new java.io.FileInputStream(new File(app.getCacheDir(), "template.docx")))) {
            assertEquals(1, template.getParagraphs().size());
        }
    }
}
