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
import com.syromex.pdf.editor.ui.chrome.widget.ChromeTopBar;

import app.annotation.FormWidgetManager;
import app.pdf.editor.SheetOpener;
import app.pdf.editor.PdfEditorSession;
import app.pdf.editor.PdfPageView;
import app.pdf.editor.PdfPagerView;
import app.pdf.editor.PageLayout;
import app.pdf.editor.ScrollOrientation;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceCharacteristicsDictionary;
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

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.function.IntPredicate;
import java.util.stream.Collectors;

/** The PDF engine's viewer opens a PDF through the engine's stand-in: it shows its pages and what a user adds (a highlight, ink, a filled field), finds a word, opens Edit and saves a password-protected copy. */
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

    /** The shown view under [root] whose text or hint is [text], or null. */
    private static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && (text.contentEquals(((TextView) root).getText()) || text.equals(String.valueOf(((TextView) root).getHint())))) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View hit = find(((ViewGroup) root).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }

    /** Clicks the shown view under [root] whose text is [text], or its nearest clickable parent. */
    private static boolean click(View root, String text) {
        for (View v = find(root, text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) return v.performClick();
        }
        return false;
    }

    /** A finger on the pager from page point (x0, y0) to (x1, y1) of the shown page, in five steps; the same point twice is a tap. */
    private static void stroke(DocumentActivity activity, float x0, float y0, float x1, float y1) throws Exception {
        PdfPageView shown = (PdfPageView) activity.pagerView.getDisplayedView();
        float scale = shown.viewScale();
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 4; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + step * 16, action, shown.getLeft() + (x0 + (x1 - x0) * step / 4) * scale,
                    shown.getTop() + (y0 + (y1 - y0) * step / 4) * scale, 0);
            activity.pagerView.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    /** Whether the shown page, as drawn, comes to have a pixel of [color] between page points (x0, y0) and (x1, y1). */
    private static boolean shows(DocumentActivity activity, float x0, float y0, float x1, float y1, IntPredicate color) throws Exception {
        for (int i = 0; i < 40; i++) {
            PdfPageView page = (PdfPageView) activity.pagerView.getDisplayedView();
            Bitmap bitmap = page == null ? null : page.pageBitmap;
            float k = page == null ? 0 : page.pageScale;
            for (int y = (int) (y0 * k); bitmap != null && y < y1 * k && y < bitmap.getHeight(); y++) {
                for (int x = (int) (x0 * k); x < x1 * k && x < bitmap.getWidth(); x++) {
                    if (color.test(bitmap.getPixel(x, y))) return true;
                }
            }
            settle();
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
        // The page lies below the mode's top bar, so its first line can be marked there.
        int[] pageAt = new int[2], barAt = new int[2];
        activity.pagerView.getDisplayedView().getLocationInWindow(pageAt);
        activity.chrome.topBar.getLocationInWindow(barAt);
        assertTrue("the page starts below the top bar", pageAt[1] >= barAt[1] + activity.chrome.topBar.getHeight());
        stroke(activity, 22, 45, 30, 45);
        // The bar tells of the highlight, whose Undo takes it off and Redo puts it back.
        ChromeTopBar markupBar = activity.chrome.topBar;
        assertEquals("Unsaved changes", markupBar.subtitleView.getText().toString());
        assertTrue(markupBar.undoButton.isEnabled() && markupBar.undoButton.performClick());
        settle();
        assertTrue(!markupBar.undoButton.isEnabled() && markupBar.redoButton.performClick());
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
        // The page shows the mark: yellow behind "Page".
        assertTrue("the page shows the highlight", shows(activity, 20, 38, 52, 52, c -> Color.blue(c) < 160 && Color.red(c) > 200 && Color.green(c) > 200));
        assertEquals(app.model.ToolMode.VIEW, activity.chrome.controller.modeState.primary);
        assertTrue(activity.chrome.viewTopBar.subtitleView.getText().toString().endsWith("All changes saved"));
        ChromeSearchTopBar bar = activity.chrome.searchTopBar;
        bar.searchInput.setText("Page 3");
        bar.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        for (int i = 0; i < 40 && !bar.countLabel.getText().toString().contains("/"); i++) settle();
        assertEquals("1/1", bar.countLabel.getText().toString());
        // Page 3 shows in front with its match marked: the pager as drawn has the mark's orange around "Page 3".
        settle();
        PdfPageView third = (PdfPageView) activity.pagerView.getDisplayedView();
        Bitmap drawn = Bitmap.createBitmap(activity.pagerView.getWidth(), activity.pagerView.getHeight(), Bitmap.Config.ARGB_8888);
        activity.pagerView.draw(new android.graphics.Canvas(drawn));
        boolean marked = false;
        for (int y = (int) (third.getTop() + 35 * third.viewScale()); y < third.getTop() + 56 * third.viewScale(); y++) {
            for (int x = (int) (third.getLeft() + 15 * third.viewScale()); x < third.getLeft() + 70 * third.viewScale(); x++) {
                int c = drawn.getPixel(x, y);
                marked |= Color.red(c) > 200 && Color.green(c) > 90 && Color.green(c) < 180 && Color.blue(c) < 110;
            }
        }
        assertTrue("page 3 shows its marked match", third.page == 2 && marked);
        // Edit starts the direct text editor's state, so its bar shows with the app's message, on a page with no blocks to
        // edit (the editor's stand-in).
        assertTrue(click(root, "Edit"));
        settle();
        assertTrue(activity.directEditMode && activity.getDirectEditor().isEditing());
        ChromeTopBar top = activity.chrome.controller.topBar;
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals("Edit PDF: Tap text or an image to edit it", top.titleView.getText() + ": " + top.subtitleView.getText());
        assertEquals(0, activity.getDirectEditor().state.dataList.size());
        // A tap on the page reaches the page editor, which finds no block there and drops the selection.
        activity.getDirectEditor().state.pendingCount = 1;
        PdfPageView editing = (PdfPageView) ((PdfPagerView) activity.pagerView).getDisplayedView();
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(down, down + 50, action, editing.getLeft() + 60 * editing.viewScale(), editing.getTop() + 100 * editing.viewScale(), 0);
            activity.pagerView.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
        assertEquals(0, activity.getDirectEditor().state.pendingCount);
    }

    @Test
    public void fillsAFormField() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fill.pdf");
        try (PDDocument doc = PDDocument.load(new File(PdfEngineToolsErrorTest.pdf("fill.pdf", 1).path))) {
            PDAcroForm form = new PDAcroForm(doc);
            doc.getDocumentCatalog().setAcroForm(form);
            form.setDefaultResources(new PDResources());
            form.getDefaultResources().put(COSName.getPDFName("Helv"), PDType1Font.HELVETICA);
            for (String name : new String[] {"name", "city"}) {
                PDTextField field = new PDTextField(form);
                field.setPartialName(name);
                field.setDefaultAppearance("/Helv 12 Tf 0 g");
                PDAnnotationWidget widget = field.getWidgets().get(0);
                widget.setRectangle(new PDRectangle(20, name.equals("name") ? 200 : 150, 120, 24));
                widget.setPage(doc.getPage(0));
                widget.setAppearanceCharacteristics(new PDAppearanceCharacteristicsDictionary(new COSDictionary()));
                widget.getAppearanceCharacteristics().setBackground(new PDColor(new float[] {0.6f, 0.7f, 1}, PDDeviceRGB.INSTANCE));
                doc.getPage(0).getAnnotations().add(widget);
                form.getFields().add(field);
                field.setValue("");
            }
            doc.save(file);
        }
        DocumentActivity activity = open(file);
        View root = activity.getWindow().getDecorView();
        assertTrue(click(root, "Forms"));
        settle();
        // The tools read as their names, and the field "name" (page points 20..140 by 76..100 from the top) shows in its blue.
        assertTrue(find(root, "Check box") != null && find(root, "Tap the page to add a check box") == null);
        assertTrue("the field shows", shows(activity, 20, 76, 140, 100, c -> Color.blue(c) > Color.red(c) + 40));
        // A tap selects the field, a second one opens the app's field editor; Apply, Done and Save keep "Ana".
        stroke(activity, 80, 88, 80, 88);
        stroke(activity, 80, 88, 80, 88);
        ((TextView) find(root, "Enter a value")).setText("Ana");
        assertTrue(click(root, "Apply"));
        for (int i = 0; i < 40 && find(root, "Enter a value") != null; i++) settle();
        assertTrue(click(root, "Done"));
        settle();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save"));
        String value = null;
        for (int i = 0; i < 40 && !"Ana".equals(value); i++) {
            settle();
            try (PDDocument doc = PDDocument.load(file)) {
                value = doc.getDocumentCatalog().getAcroForm().getField("name").getValueAsString();
            }
        }
        assertEquals("Ana", value);
    }

    @Test
    public void drawsAndSavesInk() throws Exception {
        File file = new File(PdfEngineToolsErrorTest.pdf("ink.pdf", 1).path);
        DocumentActivity activity = open(file);
        View root = activity.getWindow().getDecorView();
        assertTrue(click(root, "Draw"));
        settle();
        // Two pen strokes show on the page as drawn; leaving Draw asks to save them, and Save writes both.
        stroke(activity, 30, 120, 150, 140);
        stroke(activity, 30, 200, 150, 220);
        IntPredicate red = c -> Color.red(c) > 200 && Color.green(c) < 100;
        assertTrue("the strokes show", shows(activity, 30, 115, 150, 145, red) && shows(activity, 30, 195, 150, 225, red));
        assertTrue(click(root, "Done"));
        settle();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save"));
        long inks = 0;
        for (int i = 0; i < 40 && inks < 2; i++) {
            settle();
            try (PDDocument doc = PDDocument.load(file)) {
                inks = doc.getPage(0).getAnnotations().stream().filter(a -> "Ink".equals(a.getSubtype())).count();
            }
        }
        assertEquals(2, inks);
    }

    @Test
    public void swipesToTheNextPageInPageByPageMode() throws Exception {
        DocumentActivity activity = open(new File(PdfEngineToolsErrorTest.pdf("pages.pdf", 3).path));
        activity.setViewMode(PageLayout.PageByPage, ScrollOrientation.Horizontal);
        settle();
        // A finger drags the page two thirds of the pager's width to the left and lifts.
        View pager = activity.pagerView;
        float w = pager.getWidth(), y = pager.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 4; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + step * 100, action, w * (0.9f - step / 6f), y, 0);
            pager.dispatchTouchEvent(e);
            e.recycle();
            // Each move is laid out before the next, as frames are on a device.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        settle();
        assertEquals(1, activity.pagerView.getDisplayedViewIndex());
    }

    @Test
    public void placesAStickyNoteWhereTappedOnAProtectedPdf() throws Exception {
        File file = new File(PdfEngineToolsErrorTest.pdf("note.pdf", 1).path);
        try (PDDocument doc = PDDocument.load(java.nio.file.Files.readAllBytes(file.toPath()))) {
            doc.protect(new StandardProtectionPolicy("secret", "secret", new AccessPermission()));
            doc.save(file);
        }
        // It opens with its password, typed into the viewer's dialog.
        DocumentActivity activity = open(file);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) find(dialog, "Password")).setText("secret");
        assertTrue(click(dialog, "Open"));
        settle();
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
        // The placement ended; leaving Comment asks to save the note, and Save writes the file, still protected.
        assertEquals(app.pdf.editor.EditorTool.View, activity.pagerView.toolMode);
        assertTrue(click(root, "Done"));
        settle();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save"));
        PDRectangle note = null;
        for (int i = 0; i < 40 && note == null; i++) {
            settle();
            try (PDDocument doc = PDDocument.load(file, "secret")) {
                for (PDAnnotation a : doc.getPage(0).getAnnotations()) if (a instanceof PDAnnotationText && doc.isEncrypted()) note = a.getRectangle();
            }
        }
        // The saved note's top left is the tapped point: 100 below the 300-high page's top is 200 up from its bottom.
        assertTrue(note != null);
        assertEquals(60, note.getLowerLeftX(), 1);
        assertEquals(200, note.getUpperRightY(), 1);
    }

    @Test
    public void placesADrawnSignatureWhereTapped() throws Exception {
        File file = new File(PdfEngineToolsErrorTest.pdf("sign.pdf", 1).path);
        DocumentActivity activity = open(file);
        View root = activity.getWindow().getDecorView();
        assertTrue(click(root, "Sign"));
        settle();
        assertTrue(click(root, "Signature"));
        settle();
        assertTrue(click(root, "Create signature"));
        settle();
        // A stroke on the pad, OK, and the new signature picked from the list shown again, which closes.
        View pad = ((ViewGroup) find(root, "OK").getParent().getParent()).getChildAt(0);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(down, down + 50, action, action == MotionEvent.ACTION_DOWN ? 20 : 200, 40, 0);
            pad.dispatchTouchEvent(e);
            e.recycle();
        }
        assertTrue(click(root, "OK"));
        settle();
        assertTrue(((ViewGroup) find(root, "Create signature").getParent()).getChildAt(0).performClick());
        settle();
        assertEquals(null, find(root, "Pick a signature to place"));
        // A tap at page point (100, 100) places it there; leaving Sign asks to save it, and Save writes it.
        stroke(activity, 100, 100, 100, 100);
        assertTrue(click(root, "Done"));
        settle();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save"));
        PDRectangle stamp = null;
        for (int i = 0; i < 40 && stamp == null; i++) {
            settle();
            try (PDDocument doc = PDDocument.load(file)) {
                for (PDAnnotation a : doc.getPage(0).getAnnotations()) if ("Stamp".equals(a.getSubtype())) stamp = a.getRectangle();
            }
        }
        // Page point (100, 100) of the 300-high page is 200 up from its bottom.
        assertTrue(stamp != null && stamp.contains(100, 200));
    }

    @Test
    public void savesAPasswordProtectedCopy() throws Exception {
        File file = new File(PdfEngineToolsErrorTest.pdf("lock.pdf", 3).path);
        DocumentActivity activity = open(file);
        View root = activity.getWindow().getDecorView();
        // More, Password, "secret" to open, Save with password and the video card's Watch video.
        java.util.ArrayList<View> more = new java.util.ArrayList<>();
        root.findViewsWithText(more, "More", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(more.stream().filter(View::isShown).findFirst().get().performClick());
        settle();
        assertTrue(click(root, "Password"));
        settle();
        ((TextView) find(root, "Password to open")).setText("secret");
        assertTrue(click(root, "Save with password"));
        settle();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Watch video"));
        settle();
        // The save screen asks where the copy goes; the copy written there is encrypted and opens with "secret".
        org.robolectric.shadows.ShadowActivity.IntentForResult save = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.intent.action.CREATE_DOCUMENT 7", save.intent.getAction() + " " + save.requestCode);
        File copy = new File(file.getParentFile(), "locked.pdf");
        Shadows.shadowOf(activity).receiveResult(save.intent, android.app.Activity.RESULT_OK, new android.content.Intent().setData(Uri.fromFile(copy)));
        int pages = 0;
        for (int i = 0; i < 40 && pages == 0; i++) {
            settle();
            try (PDDocument doc = PDDocument.load(copy, "secret")) {
                pages = doc.isEncrypted() ? doc.getNumberOfPages() : -1;
            } catch (java.io.IOException notYet) {
            }
        }
        assertEquals(3, pages);
        try (PDDocument doc = PDDocument.load(file)) {
            assertTrue("the open file stays unprotected", !doc.isEncrypted());
        }
    }
}
