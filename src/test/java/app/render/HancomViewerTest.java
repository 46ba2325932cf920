package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import hancom.HancomViewer;
import com.briteto.pdfreader.pdfviewer.HandleHancomActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.ixronia.office.renderer.viewer.RendererView;
import java.io.File;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** An HWPX file viewed from another app opens in the Hancom viewer, which draws its pages with the app's own renderer. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HancomViewerTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aViewedHwpxShowsItsPageInTheViewer() throws Exception {
        File file = HwpxPageLoaderTest.hwpx(new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.hwpx"), true, "Hello HWPX world");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.hancom.hwpx");
        assertEquals(HandleHancomActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Activity opener = Robolectric.buildActivity(HandleHancomActivity.class, view).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent request = Shadows.shadowOf(opener).getNextStartedActivity();
        assertEquals(HancomViewer.class.getName(), request.getComponent().getClassName());

        Activity viewer = Robolectric.buildActivity(HancomViewer.class, request).setup().get();
        RendererView pages = viewer.findViewById(R.id.renderer_view);
        Bitmap page = null;
        for (int i = 0; i < 400 && page == null; i++) {
            Thread.sleep(50);
            // The pages come from the viewer's own threads; a slow machine gets a fresh layout pass now and then.
            if (i % 100 == 99) pages.scalableRecyclerView.requestLayout();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            android.view.View shown = pages.scalableRecyclerView.getChildCount() == 0 ? null
                    : ((android.view.ViewGroup) pages.scalableRecyclerView.getChildAt(0)).getChildAt(0);
            if (shown instanceof ImageView && ((ImageView) shown).getDrawable() instanceof BitmapDrawable) page = ((BitmapDrawable) ((ImageView) shown).getDrawable()).getBitmap();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, pages.adapter.getItemCount());
        // The page's row is laid out at the page's size, the size the renderer laid the page out at.
        app.render.PageRenderer renderer = ((HancomViewer) viewer).renderer;
        android.view.View row = pages.scalableRecyclerView.getChildAt(0);
        assertEquals(renderer.getPageWidth(), row.getWidth());
        assertEquals(renderer.getPageHeight(), row.getHeight());
        // A lone page is centred in the list by its own height.
        assertEquals((pages.scalableRecyclerView.getHeight() - renderer.getPageHeight()) / 2, row.getTop());
        int inked = 0;
        for (int y = 0; y < page.getHeight() / 4; y++) {
            for (int x = page.getWidth() / 8; x < page.getWidth() / 2; x++) if ((page.getPixel(x, y) & 0xff) < 0xc0) inked++;
        }
        assertTrue("the text is drawn on the shown page", inked > 20);
    }

    @Test
    public void theBarSharesConvertsAndLeaves() throws Exception {
        File file = HwpxPageLoaderTest.hwpx(new File(RuntimeEnvironment.getApplication().getFilesDir(), "bar.hwpx"), true, "Bar");
        Activity viewer = Robolectric.buildActivity(HancomViewer.class,
                new Intent(RuntimeEnvironment.getApplication(), HancomViewer.class).putExtra("filePath", file.getPath())).setup().get();
        viewer.findViewById(R.id.img_share).performClick();
        Intent chooser = Shadows.shadowOf(viewer).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/bar.hwpx"));
        viewer.findViewById(R.id.img_convert).performClick();
        Intent convert = Shadows.shadowOf(viewer).getNextStartedActivity();
        assertEquals(com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity.class.getName(), convert.getComponent().getClassName());
        assertEquals("hwp_to_pdf", convert.getStringExtra("convert_type"));
        assertEquals(file.getPath(), convert.getStringExtra("extra_path_file"));
        // The Converted screen queues it; the worker draws the pages with the viewer's renderer into a PDF.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated/0");
        new AppShell().device(); // a connected network, which the queue's work asks for
        com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity folder =
                Robolectric.buildActivity(com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity.class, convert).setup().get();
        com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec task = folder.fileAdapter.getItems().get(0).getSecond();
        for (int i = 0; i < 400 && !task.getState().isFinished(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            task = folder.fileAdapter.getItems().get(0).getSecond();
        }
        assertEquals(androidx.work.WorkInfo.State.SUCCEEDED, task.getState());
        try (org.apache.pdfbox.pdmodel.PDDocument pdf = org.apache.pdfbox.pdmodel.PDDocument.load(new File(task.getPathConverted()))) {
            java.awt.image.BufferedImage page = new org.apache.pdfbox.rendering.PDFRenderer(pdf).renderImage(0);
            int inked = 0;
            for (int y = 0; y < page.getHeight() / 4; y++) {
                for (int x = page.getWidth() / 8; x < page.getWidth() / 2; x++) if ((page.getRGB(x, y) & 0xff) < 0xc0) inked++;
            }
            assertTrue("the text is on the converted page", inked > 20);
        }
        // The screen's Select file picks HWP files, and the one picked is converted there too.
        folder.findViewById(R.id.tvAction).performClick();
        Intent pick = Shadows.shadowOf(folder).getNextStartedActivity();
        assertEquals(filebrowser.DocumentFormats.hancomWord, pick.getSerializableExtra("args_group"));
        java.util.ArrayList<filebrowser.FileSpec> picked = new java.util.ArrayList<>(java.util.List.of(new filebrowser.FileSpec(file.getPath())));
        Shadows.shadowOf(folder).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("key_result", picked));
        assertEquals(2, folder.fileAdapter.getItems().size());
        assertEquals(file.getPath(), folder.fileAdapter.getItems().get(0).getSecond().getUri());
        viewer.findViewById(R.id.img_icon_back).performClick();
        assertTrue(viewer.isFinishing());
    }
}
