package com.briteto.pdf.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.briteto.pdf.PdfCore;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.briteto.pdfreader.pdfviewer.tools.activities.PdfEngineToolsErrorTest;
import com.sysafen.ezteditor.pdfengine.PdfEngineLauncher;
import com.syromex.pdf.editor.ui.chrome.widget.ChromeSearchTopBar;

import app.annotation2.FormWidgetManager;
import app.pdf.editor.SheetOpener;
import app.pdf.editor.PdfEditorSession;
import app.pdf.editor.PdfPageView;
import app.pdf.editor.PdfPagerView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.Test;
import signing.SigningIdentity;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.stream.Collectors;

/** The PDF engine's viewer opens a PDF through the engine's stand-in: it shows its pages, finds a word and saves a highlight. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentActivityEngineTest {

    private static void settle() throws Exception {
        for (int i = 0; i < 12; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
    }

    private static DocumentActivity open(File file) throws Exception {
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class,
                PdfEngineLauncher.createIntent(RuntimeEnvironment.getApplication(), Uri.fromFile(file))).setup().get();
        for (int i = 0; i < 40 && activity.document == null; i++) settle();
        settle();
        return activity;
    }

    /** Clicks the shown view under [root] whose text is [text], or its nearest clickable parent. */
    private static boolean click(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) return v.performClick();
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void signsItsSignatureField() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File file = new File(dir, "form.pdf"), id = new File(dir, "id.p12");
        try (PDDocument doc = PDDocument.load(new File(PdfEngineToolsErrorTest.pdf("form.pdf", 1).path))) {
            PDAcroForm form = new PDAcroForm(doc);
            doc.getDocumentCatalog().setAcroForm(form);
            PDSignatureField field = new PDSignatureField(form);
            field.getWidgets().get(0).setRectangle(new PDRectangle(20, 20, 120, 40));
            field.getWidgets().get(0).setPage(doc.getPage(0));
            doc.getPage(0).getAnnotations().add(field.getWidgets().get(0));
            form.getFields().add(field);
            doc.save(file);
        }
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-alias", "me", "-dname", "CN=Tester", "-storetype", "PKCS12", "-keystore", id.getPath(), "-storepass", "secret",
                "-keypass", "secret").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        PdfEditorSession session = (PdfEditorSession) open(file).document;
        SigningIdentity identity;
        try (FileInputStream in = new FileInputStream(id)) {
            identity = session.loadIdentity(in, "secret".toCharArray());
        }
        SheetOpener widget = ((FormWidgetManager) session.services.second).listWidgets(0).get(0);
        assertTrue(session.signField(0, widget.id, identity, null, "Approval", "Here"));
        File signedFile = new File(dir, "signed.pdf");
        java.nio.file.Files.write(signedFile.toPath(), session.core.saveAuto());
        try (PDDocument signed = PDDocument.load(signedFile)) {
            PDSignature signature = signed.getLastSignatureDictionary();
            assertEquals("Tester", signature.getName());
            assertEquals("Approval", signature.getReason());
        }
        // Opened again, its field shows as signed.
        PdfEditorSession reopened = (PdfEditorSession) open(signedFile).document;
        assertTrue(((FormWidgetManager) reopened.services.second).listWidgets(0).get(0).signed);
    }

    @Test
    public void movesAndDeletesFormFields() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fields.pdf");
        try (PDDocument doc = PDDocument.load(new File(PdfEngineToolsErrorTest.pdf("fields.pdf", 1).path))) {
            PDAcroForm form = new PDAcroForm(doc);
            doc.getDocumentCatalog().setAcroForm(form);
            for (String name : new String[] {"first", "second"}) {
                PDTextField field = new PDTextField(form);
                field.setPartialName(name);
                field.getWidgets().get(0).setRectangle(new PDRectangle(20, name.equals("first") ? 20 : 80, 100, 20));
                field.getWidgets().get(0).setPage(doc.getPage(0));
                doc.getPage(0).getAnnotations().add(field.getWidgets().get(0));
                form.getFields().add(field);
            }
            doc.save(file);
        }
        PdfEditorSession session = (PdfEditorSession) open(file).document;
        FormWidgetManager forms = (FormWidgetManager) session.services.second;
        assertEquals(2, forms.listWidgets(0).size());
        // The first field moved to (30, 30)-(150, 60) from the page's top left, the second deleted.
        assertTrue(forms.resizeWidget(0, forms.listWidgets(0).get(0).id, new android.graphics.RectF(30, 30, 150, 60)));
        assertTrue(forms.clearValue(0, forms.listWidgets(0).get(1).id));
        try (PDDocument saved = PDDocument.load(session.core.saveAuto())) {
            PDAcroForm form = saved.getDocumentCatalog().getAcroForm();
            assertEquals("first", form.getFields().stream().map(f -> f.getPartialName()).collect(Collectors.joining(",")));
            PDRectangle moved = form.getField("first").getWidgets().get(0).getRectangle();
            assertEquals("30.0 240.0 150.0 270.0", moved.getLowerLeftX() + " " + moved.getLowerLeftY() + " " + moved.getUpperRightX() + " " + moved.getUpperRightY());
            assertEquals(1, saved.getPage(0).getAnnotations().size());
        }
    }

    @Test
    public void showsFindsAndHighlights() throws Exception {
        File file = new File(PdfEngineToolsErrorTest.pdf("viewer.pdf", 3).path);
        DocumentActivity activity = open(file);
        PdfCore core = ((PdfEditorSession) activity.document).core;
        assertEquals(3, core.getPageCount());
        // The shown page is drawn: its "Page 1" leaves dark pixels on white paper.
        PdfPageView shown = (PdfPageView) ((PdfPagerView) activity.pagerView).getDisplayedView();
        boolean dark = false, paper = false;
        for (int i = 0; i < 40 && !(dark && paper); i++) {
            Bitmap page = shown.pageBitmap;
            for (int y = 0; page != null && y < page.getHeight() && !(dark && paper); y += 2) {
                for (int x = 0; x < 100 && x < page.getWidth(); x += 2) {
                    dark |= Color.red(page.getPixel(x, y)) < 100;
                    paper |= page.getPixel(x, y) == Color.WHITE;
                }
            }
            if (!(dark && paper)) settle();
        }
        assertTrue("the page is drawn", dark && paper);
        // Markup, a highlighter stroke over "Pa" of "Page 1" (page points (22..30, 45)), Done, and Save on the prompt.
        View root = activity.getWindow().getDecorView();
        assertTrue(click(root, "Markup"));
        settle();
        // The stroke goes to the pager (the small screen's chrome lies over the page's top).
        float scale = shown.viewScale();
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 4; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + step * 16, action, shown.getLeft() + (22 + 2 * step) * scale, shown.getTop() + 45 * scale, 0);
            activity.pagerView.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
        assertTrue(click(root, "Done"));
        settle();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save"));
        float[] quad = null;
        for (int i = 0; i < 40 && quad == null; i++) {
            settle();
            try (PDDocument doc = PDDocument.load(file)) {
                for (PDAnnotation a : doc.getPage(0).getAnnotations()) {
                    if (a instanceof PDAnnotationTextMarkup && a.getSubtype().equals("Highlight")) quad = ((PDAnnotationTextMarkup) a).getQuadPoints();
                }
            }
        }
        // One quad over the whole word "Page" (x 20 to 52.7) and not "1", as high as the 14-point line; the screen is back to view.
        assertTrue(quad != null && quad.length == 8);
        assertTrue(quad[0] < 22 && quad[2] > 45 && quad[2] < 56 && Math.abs(quad[1] - quad[5]) > 8 && Math.abs(quad[1] - quad[5]) < 20);
        assertEquals(app.model2.ToolMode.VIEW, activity.chrome.controller.modeState.primary);
        assertTrue(activity.chrome.viewTopBar.subtitleView.getText().toString().endsWith("All changes saved"));
        ChromeSearchTopBar bar = activity.chrome.searchTopBar;
        bar.searchInput.setText("Page 2");
        bar.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 40 && !bar.countLabel.getText().toString().contains("/"); i++) settle();
        assertEquals("1/1", bar.countLabel.getText().toString());
        // The direct text editor opens its mode on a page with no blocks to edit (its stand-in).
        ShadowToast.reset();
        activity.setDirectEditMode(true);
        settle();
        assertTrue(activity.getDirectEditor() != null && activity.directEditMode);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void placesAStickyNoteWhereTapped() throws Exception {
        File file = new File(PdfEngineToolsErrorTest.pdf("note.pdf", 1).path);
        DocumentActivity activity = open(file);
        View root = activity.getWindow().getDecorView();
        assertTrue(click(root, "Comment"));
        settle();
        assertTrue(click(root, "Sticky note"));
        settle();
        // A finger put down and lifted at page point (60, 100) of the shown page.
        PdfPageView shown = (PdfPageView) ((PdfPagerView) activity.pagerView).getDisplayedView();
        float scale = shown.viewScale();
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(down, down + 50, action, shown.getLeft() + 60 * scale, shown.getTop() + 100 * scale, 0);
            activity.pagerView.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
        // The placement ended, and the save that the viewer's Save button runs writes the file.
        assertEquals(app.pdf.editor.EditorTool.View, activity.pagerView.toolMode);
        assertTrue(activity.saveDocument());
        PDRectangle note = null;
        for (int i = 0; i < 40 && note == null; i++) {
            settle();
            try (PDDocument doc = PDDocument.load(file)) {
                for (PDAnnotation a : doc.getPage(0).getAnnotations()) if (a instanceof PDAnnotationText) note = a.getRectangle();
            }
        }
        // The saved note's top left is the tapped point: 100 below the 300-high page's top is 200 up from its bottom.
        assertTrue(note != null);
        assertEquals(60, note.getLowerLeftX(), 1);
        assertEquals(200, note.getUpperRightY(), 1);
    }
}
