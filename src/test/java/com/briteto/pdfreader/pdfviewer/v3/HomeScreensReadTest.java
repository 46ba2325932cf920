package com.briteto.pdfreader.pdfviewer.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.activity.ComponentActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The main screens read as words: no text is a resource's name, every control has a word or a picture, and each bottom tab shows only its own screen. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreensReadTest {
    /** A name written as words: "positive_button" and "btnRenameCancel" are "positive button" and "rename cancel". */
    private static List<String> words(String name) {
        List<String> words = new ArrayList<>(List.of(name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT).split("_+")));
        if (words.size() > 2 && List.of("tv", "txt", "btn", "bt", "iv", "img", "ll", "text", "ed", "sh", "sl", "chrome", "smart").contains(words.get(0))) words.remove(0);
        return words;
    }

    /** The grouped strings' names as words (such as "text_system_lang" or "ed_menu_open"), which no screen is to show. */
    private static Set<String> stringNames() {
        Set<String> forms = new HashSet<>();
        for (Field f : R.string.class.getFields()) {
            List<String> words = words(f.getName());
            if (words.size() > 1 && !f.getName().startsWith(String.join("_", words))) {
                forms.add(String.join(" ", words));
                forms.add(f.getName().replace('_', ' ').toLowerCase(Locale.ROOT));
            }
        }
        return forms;
    }

    private static final Set<String> NAMES = stringNames();

    /** The app's strings: words chosen for the screen. */
    private static Set<String> stringValues() {
        Set<String> values = new HashSet<>();
        android.content.res.Resources res = org.robolectric.RuntimeEnvironment.getApplication().getResources();
        for (Field f : R.string.class.getFields()) {
            try {
                values.add(res.getString(f.getInt(null)).trim().toLowerCase(Locale.ROOT));
            } catch (ReflectiveOperationException | RuntimeException e) {
                // not one of the app's own strings
            }
        }
        return values;
    }

    /** Checks the shown views under [v]: texts that are a name (their own id's or a string's), and controls with neither a word nor a picture. */
    private static void check(View v, String where, List<String> faults) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            if (v.getId() != View.NO_ID) id = v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException generated) {
            // an id made in code has no name
        }
        if (v instanceof TextView) {
            String text = ((TextView) v).getText().toString().trim().toLowerCase(Locale.ROOT);
            // A text written into a layout under its view's name ("Positive button" on positive_button) is a name too.
            boolean ownName = words(id).size() > 1 && String.join(" ", words(id)).equals(text) && !WORDS.contains(text);
            if (NAMES.contains(text) || ownName) faults.add(where + ": the name \"" + text + "\"");
        }
        if (v.isClickable() && !id.equals("touch_outside") && !labelled(v)) faults.add(where + ": a control with no word or picture: " + id);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) check(((ViewGroup) v).getChildAt(i), where, faults);
        }
    }

    private static boolean labelled(View v) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v.getContentDescription() != null && v.getContentDescription().length() > 0) return true;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) return true;
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null || v.getBackground() != null && !(v instanceof ViewGroup)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (labelled(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    private static void check(AppShell shell, String where, List<String> faults) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) check(dialog.getWindow().getDecorView(), where + " (dialog)", faults);
        else check(shell.current().getWindow().getDecorView(), where, faults);
    }

    private static Set<String> WORDS = Set.of();

    /** Whether a text on screen under [v] reads [word]. */
    private static boolean shows(View v, String word) {
        if (v instanceof TextView && v.isShown() && v.getWidth() > 0 && ((TextView) v).getText().toString().equals(word)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), word)) return true;
        }
        return false;
    }

    @Test
    public void theMainScreensShowWordsAndEveryControlItsLabel() throws Exception {
        WORDS = stringValues();
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "report.pdf"))) {
            out.write("sample".getBytes());
        }
        AppShell shell = new AppShell();
        List<String> faults = new ArrayList<>();
        shell.launch();
        check(shell, "language", faults);
        shell.tap("English");
        shell.tap("Done");
        shell.settle();
        ((ComponentActivity) shell.current()).getOnBackPressedDispatcher().onBackPressed();
        shell.settle();
        check(shell, "documents", faults);
        assertTrue(shell.tap("ivPdfMenu"));
        check(shell, "file actions", faults);
        assertTrue(shell.tap("llDetails"));
        check(shell, "details", faults);
        shell.tap("btn_close");
        for (String tab : List.of("discoverFragment", "favoriteFragment", "recentFragment")) {
            assertTrue(shell.tap(tab));
            shell.settle();
            check(shell, tab, faults);
        }
        assertTrue(faults.toString(), faults.isEmpty());
    }

    @Test
    public void eachBottomTabShowsOnlyItsOwnScreen() throws Exception {
        AppShell shell = new AppShell();
        shell.launch();
        shell.tap("English");
        shell.tap("Done");
        shell.settle();
        ((ComponentActivity) shell.current()).getOnBackPressedDispatcher().onBackPressed();
        shell.settle();
        MainActivity home = (MainActivity) shell.current();
        assertEquals(R.id.documentFragment, home.binding.bottomNav.getSelectedItemId());
        View container = home.findViewById(R.id.container), tabs = home.findViewById(R.id.title), list = home.findViewById(R.id.fl_container);
        for (String tab : List.of("discoverFragment", "favoriteFragment", "recentFragment")) {
            assertTrue(shell.tap(tab));
            shell.settle();
            View screen = home.getSupportFragmentManager().findFragmentById(R.id.container).requireView();
            // The screen lies over the tab strip and the document list, and hides them: it is opaque and takes their touches.
            assertTrue(tab, container.getTop() <= tabs.getTop() && container.getBottom() >= list.getBottom() && screen.getHeight() == container.getHeight());
            assertTrue(tab, screen.getBackground() != null && screen.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE && screen.isClickable());
        }
        assertTrue(shell.tap("documentFragment"));
        shell.settle();
        assertEquals(null, home.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void theToolsFilePickerListsEachPdfAsOneRowOnScreen() throws Exception {
        WORDS = stringValues();
        AppShell shell = new AppShell().device();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Storage access allowed, as the home's request leaves it.
        org.robolectric.Shadows.shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), app.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        for (String name : List.of("a.pdf", "b.pdf", "c.pdf")) {
            File pdf = new File(app.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(pdf)) {
                out.write("%PDF-1.4\n%%EOF\n".getBytes());
            }
            shell.push(pdf);
        }
        shell.launch();
        shell.tap("English");
        shell.tap("Done");
        shell.settle();
        if (shell.screen != null) shell.screen.answer("deny", ""); // notifications
        shell.settle();
        ((ComponentActivity) shell.current()).getOnBackPressedDispatcher().onBackPressed(); // the premium offer
        shell.settle();
        if (shell.screen != null) shell.screen.answer("deny", "");
        shell.settle();
        assertTrue(shell.tap("discoverFragment"));
        shell.settle();
        Thread.sleep(350); // a tap within 300 ms of the last is ignored
        assertTrue(shell.tap("layout_all_tools"));
        shell.settle();
        // All tools: each tile shows its tool's word.
        for (int tile : new int[] {R.string.tool_tile_merge, R.string.word_to_pdf, R.string.ai_dialog_title}) {
            assertTrue(app.getString(tile), shows(shell.current().getWindow().getDecorView(), app.getString(tile)));
        }
        Thread.sleep(350);
        assertTrue(shell.tap("layoutMergePdf"));
        shell.settle();
        androidx.recyclerview.widget.RecyclerView list = shell.current().findViewById(R.id.rcvItems);
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < 3; i++) shell.settle();
        assertEquals(3, list.getAdapter().getItemCount());
        // Each PDF is one row, several to a screen, and the list lies above the Continue button.
        assertTrue(list.getChildCount() >= 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertTrue(i + ": " + row.getTop() + ".." + row.getBottom(), row.getHeight() < list.getHeight() / 2 && (i == 0 || row.getTop() >= list.getChildAt(i - 1).getBottom()));
        }
        int[] at = new int[2], button = new int[2];
        list.getLocationOnScreen(at);
        shell.current().findViewById(R.id.btnContinue).getLocationOnScreen(button);
        assertTrue(at[1] + list.getHeight() <= button[1]);
        List<String> faults = new ArrayList<>();
        check(shell, "file picker", faults);
        assertTrue(faults.toString(), faults.isEmpty());
    }

    @Test
    public void formattedStringsShowTheValuesTheirScreensPass() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // As PdfTranslateSheet, OfficeToPdfFragment, MissingFontBannerView and SaveTask pass them.
        assertEquals("3 of 5 text parts on 2 pages translated from English to French by AI Office",
                app.getString(R.string.chrome_translate_result_details, 3, 5, 2, "English", "French", "AI Office"));
        assertEquals("Sheet1 (hidden, 10 rows × 4 columns)", app.getString(R.string.office_pdf_sheet_choice, "Sheet1",
                app.getString(R.string.office_pdf_sheet_choice_hidden), 10, 4));
        assertEquals("Downloading Roboto (1 of 2)", app.getString(R.string.missing_font_progress, "Roboto", 1, 2));
        assertEquals("Could not set the password: disk full", app.getString(R.string.chrome_more_password_failed, "disk full"));
    }
}
