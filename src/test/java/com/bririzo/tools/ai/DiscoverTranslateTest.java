package com.bririzo.tools.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.briteto.pdfreader.pdfviewer.tools.activities.DocumentPickActivity;
import com.briteto.pdfreader.pdfviewer.v4.apis.V4Retrofit;
import filebrowser.FileSpec;
import java.io.File;
import java.util.ArrayList;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Discover tab's "Translate PDF", paid (as only a test may set it): the picked PDF and the picked language go to
 * the AI server, whose address points at a closed port of this machine. The app has no device token here (its
 * signing secret is not readable), so the request ends in the app's authorization error.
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
        File pdf = new File(app.getCacheDir(), "letter.pdf");
        try (PDDocument doc = new PDDocument()) { doc.addPage(new PDPage()); doc.save(pdf); }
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
        // The AI server's address (V4Retrofit.BASE_URL in the app): a closed port here.
        V4Retrofit.INSTANCE.setRetrofit(new Retrofit.Builder().baseUrl("http://127.0.0.1:1/").addConverterFactory(GsonConverterFactory.create()).build());
        Activity main = shell.current();
        tap(shell, "layoutTranslatePdf");
        Activity picker = shell.current();
        assertTrue(String.valueOf(picker), picker instanceof DocumentPickActivity);
        // The picker hands the tapped PDF back.
        Intent pick = picker.getIntent();
        picker.finish();
        shell.settle();
        ArrayList<FileSpec> picked = new ArrayList<>();
        picked.add(new FileSpec(pdf.getPath()));
        Shadows.shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("key_result", picked));
        shell.settle();
        tap(shell, "French");
        tap(shell, "btn_continue");
        for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(200);
            shell.settle();
        }
        assertEquals(app.getString(R.string.authorization_error), ShadowToast.getTextOfLatestToast());
        assertTrue(String.valueOf(shell.current()), shell.current() == main);
    }
}
