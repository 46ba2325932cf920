package com.briteto.pdfreader.pdfviewer.v4.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import com.briteto.pdfreader.pdfviewer.HandlePDFActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.briteto.pdfreader.pdfviewer.shell.PrintHost;
import com.briteto.pdfreader.pdfviewer.shell.ShadowSpeech;
import java.io.File;
import java.time.Duration;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The viewer's "more" options and the tools that they hand on to. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFViewEditorOptionsTest {

    private static File pdf(String password, String... pageTexts) throws Exception {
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
            if (password != null) {
                document.protect(new StandardProtectionPolicy(password, password, new AccessPermission()));
            }
            document.save(file);
        }
        return file;
    }

    private static PDFViewEditorActivity open(File file) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/pdf");
        HandlePDFActivity handle = Robolectric.buildActivity(HandlePDFActivity.class, view).setup().get();
        settle();
        PDFViewEditorActivity activity = Robolectric.buildActivity(PDFViewEditorActivity.class,
                Shadows.shadowOf(handle).getNextStartedActivity()).setup().get();
        settle();
        return activity;
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static View inDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.findViewById(id);
    }

    private static void option(PDFViewEditorActivity activity, int row) throws Exception {
        activity.binding.imgIconMore.performClick();
        settle();
        inDialog(row).performClick();
        settle();
    }

    private static boolean locked(File file) throws Exception {
        try (PDDocument document = PDDocument.load(file)) {
            return false;
        } catch (InvalidPasswordException e) {
            return true;
        }
    }

    /** A highlight dragged over the first page's text, accepted: the document has changes. */
    private static void highlight(PDFViewEditorActivity activity) {
        activity.binding.fabEdit.performClick();
        activity.onModeChange(1);
        android.view.ViewGroup scroller = (android.view.ViewGroup) activity.binding.muPdfMupdfreaderview.getChildAt(0);
        View page = ((android.view.ViewGroup) scroller.getChildAt(0)).getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 25, 115, 0));
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 160, 155, 0));
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 160, 155, 0));
        activity.binding.imgAcceptAnnot.performClick();
    }

    private static void typePassword(String password) throws Exception {
        ((EditText) inDialog(R.id.passwordEditText)).setText(password);
        inDialog(R.id.saveButton).performClick();
        settle();
    }

    /** Lets the main looper and the viewer's background work run until [done] holds (30 s at most). */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) settle();
    }

    /** Whether a text on the screen (a snackbar's message, say) reads [text]. */
    private static boolean shows(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void tap(View view, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aProtectedPdfOpensWithItsPasswordAndTheOptionsOfferToRemoveIt() throws Exception {
        PDFViewEditorActivity activity = open(pdf("pw", "HELLO", "WORLD"));
        File original = new File(activity.getIntent().getStringExtra("filePath"));
        ((EditText) inDialog(R.id.passwordInput)).setText("pw");
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("1 / 2", activity.binding.tvPageCount.getText().toString());

        activity.binding.imgIconMore.performClick();
        settle();
        assertEquals(activity.getString(R.string.remove_password), ((android.widget.TextView) inDialog(R.id.tvSetPassword)).getText().toString());
        inDialog(R.id.lnl_set_password).performClick();
        settle();
        typePassword("pw");
        await(activity::isFinishing);
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.password_removed)));
        assertTrue(activity.isFinishing());
        // The file itself opens without a password now.
        assertFalse(locked(original));
    }

    @Test
    public void aPasswordSetInTheOptionsLocksTheFileAndASaveKeepsTheLock() throws Exception {
        PDFViewEditorActivity activity = open(pdf(null, "HELLO"));
        File original = new File(activity.getIntent().getStringExtra("filePath"));
        option(activity, R.id.lnl_set_password);
        typePassword("pw");
        await(() -> shows(activity.getWindow().getDecorView(), activity.getString(R.string.password_set)));
        // The file itself is locked, not only the viewer's working copy.
        assertTrue(locked(original));

        highlight(activity);
        activity.binding.tvSaveEdit.performClick();
        settle();
        assertTrue(locked(original));
        try (PDDocument saved = PDDocument.load(original, "pw")) {
            assertEquals(1, saved.getPage(0).getAnnotations().size());
        }
    }

    @Test
    public void leavingWithUnsavedChangesAsksAndNoDropsThemWhileYesSavesThem() throws Exception {
        PDFViewEditorActivity activity = open(pdf(null, "HELLO"));
        File original = new File(activity.getIntent().getStringExtra("filePath"));
        for (boolean save : new boolean[] {false, true}) {
            highlight(activity);
            activity.onBackPressed();
            android.app.AlertDialog prompt = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.document_has_changes_save_them), Shadows.shadowOf(prompt).getMessage().toString());
            prompt.getButton(save ? android.app.AlertDialog.BUTTON_POSITIVE : android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
            settle();
            try (PDDocument saved = PDDocument.load(original)) {
                assertEquals(save ? 1 : 0, saved.getPage(0).getAnnotations().size());
            }
            if (!save) {
                // The working copy is the original again.
                try (PDDocument working = PDDocument.load(new File(activity.filePath))) {
                    assertEquals(0, working.getPage(0).getAnnotations().size());
                }
            }
        }
    }

    @Test
    public void aFileOpenedWithoutAPathIsSavedUnderANewNameAndTheOldOneGoes() throws Exception {
        File file = pdf(null, "HELLO");
        PDFViewEditorActivity activity = Robolectric.buildActivity(PDFViewEditorActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/pdf")).setup().get();
        settle();
        String old = activity.getMOriginalPath();
        highlight(activity);
        activity.binding.tvSaveEdit.performClick();
        settle();
        EditText name = (EditText) inDialog(R.id.et_new_file_name);
        assertEquals(new File(old).getName(), name.getText().toString());
        name.setText("");
        inDialog(R.id.btn_save).performClick();
        assertEquals(activity.getString(R.string.enter_file_name), name.getError().toString());
        name.setText("copy.");
        inDialog(R.id.btn_save).performClick();
        assertEquals(activity.getString(R.string.invalid_file_name), name.getError().toString());
        name.setText("copy");
        inDialog(R.id.btn_save).performClick();
        settle();
        File copy = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOCUMENTS), "copy.pdf");
        try (PDDocument saved = PDDocument.load(copy)) {
            assertEquals(1, saved.getPage(0).getAnnotations().size());
        }
        assertFalse(new File(old).exists());
    }

    @Test
    public void theOptionsSheetShowsTheFilesNameDateAndSize() throws Exception {
        PDFViewEditorActivity activity = open(pdf(null, "HELLO"));
        File original = new File(activity.getIntent().getStringExtra("filePath"));
        activity.binding.imgIconMore.performClick();
        settle();
        assertEquals(original.getName(), ((android.widget.TextView) inDialog(R.id.tv_file_name)).getText().toString());
        String details = ((android.widget.TextView) inDialog(R.id.tv_date)).getText().toString();
        assertTrue(details, details.startsWith(activity.getString(R.string.last_modified) + ": "));
        assertTrue(details, details.endsWith(" | " + original.length() + " B"));
    }

    @Test
    public void pdfToWordConvertsTheOpenedFileNotTheViewersWorkingCopy() throws Exception {
        PDFViewEditorActivity activity = open(pdf(null, "HELLO"));
        option(activity, R.id.lnl_convert);
        Intent convert = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.briteto.pdfreader.pdfviewer.convert.ConvertActivity.class.getName(), convert.getComponent().getClassName());
        assertEquals(activity.getIntent().getStringExtra("filePath"), convert.getStringExtra("path"));
    }

    @Test
    public void textToSpeechReadsTheShownPageAloud() throws Exception {
        // A new process: the app-wide speech helper (kept by an earlier test's viewer) is made again.
        java.lang.reflect.Field helper = com.briteto.pdfreader.pdfviewer.v4.tts.TextToSpeechHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        PDFViewEditorActivity activity = open(pdf(null, "Hi. Go on."));
        ShadowSpeech.spoken.clear();
        activity.binding.imgIconMore.performClick();
        settle();
        inDialog(R.id.lnl_text_to_speech).performClick();
        assertTrue(activity.binding.layoutListen.isShown());
        // The device's engine starts and renders the page's text; then the spinner gives way to the
        // pause button and the rendered page plays, a sentence after the other.
        for (int i = 0; i < 1500 && !activity.binding.btnPlaySpeech.isShown(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertFalse(activity.binding.progressSpeech.isShown());
        assertTrue(activity.isSpeaking());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(java.util.Arrays.asList("Hi."), ShadowSpeech.spoken);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(java.util.Arrays.asList("Hi.", "Go on."), ShadowSpeech.spoken);
        // At the end the play button comes back.
        assertFalse(activity.isSpeaking());
        activity.binding.btnCloseSpeech.performClick();
        assertFalse(activity.binding.layoutListen.isShown());
    }

    @Test
    public void printSavesTheDocumentsPagesAsPdf() throws Exception {
        PDFViewEditorActivity activity = open(pdf(null, "ONE", "TWO"));
        option(activity, R.id.lnl_print);
        assertEquals("doc.pdf", PrintHost.jobName);
        File out = new File(activity.getCacheDir(), "printed.pdf");
        assertEquals("printed doc.pdf to " + out, PrintHost.saveAsPdf(out));
        assertFalse(PrintHost.waiting());
        try (PDDocument printed = PDDocument.load(out)) {
            assertEquals(2, printed.getNumberOfPages());
            assertEquals("ONE\nTWO\n", new org.apache.pdfbox.text.PDFTextStripper().getText(printed));
        }
    }

    @Test
    public void theCloudButtonOpensTheCloudIntro() throws Exception {
        PDFViewEditorActivity activity = open(pdf(null, "HELLO"));
        activity.binding.imgSync.performClick();
        assertEquals(com.briteto.pdfreader.pdfviewer.cloud.activities.CloudIntroActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAiAssistantOffersUnpaidUsersTheUpgradeAndAPaidUploadFailsOffline() throws Exception {
        PDFViewEditorActivity activity = open(pdf(null, "HELLO"));
        activity.binding.fabEdit.performClick();
        activity.binding.fabAiAssistant.performClick();
        settle();
        inDialog(R.id.upgrade_pdf_pro).performClick();
        assertEquals(V4PurchaseActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        com.briteto.pdfreader.pdfviewer.v4.fragments.V4AIAssistantFragment.Companion.getAiAssistantObserver().setValue(null);
        new com.briteto.pdfreader.pdfviewer.Utils.Prefs(activity).setPremium(1);
        activity.binding.fabAiAssistant.performClick();
        settle();
        settle();
        // The paid user's document goes to the AI server, which cannot be reached here.
        for (int i = 0; i < 20 && !"Failed".equals(com.briteto.pdfreader.pdfviewer.v4.fragments.V4AIAssistantFragment.Companion.getAiAssistantObserver().getValue()); i++) settle();
        assertEquals("Failed", com.briteto.pdfreader.pdfviewer.v4.fragments.V4AIAssistantFragment.Companion.getAiAssistantObserver().getValue());
        assertEquals(PDFSummarizeResultActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTappedAnnotationCanBeDeletedAndTheFileIsSavedWithoutIt() throws Exception {
        PDFViewEditorActivity activity = open(pdf(null, "HELLO"));
        File original = new File(activity.getIntent().getStringExtra("filePath"));
        highlight(activity);
        View reader = activity.binding.muPdfMupdfreaderview;
        // A tap beside the highlight selects nothing.
        tap(reader, 90, 300);
        assertFalse(activity.binding.imgAcceptDelete.isShown());
        tap(reader, 90, 135);
        assertTrue(activity.binding.imgAcceptDelete.isShown());
        activity.binding.imgAcceptDelete.performClick();
        activity.binding.tvSaveEdit.performClick();
        settle();
        try (PDDocument saved = PDDocument.load(original)) {
            assertEquals(0, saved.getPage(0).getAnnotations().size());
        }
    }
}
