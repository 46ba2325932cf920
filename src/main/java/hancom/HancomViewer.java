package hancom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.render.HwpxPageRenderer;
import app.render3.HwpxPageLoader;
import app.render6.PageRenderer;

import com.briteto.pdfreader.pdfviewer.R;
import com.ixronia.office.renderer.viewer.RendererView;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The Hancom viewer: shows the HWP or HWPX file of the "filePath" extra page by page in the
 * activity_hancom_doc screen's RendererView, read and drawn by the app's own renderers.
 */
public class HancomViewer extends AppCompatActivity {
    public PageRenderer renderer;

    /** Opens the HWP or HWPX file at path in this viewer. */
    public static void open(Context context, String path) {
        context.startActivity(new Intent(context, HancomViewer.class).putExtra("filePath", path));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_hancom_doc);
        File file = new File(getIntent().getStringExtra("filePath"));
        ((TextView) findViewById(R.id.tv_title)).setText(file.getName());
        RendererView view = findViewById(R.id.renderer_view);
        renderer = file.getName().endsWith(".hwp") ? new HwpxPageRenderer(this) : new HwpxPageLoader(this);
        ((AtomicReference) view.dataModel.primary).set(renderer);
        // Loaded off the main thread; the list then shows the pages, or its error line when the load failed.
        new Thread(() -> {
            renderer.load(file);
            view.post(view.adapter::notifyDataSetChanged);
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        renderer.release();
    }
}
