package com.synedor.documentreader.wordoffice.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.sysafen.ezteditor.feature.editor.EditorViewModel;
import com.sysafen.ezteditor.feature.sheets.SheetsViewModel;
import com.sysafen.ezteditor.feature.slides.SlidesViewModel;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** "Create new" on the home: a new Word, Excel or PowerPoint file opens its editor on one blank page, sheet or slide, whose ribbon and menu open. */
@RunWith(AppShell.Host.class)
public class NewOfficeDocumentTest {
    private final AppShell shell = new AppShell();

    /** The new document's editor, reached from the home's "Create new" sheet. */
    private Fragment create(String row, int topbar) throws Exception {
        assertTrue(shell.tap("Create new"));
        shell.settle();
        assertTrue(shell.tap(row));
        shell.settle();
        EztOfficeActivity office = (EztOfficeActivity) shell.current();
        assertEquals(View.VISIBLE, office.findViewById(topbar).getVisibility());
        return office.getSupportFragmentManager().findFragmentById(R.id.ezt_office_host);
    }

    /** Opens the ribbon, then the menu, which the sheet shows once its cell editor has committed on the engine's thread. */
    private void openRibbonAndMenu(int ribbon, java.util.function.BooleanSupplier menuShown) throws Exception {
        assertTrue(shell.tap("Ribbon"));
        shell.settle();
        for (int i = 0; i < 100 && shell.current().findViewById(ribbon).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shell.settle();
        }
        assertEquals(View.VISIBLE, shell.current().findViewById(ribbon).getVisibility());
        openMenu(menuShown);
    }

    private void openMenu(java.util.function.BooleanSupplier menuShown) throws Exception {
        assertTrue(shell.tap("Menu"));
        for (int i = 0; i < 100 && !menuShown.getAsBoolean(); i++) {
            Thread.sleep(50);
            shell.settle();
        }
        assertTrue(menuShown.getAsBoolean());
    }

    private static boolean dialogShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    private void close() throws Exception {
        Dialog menu = ShadowDialog.getLatestDialog();
        if (menu != null) menu.dismiss();
        shell.current().finish();
        shell.settle();
    }

    @Test
    public void newWordExcelAndPowerPointOpenBlankInTheirEditors() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode("android:manage_external_storage", android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        shell.launch();
        shell.tap("English");
        shell.tap("Done");
        shell.settle();
        ((ComponentActivity) shell.current()).getOnBackPressedDispatcher().onBackPressed();
        shell.settle();

        Fragment word = create("New Word", R.id.topbar);
        assertEquals(1, new ViewModelProvider(word).get(EditorViewModel.class).getLayoutInfo().getValue().getTotalPages());
        openRibbonAndMenu(R.id.ribbon, NewOfficeDocumentTest::dialogShown);
        close();

        Fragment sheet = create("New Excel", R.id.sh_topbar);
        assertEquals(Collections.singletonList("Sheet1"), new ViewModelProvider(sheet).get(SheetsViewModel.class).getUiState().getValue().getSheetNames());
        openRibbonAndMenu(R.id.sh_ribbon, NewOfficeDocumentTest::dialogShown);
        close();

        Fragment deck = create("New PPT", R.id.sl_topbar);
        assertEquals(1, new ViewModelProvider(deck).get(SlidesViewModel.class).getUiState().getValue().getCount());
        openRibbonAndMenu(R.id.sl_ribbon, () -> ShadowPopupMenu.getLatestPopupMenu() != null);
    }
}
