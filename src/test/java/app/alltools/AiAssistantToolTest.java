package app.alltools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.assistant.AiAssistantBottomSheet;
import app.auth.ApiRequests;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.briteto.pdfreader.pdfviewer.v5.activities.AllToolsActivity;
import filebrowser.FileSpec;
import java.io.File;
import java.time.Duration;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Chat with a PDF from All tools, unpaid: the free try (its rewarded ad never fills here) opens the assistant and
 * starts the file's upload to the AI server (pointed at a closed port of this machine); with no device token here
 * (its signing secret is not readable) the upload fails and the assistant says it can't read the file.
 */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiAssistantToolTest {
    private static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void theFreeTryUploadsThePdfAndShowsTheAssistantsErrorWhenTheServerFails() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "doc.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(file);
        }
        // The AI server's address (App sets ApiRequests.retrofit): a closed port here.
        ApiRequests.INSTANCE.setRetrofit(new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addConverterFactory(GsonConverterFactory.create()).build());
        AllToolsActivity activity = Robolectric.buildActivity(AllToolsActivity.class).setup().get();
        // What the document picker hands back to the "AI assistant" tile (AllToolsClickHandler 3).
        new AllToolsResultHandler(activity, 5).accept(new FileSpec(file.getPath()));
        idle(300);
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.try_ai_assistant).performClick();
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end
                && !"Failed".equals(AiAssistantBottomSheet.statusLiveData.getValue()); ) {
            idle(200);
        }
        idle(300);
        assertFalse(offer.isShowing());
        assertEquals("Failed", AiAssistantBottomSheet.statusLiveData.getValue());
        AiAssistantBottomSheet sheet = (AiAssistantBottomSheet) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AiAssistantBottomSheet).findFirst().orElse(null);
        assertNotNull(sheet);
        assertTrue(shows(sheet.requireView(), activity.getString(R.string.cant_read_pdf_file)));
    }

    private static int count(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return 0;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return 1;
        int n = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += count(((ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }

    @Test
    public void reopeningTheAssistantAfterAFailureShowsItsErrorOnce() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "doc.pdf");
        AllToolsActivity activity = Robolectric.buildActivity(AllToolsActivity.class).setup().get();
        activity.filePath = file.getPath();
        AiAssistantBottomSheet.statusLiveData.setValue("Failed");
        // The assistant opened again for the same file (AllToolsClickHandler 13) after its upload failed.
        new AllToolsClickHandler(activity, 13).run();
        idle(500);
        AiAssistantBottomSheet sheet = (AiAssistantBottomSheet) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AiAssistantBottomSheet).findFirst().orElse(null);
        assertNotNull(sheet);
        assertEquals(1, count(sheet.requireView(), activity.getString(R.string.cant_read_pdf_file)));
    }
}
