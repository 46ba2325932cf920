package com.briteto.pdfreader.pdfviewer.v4.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.artifex.mupdfdemo.PageView;
import com.artifex.mupdfdemo.SearchTaskResult;
import com.briteto.pdfreader.pdfviewer.HandlePDFActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import java.io.File;
import java.time.Duration;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A PDF that another app opens, handed on by HandlePDFActivity to the viewer, and what the viewer does with it. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFViewEditorActivityTest {

    private ActivityController<PDFViewEditorActivity> controller;

    private static File pdf(String... pageTexts) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "doc.pdf");
        try (PDDocument document = new PDDocument()) {
            for (String text : pageTexts) {
                PDPage page = new PDPage(PDRectangle.A5);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA_BOLD, 48);
                    content.newLineAtOffset(40, 400);
                    content.showText(text);
                    content.endText();
                }
            }
            document.save(file);
        }
        return file;
    }

    /** ACTION_VIEW goes to HandlePDFActivity, and the viewer starts with the intent that it hands on. */
    private PDFViewEditorActivity open(File file) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/pdf");
        HandlePDFActivity handle = Robolectric.buildActivity(HandlePDFActivity.class, view).setup().get();
        settle();
        controller = Robolectric.buildActivity(PDFViewEditorActivity.class, Shadows.shadowOf(handle).getNextStartedActivity()).setup();
        settle();
        return controller.get();
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The share of dark pixels where the first page shows the text (pages render when first drawn). */
    private static float darkShareOfTextArea(PDFViewEditorActivity activity) throws Exception {
        View reader = activity.binding.muPdfMupdfreaderview;
        Bitmap shot = Bitmap.createBitmap(reader.getWidth(), reader.getHeight(), Bitmap.Config.ARGB_8888);
        reader.draw(new Canvas(shot));
        settle();
        reader.draw(new Canvas(shot));
        int dark = 0, all = 0;
        for (int y = 115; y < 155; y++) {
            for (int x = 25; x < 160; x++, all++) {
                int c = shot.getPixel(x, y);
                if (Color.red(c) + Color.green(c) + Color.blue(c) < 300) dark++;
            }
        }
        return (float) dark / all;
    }

    private static View pageView(PDFViewEditorActivity activity, int index) {
        ViewGroup scroller = (ViewGroup) activity.binding.muPdfMupdfreaderview.getChildAt(0);
        return ((ViewGroup) scroller.getChildAt(0)).getChildAt(index);
    }

    private static String text(PDFViewEditorActivity activity) {
        return activity.binding.tvPageCount.getText().toString();
    }

    private static View inDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.findViewById(id);
    }

    @Test
    public void aViewedPdfShowsItsPagesTheViewingBarAndAPreviewStripThatTurnsPages() throws Exception {
        PDFViewEditorActivity activity = open(pdf("HELLO", "WORLD"));

        assertEquals("1 / 2", text(activity));
        // The viewing bar is the top bar's shown one, the mode bars stay hidden.
        assertEquals(0, activity.binding.switcher.getDisplayedChild());
        assertTrue(activity.binding.imgSearch.isShown());
        assertFalse(activity.binding.imgAcceptAnnot.isShown());
        assertFalse(activity.binding.searchText.isShown());
        assertTrue(darkShareOfTextArea(activity) > 0.1f);

        RecyclerView previews = activity.binding.rcvPreview;
        assertEquals(2, previews.getAdapter().getItemCount());
        previews.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        assertEquals(1, activity.binding.muPdfMupdfreaderview.getDisplayedViewIndex());
        assertEquals("2 / 2", text(activity));
    }

    @Test
    public void searchGoesToThePageWithTheWordAndSaysWhenNoneHasIt() throws Exception {
        PDFViewEditorActivity activity = open(pdf("HELLO", "WORLD"));
        activity.binding.imgSearch.performClick();
        assertTrue(activity.binding.searchText.isShown());
        assertFalse(activity.binding.searchForward.isEnabled());

        activity.binding.searchText.setText("world");
        activity.binding.searchForward.performClick();
        settle();
        assertEquals(1, SearchTaskResult.get().pageNumber);
        assertEquals(1, activity.binding.muPdfMupdfreaderview.getDisplayedViewIndex());
        assertEquals("2 / 2", text(activity));

        activity.binding.searchText.setText("nowhere");
        assertNull(SearchTaskResult.get());
        // Taps less than 300 ms apart count as one.
        Thread.sleep(400);
        activity.binding.searchForward.performClick();
        settle();
        assertNull(SearchTaskResult.get());
        assertEquals(1, activity.binding.muPdfMupdfreaderview.getDisplayedViewIndex());
    }

    @Test
    public void goToPageFromTheOptionsTakesAOneBasedNumber() throws Exception {
        PDFViewEditorActivity activity = open(pdf("ONE", "TWO", "THREE"));
        activity.binding.imgIconMore.performClick();
        settle();
        inDialog(R.id.lnl_goto_page).performClick();
        settle();
        ((EditText) inDialog(R.id.editText)).setText("3");
        inDialog(R.id.btnGoTo).performClick();
        settle();
        assertEquals(2, activity.binding.muPdfMupdfreaderview.getDisplayedViewIndex());
        assertEquals("3 / 3", text(activity));

        // No number: the page stays.
        activity.binding.imgIconMore.performClick();
        settle();
        inDialog(R.id.lnl_goto_page).performClick();
        settle();
        inDialog(R.id.btnGoTo).performClick();
        settle();
        assertEquals("3 / 3", text(activity));

        // A number too long for a page: the page stays.
        activity.binding.imgIconMore.performClick();
        settle();
        inDialog(R.id.lnl_goto_page).performClick();
        settle();
        ((EditText) inDialog(R.id.editText)).setText("99999999999");
        inDialog(R.id.btnGoTo).performClick();
        settle();
        assertEquals("3 / 3", text(activity));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-420dpi") // a phone's screen, taller than a page
    public void scrollingToTheEndCountsTheLastPage() throws Exception {
        PDFViewEditorActivity activity = open(pdf("ONE", "TWO", "THREE"));
        ((android.widget.ScrollView) activity.binding.muPdfMupdfreaderview.getChildAt(0)).scrollTo(0, 100_000); // the scroll view stops at its end
        settle();
        assertEquals("3 / 3", text(activity));
    }

    @Test
    public void aFileThatIsNoPdfIsRefusedAndTheViewerCloses() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "broken.pdf");
        java.nio.file.Files.write(broken.toPath(), "not a pdf".getBytes());
        PDFViewEditorActivity activity = open(broken);
        android.app.AlertDialog alert = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.cannot_open_document), Shadows.shadowOf(alert).getTitle().toString());
        alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBookmarkOptionAddsTheFileToTheFavouritesAndTakesItOut() throws Exception {
        PDFViewEditorActivity activity = open(pdf("HELLO"));
        String path = activity.getIntent().getStringExtra("filePath");
        for (boolean favourite : new boolean[] {true, false}) {
            activity.binding.imgIconMore.performClick();
            settle();
            inDialog(R.id.lnl_bookmark).performClick();
            settle();
            String stored = com.briteto.pdfreader.pdfviewer.mainv3.PreferencesManager.getString(activity, "pref_favorite");
            assertEquals(favourite, stored.contains(new com.google.gson.Gson().toJson(path).replace("\"", "")));
        }
    }

    /** Back shows this sheet when the app is not the default viewer; Continue asks for a viewer of the sample PDF. */
    @Test
    public void setAsDefaultHandsTheViewersTheSampleThroughTheAppsProvider() throws Exception {
        PDFViewEditorActivity activity = open(pdf("HELLO"));
        new com.briteto.pdfreader.pdfviewer.v4.fragments.SetAsDefaultBottomSheet().show(activity.getSupportFragmentManager(), "set_as_default");
        settle();
        inDialog(R.id.btn_continue).performClick();
        Intent view = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void shareSendsTheDocument() throws Exception {
        PDFViewEditorActivity activity = open(pdf("HELLO"));
        activity.binding.imgShare.performClick();
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertEquals(activity.getIntent().getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void darkModeIsKeptAndShowsThePagesInverted() throws Exception {
        PDFViewEditorActivity activity = open(pdf("HELLO"));
        float light = darkShareOfTextArea(activity);
        activity.binding.imgDarkMode.performClick();
        settle();
        activity = controller.get();
        assertEquals("DARK", PageView.dayNight);
        // White paper turns black and the black text white.
        float dark = darkShareOfTextArea(activity);
        assertTrue(light > 0.1f && light < 0.5f);
        assertEquals(1 - light, dark, 0.05f);
        activity.binding.imgDarkMode.performClick();
        settle();
        assertEquals("LIGHT", PageView.dayNight);
    }

    @Test
    public void reflowShowsThePagesAsTextAndCloseGoesBackToThePages() throws Exception {
        PDFViewEditorActivity activity = open(pdf("HELLO", "WORLD"));
        activity.binding.imgReflow.performClick();
        settle();
        assertTrue(activity.binding.rlReflow.isShown());
        assertFalse(activity.binding.muPdfMupdfreaderview.isShown());
        assertTrue(activity.binding.imgCloseReflow.isShown());
        RecyclerView list = activity.binding.reflowRcv;
        assertEquals(2, list.getAdapter().getItemCount());
        android.webkit.WebView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.htmlTextView);
        assertTrue(Shadows.shadowOf(first).getLastLoadDataWithBaseURL().data.contains("HELLO"));

        activity.binding.imgCloseReflow.performClick();
        assertTrue(activity.binding.muPdfMupdfreaderview.isShown());
        assertFalse(activity.binding.rlReflow.isShown());
        assertTrue(activity.binding.imgSearch.isShown());
    }

    @Test
    public void reflowStillOpensAfterChangesAreDropped() throws Exception {
        PDFViewEditorActivity activity = open(pdf("HELLO", "WORLD"));
        activity.binding.fabEdit.performClick();
        activity.onModeChange(4);
        View page = pageView(activity, 0);
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 40, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 60, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 60, 0));
        activity.binding.imgAcceptDraw.performClick();
        activity.onBackPressed();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        activity.binding.imgReflow.performClick();
        settle();
        assertTrue(activity.binding.rlReflow.isShown());
    }

    @Test
    public void aHighlightDrawnOverTheTextIsSavedIntoTheFile() throws Exception {
        PDFViewEditorActivity activity = open(pdf("HELLO"));
        String path = activity.getIntent().getStringExtra("filePath");
        activity.binding.fabEdit.performClick();
        settle();
        assertTrue(activity.binding.tvSaveEdit.isShown());
        assertTrue(activity.binding.toolbarTools.tabLayout.isShown());
        activity.onModeChange(1);
        assertTrue(activity.binding.imgAcceptAnnot.isShown());

        View page = pageView(activity, 0);
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 25, 115, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 160, 155, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 160, 155, 0));
        activity.binding.imgAcceptAnnot.performClick();
        assertTrue(activity.binding.tvSaveEdit.isShown());

        activity.binding.tvSaveEdit.performClick();
        settle();
        try (PDDocument saved = PDDocument.load(new File(path))) {
            java.util.List<PDAnnotation> annotations = saved.getPage(0).getAnnotations();
            assertEquals(1, annotations.size());
            assertEquals("Highlight", annotations.get(0).getSubtype());
        }
    }

    @Test
    public void inkDrawnOnAPageCanBeUndoneAndIsSavedIntoTheFile() throws Exception {
        PDFViewEditorActivity activity = open(pdf("HELLO"));
        String path = activity.getIntent().getStringExtra("filePath");
        activity.binding.fabEdit.performClick();
        activity.onModeChange(4);
        assertTrue(activity.binding.imgAcceptDraw.isShown());

        View page = pageView(activity, 0);
        for (int stroke = 0; stroke < 2; stroke++) {
            long t = SystemClock.uptimeMillis();
            page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 40 + stroke * 40, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 60 + stroke * 40, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 60 + stroke * 40, 0));
        }
        assertTrue(activity.binding.imgUndo.isEnabled());
        activity.binding.imgUndo.performClick();
        assertTrue(activity.binding.imgRedo.isEnabled());
        activity.binding.imgAcceptDraw.performClick();
        assertTrue(activity.binding.tvSaveEdit.isShown());

        activity.binding.tvSaveEdit.performClick();
        settle();
        try (PDDocument saved = PDDocument.load(new File(path))) {
            // The stroke left after the undo is drawn into the page: one stroke operator.
            int strokes = 0;
            PDFStreamParser parser = new PDFStreamParser(saved.getPage(0));
            parser.parse();
            for (Object token : parser.getTokens()) {
                if (token instanceof Operator && ((Operator) token).getName().equals("S")) strokes++;
            }
            assertEquals(1, strokes);
        }
    }

    @Test
    public void textTypedForATappedPlaceIsWrittenOnThePage() throws Exception {
        PDFViewEditorActivity activity = open(pdf("HELLO"));
        String path = activity.getIntent().getStringExtra("filePath");
        activity.binding.fabEdit.performClick();
        activity.onAddText();
        assertTrue(activity.binding.imgAcceptText.isShown());
        assertTrue(activity.binding.paintTools.getRoot().isShown());

        View reader = activity.binding.muPdfMupdfreaderview;
        long t = SystemClock.uptimeMillis();
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 200, 0));
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 60, 200, 0));
        Intent editor = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFAddTextActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(60, editor.getIntExtra("pos_x", -1));
        Shadows.shadowOf(activity).receiveResult(editor, android.app.Activity.RESULT_OK,
                new Intent().putExtra("result_text", "NOTE").putExtra("pos_x", 60).putExtra("pos_y", 200));
        settle();
        // The placed text is drawn on the screen before it is accepted.
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        activity.binding.imgAcceptText.performClick();
        settle();
        assertEquals(activity.getString(R.string.saved_successfully), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(activity.binding.tvSaveEdit.isShown());
        activity.binding.tvSaveEdit.performClick();
        settle();
        try (PDDocument saved = PDDocument.load(new File(path))) {
            // The text goes onto the page as a picture of it.
            assertTrue(saved.getPage(0).getResources().getXObjectNames().iterator().hasNext());
        }
    }

    @Test
    public void aSignatureDrawnFromTheSignTabIsPlacedOnThePageAndSaved() throws Exception {
        PDFViewEditorActivity activity = open(pdf("HELLO"));
        String path = activity.getIntent().getStringExtra("filePath");
        activity.binding.fabEdit.performClick();
        activity.binding.toolbarTools.tabLayout.getTabAt(1).select();
        settle();
        ViewGroup add = activity.findViewById(R.id.btn_add_signature);
        assertEquals(activity.getString(R.string.chrome_sign_picker_create), ((android.widget.TextView) add.getChildAt(0)).getText().toString());
        add.performClick();
        Intent draw = Shadows.shadowOf(activity).getNextStartedActivity();
        PDFSignatureActivity signer = Robolectric.buildActivity(PDFSignatureActivity.class, draw).setup().get();
        long t = SystemClock.uptimeMillis();
        signer.binding.drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        signer.binding.drawView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 100, 0));
        signer.binding.drawView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 100, 0));
        signer.binding.tvSaveEdit.performClick();
        settle();
        Shadows.shadowOf(activity).receiveResult(draw, Shadows.shadowOf(signer).getResultCode(), Shadows.shadowOf(signer).getResultIntent());
        settle();
        // The saved signature is listed after the add button; a tap puts it on the page with the sign bar.
        ((RecyclerView) activity.findViewById(R.id.rcv_signature)).findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        assertTrue(activity.binding.imgAcceptSign.isShown());
        activity.binding.imgAcceptSign.performClick();
        settle();
        activity.binding.tvSaveEdit.performClick();
        settle();
        try (PDDocument saved = PDDocument.load(new File(path))) {
            assertTrue(saved.getPage(0).getResources().getXObjectNames().iterator().hasNext());
        }
    }
}
