package app.render3;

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
        assertEquals(1, pages.adapter.getItemCount());
        int inked = 0;
        for (int y = 0; y < page.getHeight() / 4; y++) {
            for (int x = page.getWidth() / 8; x < page.getWidth() / 2; x++) if ((page.getPixel(x, y) & 0xff) < 0xc0) inked++;
        }
        assertTrue("the text is drawn on the shown page", inked > 20);
    }
}
