package hancom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.view.FileListUtils;
import androidx.databinding.DataBindingUtil;

import app.editor.PdfThumbnailKt;
import app.render.HwpxPageRenderer;
import app.render.HwpxPageLoader;
import app.render.PageRenderer;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixronia.office.renderer.viewer.RendererView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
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
        findViewById(R.id.img_icon_back).setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        findViewById(R.id.img_share).setOnClickListener(v -> share(file));
        // Convert to PDF as the office viewer's export does: the converted-files folder converts it.
        findViewById(R.id.img_convert).setOnClickListener(v -> startActivity(new Intent(this, FolderActivity.class)
                .putExtra("extra_folder_path", PdfThumbnailKt.getConvertedFolderPath())
                .putExtra("extra_path_file", file.getAbsolutePath()).putExtra("convert_type", "hwp_to_pdf")));
        findViewById(R.id.img_menu).setOnClickListener(v -> showMenu(file));
        // Loaded off the main thread; the list then shows the pages, or its error line when the load failed.
        new Thread(() -> {
            renderer.load(file);
            view.post(view.adapter::notifyDataSetChanged);
        }).start();
    }

    /** Shares the file through the app's file provider, as the office viewer shares its document. */
    private void share(File file) {
        App.logEvent("share_hancom");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("application/octet-stream").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share Document"));
    }

    /** The file's name, size and date in the viewers' file sheet; its page and convert items belong to other viewers. */
    private void showMenu(File file) {
        View sheet = getLayoutInflater().inflate(R.layout.pdf_view_dialog, null);
        ((TextView) sheet.findViewById(R.id.tv_file_name)).setText(file.getName());
        ((TextView) sheet.findViewById(R.id.tv_file_size)).setText(FileListUtils.formatSize(file.length()));
        ((TextView) sheet.findViewById(R.id.tv_date)).setText(getString(R.string.last_modified) + " "
                + new SimpleDateFormat("dd MMM yyyy").format(new Date(file.lastModified())));
        for (int id : new int[]{R.id.lnl_convert, R.id.lnl_bookmark, R.id.lnl_page_by_page, R.id.lnl_horizontal_view, R.id.lnl_goto_page}) {
            sheet.findViewById(id).setVisibility(View.GONE);
        }
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(sheet);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        renderer.release();
    }
}
