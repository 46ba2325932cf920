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
        // A name whose extension is upper case, as a scanner or another system may write it.
        File upper = new File(pdf.getParentFile(), "SCAN" + System.nanoTime() + ".PDF");
        assertTrue(pdf.renameTo(upper));
        upper = shell.push(upper);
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
        assertNotNull(shell.find(upper.getName()));
        assertTrue(shell.tap(pushed.getName()));
        shell.settle();
        Intent tool = started.stream().filter(i -> i.getComponent() != null && i.getComponent().getClassName().equals(SplitPdfActivity.class.getName()))
                .findFirst().orElse(null);
        assertNotNull(tool);
        assertEquals(pushed.getPath(), ((FileSpec) tool.getSerializableExtra("args_file_spec")).path);
    }

    /** A tap goes as a finger's: to a shown view (not one on a pager's page beside the showing one), the Nth of a name, never through a disabled view; tapat at a point. */
    @Test
    public void aTapReachesOnlyAShownEnabledViewAndTapatTouchesAPoint() throws Exception {
        AppShell shell = new AppShell().device();
        Activity screen = shell.launch();
        int[] clicks = new int[4];
        float[] touched = new float[2];
        android.widget.LinearLayout content = new android.widget.LinearLayout(screen);
        content.setOrientation(android.widget.LinearLayout.VERTICAL);
        android.widget.Button ok = new android.widget.Button(screen);
        ok.setText("Sign here");
        ok.setOnClickListener(v -> clicks[0]++);
        ok.setEnabled(false);
        content.addView(ok);
        for (int i = 1; i <= 2; i++) {
            android.widget.Button tile = new android.widget.Button(screen);
            tile.setText("tile");
            int n = i;
            tile.setOnClickListener(v -> clicks[n]++);
            content.addView(tile);
        }
        androidx.viewpager.widget.ViewPager pager = new androidx.viewpager.widget.ViewPager(screen);
        pager.setAdapter(new androidx.viewpager.widget.PagerAdapter() {
            @Override public int getCount() { return 2; }
            @Override public boolean isViewFromObject(View view, Object page) { return view == page; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                android.widget.Button row = new android.widget.Button(screen);
                row.setText("row");
                row.setOnClickListener(v -> { if (position == 1) clicks[3]++; });
                container.addView(row);
                return row;
            }
        });
        content.addView(pager, new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        View pad = new View(screen);
        pad.setContentDescription("pad");
        pad.setOnTouchListener((v, e) -> {
            if (e.getAction() == android.view.MotionEvent.ACTION_UP) { touched[0] = e.getX(); touched[1] = e.getY(); }
            return true;
        });
        content.addView(pad, new android.widget.LinearLayout.LayoutParams(200, 100));
        screen.setContentView(content);
        shell.settle();
        pager.setCurrentItem(1, false);
        shell.settle();

        assertTrue(shell.tap("Sign here"));
        assertTrue(shell.tap("tile#2"));
        assertTrue(shell.tap("row"));
        assertNull(shell.find("row#2"));
        assertTrue(shell.tapat("pad 30 40"));
        assertEquals("[0, 0, 1, 1]", java.util.Arrays.toString(clicks));
        assertEquals("[30.0, 40.0]", java.util.Arrays.toString(touched));
    }

    /**
     * The screen as a phone shows it: a step rests with a blinking cursor, a snackbar that came and went and a web
     * view's page are printed, scroll finds the scroll view inside the named view, the media scanner calls back with
     * the file's URI, and a share chooser waits until back cancels it.
     */
    @Test
    public void theScreenShowsWhatAPhoneShowsAndTheDevicesPartsAnswer() throws Exception {
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        java.io.PrintStream console = System.out;
        System.setOut(new java.io.PrintStream(printed, true));
        AppShell shell;
        try {
            shell = new AppShell().device();
        } finally {
            System.setOut(console);
        }
        Activity screen = shell.launch();
        android.widget.LinearLayout content = new android.widget.LinearLayout(screen);
        content.setOrientation(android.widget.LinearLayout.VERTICAL);
        android.widget.EditText field = new android.widget.EditText(screen);
        content.addView(field);
        android.webkit.WebView web = new android.webkit.WebView(screen);
        web.loadDataWithBaseURL(null, "<html><body><p>Page <b>one</b></p></body></html>", "text/html", "UTF-8", null);
        content.addView(web, new android.widget.LinearLayout.LayoutParams(200, 100));
        android.widget.FrameLayout pages = new android.widget.FrameLayout(screen);
        pages.setContentDescription("pages");
        android.widget.ScrollView scroller = new android.widget.ScrollView(screen);
        View tall = new View(screen);
        tall.setMinimumHeight(5000);
        scroller.addView(tall);
        pages.addView(scroller);
        content.addView(pages, new android.widget.LinearLayout.LayoutParams(200, 200));
        screen.setContentView(content);
        field.requestFocus();
        shell.settle();

        long before = android.os.SystemClock.uptimeMillis();
        com.google.android.material.snackbar.Snackbar.make(content, "No match found", com.google.android.material.snackbar.Snackbar.LENGTH_SHORT).show();
        shell.settle();
        assertTrue("a step with a blinking cursor took " + (android.os.SystemClock.uptimeMillis() - before) + " ms", android.os.SystemClock.uptimeMillis() - before < 10_000);
        shell.print();
        assertTrue(printed.toString(), printed.toString().contains("snackbar: No match found"));
        assertTrue(printed.toString(), printed.toString().contains("[web] Page one"));
        assertTrue(shell.scroll("pages down"));
        assertTrue(scroller.getScrollY() > 0);

        File pushed = shell.push(File.createTempFile("scan", ".pdf"));
        java.util.concurrent.CompletableFuture<android.net.Uri> scanned = new java.util.concurrent.CompletableFuture<>();
        android.media.MediaScannerConnection.scanFile(screen, new String[] {pushed.getPath()}, null, (path, uri) -> scanned.complete(uri));
        android.net.Uri uri = scanned.get(30, java.util.concurrent.TimeUnit.SECONDS);
        try (android.database.Cursor row = screen.getContentResolver().query(uri, new String[] {"_data"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(pushed.getPath(), row.getString(0));
        }

        screen.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello"), null));
        shell.settle();
        assertTrue(shell.screen != null && shell.screen.text().startsWith("share chooser"));
        shell.back();
        shell.settle();
        assertNull(shell.screen);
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

    /**
     * A result goes to the activity that asked for it, though another lies over it (the scanner asks for its editor while
     * the picker shows, and the picker closes); the media index answers an image loader's thumbnail query, with none made ahead.
     */
    @Test
    public void aResultGoesToItsAskerUnderTheTopAndTheMediaIndexAnswersThumbnails() throws Exception {
        AppShell shell = new AppShell().device();
        androidx.activity.ComponentActivity asker = (androidx.activity.ComponentActivity) shell.launch();
        Intent plain = new Intent().setClassName(asker, Activity.class.getName());
        asker.startActivity(plain);
        shell.settle();
        Activity picker = shell.current();
        int[] got = {0};
        asker.getActivityResultRegistry().register("edit", new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                r -> got[0] = r.getResultCode()).launch(new Intent(plain).setAction("edit"));
        picker.finish();
        shell.settle();
        Activity editor = shell.current();
        editor.setResult(Activity.RESULT_OK);
        editor.finish();
        shell.settle();
        assertEquals(asker, shell.current());
        assertEquals(Activity.RESULT_OK, got[0]);

        try (android.database.Cursor thumbs = asker.getContentResolver().query(android.provider.MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[] {"_data"}, "kind = 1 AND image_id = ?", new String[] {"1"}, null)) {
            assertEquals(0, thumbs.getCount());
        }
    }
}
