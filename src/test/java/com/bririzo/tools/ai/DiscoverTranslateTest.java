package com.bririzo.tools.ai;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.bririzo.tools.ai.activities.translate.AITranslateActivity;
import com.bririzo.tools.ai.feature.api.RetrofitClient;
import com.bririzo.tools.ai.view.ErrorDialog;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.briteto.pdfreader.pdfviewer.tools.activities.DocumentPickActivity;
import com.briteto.pdfreader.pdfviewer.tools.activities.PdfEngineToolsErrorTest;
import filebrowser.FileSpec;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Discover tab's "Translate PDF" in All tools, paid (as only a test may set it): the picked PDF and the language
 * chosen in the language sheet go to the translate screen. The native page editor's stand-in lists no text to
 * translate, so the translation fails before its request, and the AI server's address points at a closed port of this
 * machine all the same: it ends in the app's error dialog.
 */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoverTranslateTest {
    @After
    public void dropSettings() {
        app.print.SettingsStore.instance = null;
    }

    private static void tap(AppShell shell, String what) throws Exception {
        Thread.sleep(350);
        assertTrue(what, shell.tap(what));
        shell.settle();
    }

    @Test
    public void aPickedPdfAndLanguageEndInTheAppsErrorMessage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        FileSpec pdf = PdfEngineToolsErrorTest.pdf("letter.pdf", 1); // a page that reads "Page 1"
        app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE).edit().putInt("Premium", 1).commit();
        AppShell shell = new AppShell();
        shell.launch();
        shell.tap("English");
        shell.tap("Done");
        shell.settle();
        shell.tap("img_back");
        shell.settle();
        tap(shell, "discoverFragment");
        tap(shell, "layout_all_tools"); // the Discover screen's "All tools"
        // The AI server's address: a closed port here.
        ReflectionHelpers.setStaticField(RetrofitClient.class, "retrofit", new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build());
        Activity main = shell.current();
        tap(shell, "layoutTranslatePdf");
        Activity picker = shell.current();
        assertTrue(String.valueOf(picker), picker instanceof DocumentPickActivity);
        // The picker hands the tapped PDF back.
        Intent pick = picker.getIntent();
        picker.finish();
        shell.settle();
        ArrayList<FileSpec> picked = new ArrayList<>();
        picked.add(pdf);
        Shadows.shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("key_result", picked));
        shell.settle();
        tap(shell, "French");
        tap(shell, "tvTranslate");
        assertTrue(String.valueOf(shell.current()), shell.current() instanceof AITranslateActivity);
        // The translation runs on WorkManager's threads.
        for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof ErrorDialog); i++) {
            Thread.sleep(100);
            shell.settle();
        }
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        assertNotNull(shell.find("Something went wrong"));
        tap(shell, "tvCancel");
        assertTrue(String.valueOf(shell.current()), shell.current() == main);
    }
}
