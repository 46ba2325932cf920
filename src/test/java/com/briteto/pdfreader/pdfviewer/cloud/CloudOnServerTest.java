package com.briteto.pdfreader.pdfviewer.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.cloud.api.CloudFileUpdater;
import app.cloud.api.UpdateCallback;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudAuthActivity;
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudIntroActivity;
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudManagerActivity;
import com.briteto.pdfreader.pdfviewer.cloud.model.files.CloudFile;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.google.android.material.textfield.TextInputLayout;
import filebrowser.FileSpec;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The cloud behind the premium gate, answered by the server stand-in on this machine (stubs/server). */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudOnServerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void paidDevice() {
        ShadowEnvironment.addExternalDir("emulated/0");
        Shadows.shadowOf(app.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), app.getPackageName());
        assertTrue("the server stand-in serves", standin.StandInServer.start());
        // Paid, as only a test may set it.
        app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE).edit().putInt("Premium", 1).commit();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment top(CloudAuthActivity activity) {
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    private static void fill(CloudAuthActivity activity, int id, String text) {
        ((TextInputLayout) top(activity).requireView().findViewById(id)).getEditText().setText(text);
    }

    private static void submit(CloudAuthActivity activity) throws Exception {
        Thread.sleep(350); // a tap within 300 ms of the last one is ignored
        top(activity).requireView().findViewById(R.id.btnSubmit).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signUpSignInUploadRenameAndDownload() throws Exception {
        // The stand-in keeps its files on this machine: a new account each run starts with none.
        String user = "reader" + System.currentTimeMillis() + "@mail.example";
        CloudIntroActivity intro = Robolectric.buildActivity(CloudIntroActivity.class).setup().get();
        Thread.sleep(350);
        intro.binding.btnSignUp.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent signUp = Shadows.shadowOf(intro).getNextStartedActivity();
        CloudAuthActivity auth = Robolectric.buildActivity(CloudAuthActivity.class, signUp).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        fill(auth, R.id.tilUsername, user);
        fill(auth, R.id.tilPassword, "secret1");
        fill(auth, R.id.tilPasswordConfirm, "secret1");
        Fragment signUpScreen = top(auth);
        submit(auth);
        waitFor(() -> top(auth) != signUpScreen);

        // Back on the login screen.
        fill(auth, R.id.tilUsername, user);
        fill(auth, R.id.tilPassword, "secret1");
        submit(auth);
        waitFor(auth::isFinishing);
        Intent files = Shadows.shadowOf(auth).getNextStartedActivity();
        assertEquals(CloudManagerActivity.class.getName(), files.getComponent().getClassName());
        CloudManagerActivity manager = Robolectric.buildActivity(CloudManagerActivity.class, files).setup().get();

        File notes = new File(app.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "Bring the seeds on Monday.".getBytes(StandardCharsets.UTF_8));
        ArrayList<FileSpec> picked = new ArrayList<>();
        picked.add(new FileSpec(notes.getPath()));
        CloudManagerActivity.uploadFiles(manager, picked);
        waitFor(() -> manager.getAdapter().getItems().size() == 1);
        CloudFile stored = (CloudFile) manager.getAdapter().getItems().get(0);
        assertEquals("notes.txt", stored.name);

        stored.name = "garden notes.txt";
        boolean[] renamed = {false};
        CloudFileUpdater.updateFile(CloudManagerActivity.getAccessToken(), stored, new UpdateCallback() {
            @Override public void onResult(Object result) { renamed[0] = true; }
            @Override public void onError(String message) { throw new AssertionError(message); }
        });
        waitFor(() -> renamed[0]);
        manager.refreshFiles(true);
        waitFor(() -> manager.getAdapter().getItems().size() == 1 && "garden notes.txt".equals(((CloudFile) manager.getAdapter().getItems().get(0)).name));
        assertEquals("garden notes.txt", ((CloudFile) manager.getAdapter().getItems().get(0)).name);

        CloudManagerActivity.exportFile(manager, (CloudFile) manager.getAdapter().getItems().get(0), false);
        File downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "garden notes.txt");
        waitFor(() -> downloaded.length() > 0);
        assertEquals("Bring the seeds on Monday.", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
    }
}
