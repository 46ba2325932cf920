package com.sysafen.ezteditor.feature.sheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.synedor.documentreader.wordoffice.office.EztOfficeActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** D2: the sheet's fx button starts a formula in the formula bar and offers the functions to call. */
@RunWith(AppShell.Host.class)
public class FormulaSuggestionsTest {

    private static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void texts(View v, List<String> into) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        }
    }

    private static SheetQuickBar quickBar(View v) {
        if (v instanceof SheetQuickBar) return (SheetQuickBar) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SheetQuickBar hit = quickBar(((ViewGroup) v).getChildAt(i));
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void fxStartsAFormulaAndListsFunctions() throws Exception {
        Activity office = Robolectric.buildActivity(EztOfficeActivity.class,
                EztOfficeActivity.Companion.createDocumentIntent(RuntimeEnvironment.getApplication(), "xlsx", "")).setup().get();
        settle();
        View suggestions = office.findViewById(R.id.sh_formula_suggestions);
        assertEquals(View.GONE, suggestions.getVisibility());
        // fx is the quick bar's eighth button: bold, italic, underline, fill, merge, percent, row, fx.
        quickBar(office.getWindow().getDecorView()).getChildAt(7).performClick();
        settle();
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        List<String> shown = new ArrayList<>();
        texts(suggestions, shown);
        // The most used functions come first, each with its signature.
        assertTrue(shown.toString(), shown.indexOf("SUM(number1, [number2], …)") >= 0);
        assertTrue(shown.toString(), shown.indexOf("SUM(number1, [number2], …)") < shown.indexOf("AVERAGE(number1, [number2], …)"));
    }
}
