package com.briteto.pdfreader.pdfviewer.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.briteto.pdfreader.pdfviewer.tools.activities.DocumentPickActivity;
import com.briteto.pdfreader.pdfviewer.tools.activities.SplitPdfActivity;
import com.briteto.pdfreader.pdfviewer.v3.MainActivity;
import com.briteto.pdfreader.pdfviewer.v4.activities.PDFViewEditorActivity;
import filebrowser.FileSpec;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The device's part: a PDF pushed onto the device, once storage access is allowed, is in the home's PDF tab and in the tools' picker. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceTest {

    /** The app keeps its settings store for the process; the next test starts afresh. */
    @After
    public void dropSettings() {
        app.print.SettingsStore.instance = null;
    }

    private static List<String> texts(View v, List<String> into) {
        if (v instanceof TextView && v.isShown()) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }

    /** Answers the notifications request that the home makes, if it shows. */
    private static void denyNotifications(AppShell shell) throws Exception {
        if (shell.screen != null && shell.screen.text().contains("notifications")) shell.screen.answer("deny", "");
        shell.settle();
    }

    @Test
    public void aPushedPdfIsListedOnceStorageAccessIsAllowedAndThePickerHandsItToTheTool() throws Exception {
        File pdf = File.createTempFile("report", ".pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
        List<Intent> started = new ArrayList<>();
        ((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { started.add(a.getIntent()); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        AppShell shell = new AppShell().device();
        shell.launch();
        File pushed = shell.push(pdf);
        shell.tap("English");
        shell.tap("Done");
        shell.settle();
        denyNotifications(shell);
        shell.back(); // the premium offer
        shell.settle();
        MainActivity home = (MainActivity) shell.current();
        assertTrue(home.binding.layoutNoPermission.isShown());

        // Storage access: the home's request opens the system's all-files page, where it is allowed.
        assertTrue(shell.tap("Permission required"));
        shell.settle();
        assertTrue(shell.tap("Continue"));
        shell.settle();
        assertTrue(shell.screen.text(), shell.screen.text().contains("All files access"));
        assertTrue(shell.screen.answer("allow", ""));
        shell.settle();
        denyNotifications(shell);
        assertFalse(home.binding.layoutNoPermission.isShown());
        View pdfTab = home.tabViewPagerAdapter.getFragments().get(home.getTabTypes().indexOf(app.filelist.FileType.PDF)).requireView();
        assertTrue(texts(pdfTab, new ArrayList<>()).contains(pushed.getName()));

        // The tools' picker lists it from the media index, and a tap hands it to the tool.
        assertTrue(shell.tap("discoverFragment"));
        shell.settle();
        assertTrue(shell.tap("layoutSplitPdf"));
        shell.settle();
        assertTrue(String.valueOf(shell.current()), shell.current() instanceof DocumentPickActivity);
        for (int i = 0; i < 50 && shell.find(pushed.getName()) == null; i++) shell.settle();
        assertNotNull(shell.find(pushed.getName()));
        assertTrue(shell.tap(pushed.getName()));
        shell.settle();
        Intent tool = started.stream().filter(i -> i.getComponent() != null && i.getComponent().getClassName().equals(SplitPdfActivity.class.getName()))
                .findFirst().orElse(null);
        assertNotNull(tool);
        assertEquals(pushed.getPath(), ((FileSpec) tool.getSerializableExtra("args_file_spec")).path);
    }

    /** The viewer opened from the home's list: a tap takes its showcase away, and back hands the viewer's result to the home. */
    @Test
    public void theViewerFromTheHomeTakesATapOnItsShowcaseAndBackReturnsToTheHome() throws Exception {
        File pdf = File.createTempFile("notes", ".pdf");
        try (org.apache.pdfbox.pdmodel.PDDocument doc = new org.apache.pdfbox.pdmodel.PDDocument()) {
            doc.addPage(new org.apache.pdfbox.pdmodel.PDPage());
            doc.save(pdf);
        }
        AppShell shell = new AppShell().device();
        shell.launch();
        File pushed = shell.push(pdf);
        shell.tap("English");
        shell.tap("Done");
        shell.settle();
        denyNotifications(shell);
        shell.back();
        shell.settle();
        shell.tap("Permission required");
        shell.settle();
        shell.tap("Continue");
        shell.settle();
        shell.screen.answer("allow", "");
        shell.settle();
        denyNotifications(shell);
        assertTrue(shell.tap(pushed.getName()));
        shell.settle();
        assertTrue(String.valueOf(shell.current()), shell.current() instanceof PDFViewEditorActivity);
        assertTrue(shell.tap("Tap to edit"));
        shell.settle();
        assertNull(shell.find("Tap to edit"));
        shell.back();
        shell.settle();
        assertTrue(String.valueOf(shell.current()), shell.current() instanceof MainActivity);
    }
}
